/*
 * Builds form-style parameter lists for each call to a remote handyman service and hands them to
 * JSONParser, which sends each request to an endpoint path appended to one base server address.
 * Every public method follows the same path: it creates a fresh list, adds csrf_api_key first,
 * adds the call's own fields in a fixed order, posts to the matching URL field, and returns the
 * parser's result unchanged. Two methods, userRegistration and userLogin, go through
 * getHttpResponseByPostNew and return the raw response string. All the others go through
 * getJSONFromUrl and return a JSONObject. The only shared state is the per-instance URL strings,
 * the key and the parser, and this class never changes any of them after construction.
 */
package com.weldetor.handyman.services;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps no per-call state, because each method builds its own parameter list. Calls on one
 * instance share only the JSONParser and the fixed strings below.
 */
public class WebServicesURLNew {
	


	/**
	 * Read once, when an instance is created; the system property handyman.server overrides the
	 * built-in default. The value is joined directly to each endpoint path, so it must end with a
	 * slash: a base ending in handyapi without one plus register gives handyapiregister. Setting
	 * the property after an instance exists does not change that instance's URLs.
	 */
	private String serverURL = System.getProperty("handyman.server", "http://service.example/handyapi/");
	
	
	/**
	 * Sent as the first pair, under the name csrf_api_key, in every request this class builds; no
	 * method leaves it out.
	 */
	private String csrf_api_key = "YOUR_CSRF_API_KEY";
	
	/**
	 * Field initializers run in declaration order, and every URL field reads serverURL through
	 * this. If serverURL were moved below them, it would still be null at that point, and each URL
	 * would start with the text null, for example nullregister.
	 */
	private String userRegisterationURL = this.serverURL + "register";
	/**
	 * Service-provider endpoints add an sp prefix to the path. The paired user and provider
	 * methods also use different parameter names, so one request builder cannot serve both sides
	 * without remapping keys.
	 */
	private String serviceProviderRegistrationURL = this.serverURL + "spregistration";

	private String userLoginURL = this.serverURL + "login";
	private String serviceProviderLoginURL = this.serverURL + "splogin";
	private String userSocialLoginURL = this.serverURL + "sociallogin";
    
	private String userGetProfileURL = this.serverURL + "view-profile-details";
	private String serviceProviderGetProfileURL = this.serverURL + "spview-profile";
	
	private String userUpdateProfileURL = this.serverURL + "edit-profile-details";
	private String serviceProviderUpdateProfileURL = this.serverURL + "spedit-profile";

	private String userForgotPasswordURL = this.serverURL + "forgotpass";
	private String serviceProviderForgotPasswordURL = this.serverURL + "spforgotpass";
	
	private String userResetPasswordURL = this.serverURL + "resetpass";
	private String serviceProviderResetPasswordURL = this.serverURL + "spresetpass";

	private String userChangePasswordURL = this.serverURL + "changepass";
	private String serviceProviderChangePasswordURL = this.serverURL + "spchangepass";
	
	
	private String contactUsURL = this.serverURL + "contactus";
	
	

	/**
	 * Lookup endpoints. The category list is filtered by the parent_id argument of
	 * getCategoryList, while the radius list takes no filter.
	 */
	private String categoryListURL = this.serverURL + "categorylist";
	private String radiusListURL = this.serverURL + "radiuslist";
	
	private String post_a_job_url = this.serverURL + "jobpost";
	private String posted_job_status_url = this.serverURL + "jobstatus";
	private String customer_posted_job_url = this.serverURL + "joblist";
	private String sp_posted_job_url = this.serverURL + "spjoblist";
	
	
	/**
	 * Shared by both sides: the job detail call sends only a job id, with no user or provider id.
	 */
	private String job_detail_url = this.serverURL + "jobdetails";
	
	private String customer_rating_review_url = this.serverURL + "ratingreview";
	private String sp_rating_review_detail_url = this.serverURL + "ratingreviewlist";
	
	
	private String customer_notification_url = this.serverURL + "notificationlist";
	private String sp_notification_url = this.serverURL + "spnotificationlist";
	
	private String customer_notification_read_url = this.serverURL + "notifyreadunread";
	private String sp_notification_read_url = this.serverURL + "spnotifyreadunread";
	
	private String get_service_provider_list_url = this.serverURL + "serprolist";
	
	/**
	 * Created in the constructor and used by every request method on this instance. It is
	 * package-private, so code in the same package can replace it, and that changes how every call
	 * here is sent.
	 */
	JSONParser jsonParser;
	
	public WebServicesURLNew() {
		// Must be set before any request method runs, because each one calls it without a null
		// check.
		jsonParser = new JSONParser();
	}
	
	/**
	 * Returns the raw response text instead of parsed JSON, so the caller has to parse it. The
	 * password goes out under the key new_password, the same key userLogin uses for the account
	 * password.
	 */
	public String userRegistration(String name,String phone,String email,String password) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
		parms.add(new BasicNameValuePair("name",name));
		parms.add(new BasicNameValuePair("phone",phone));
		parms.add(new BasicNameValuePair("email",email));
		parms.add(new BasicNameValuePair("new_password",password));
		
		
		String response = jsonParser.getHttpResponseByPostNew(this.userRegisterationURL, parms);
		return response;
		
	}
	
	
	/**
	 * One request carries thirteen pairs: the key plus the twelve arguments in declaration order.
	 * Latitude and longitude arrive as strings, so their format and precision are whatever the
	 * caller produced, and no field is checked here.
	 */
	public JSONObject serviceProviderRegistration(
		String sp_full_name,String sp_business_name,
		String sp_email,String sp_password,
		String sp_phone,String sp_zipcode,
		String sp_category_id,String sp_sub_category_id,
		String sp_radius_id,String sp_landmark,
		String sp_latitude,String sp_longitude
		) {
		
		
		
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
		parms.add(new BasicNameValuePair("sp_full_name",sp_full_name));
		parms.add(new BasicNameValuePair("sp_business_name",sp_business_name));
		parms.add(new BasicNameValuePair("sp_email",sp_email));
		parms.add(new BasicNameValuePair("sp_password",sp_password));
		parms.add(new BasicNameValuePair("sp_phone",sp_phone));
		parms.add(new BasicNameValuePair("sp_zipcode",sp_zipcode));
		parms.add(new BasicNameValuePair("sp_category_id",sp_category_id));
		parms.add(new BasicNameValuePair("sp_sub_category_id",sp_sub_category_id));
		parms.add(new BasicNameValuePair("sp_radius_id",sp_radius_id));
		parms.add(new BasicNameValuePair("sp_landmark",sp_landmark));
		parms.add(new BasicNameValuePair("sp_latitude",sp_latitude));
		parms.add(new BasicNameValuePair("sp_longitude",sp_longitude));
		
		// This method checks neither null nor any status; whatever getJSONFromUrl returns reaches
		// the caller unchanged.
		JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderRegistrationURL, parms);
		
		return jsonObj;
		
	}
	
	/**
	 * Like userRegistration, returns the raw response string rather than a JSONObject.
	 * notification_id is forwarded exactly as given.
	 */
	public String userLogin(String email,String password,String notification_id) {
		
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
		parms.add(new BasicNameValuePair("email",email));
		parms.add(new BasicNameValuePair("new_password",password));
		parms.add(new BasicNameValuePair("notification_id",notification_id));
		
		
		String response = jsonParser.getHttpResponseByPostNew(this.userLoginURL, parms);
		return response;
		
	}
	
	/**
	 * Provider login uses the keys spemail and spnew_password, and sends the notification_id
	 * argument under the wire name sp_notification_id, so the argument name and the sent name
	 * differ.
	 */
	public JSONObject spLogin(String spemail,String spnew_password,String notification_id) {
		
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
		parms.add(new BasicNameValuePair("spemail",spemail));
		parms.add(new BasicNameValuePair("spnew_password",spnew_password));
		parms.add(new BasicNameValuePair("sp_notification_id",notification_id));
		
		JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderLoginURL, parms);
		
		return jsonObj;
		
	}
	
/**
 * Sends the whole profile in one call, fourteen pairs in all, with notification_id added last
 * after pincode. Every field gets a pair even when the caller has no value for it; the value
 * passed is forwarded as it is.
 */
public JSONObject userSocialLogin(String network_id,String login_type,String name,String email,String gender,String age,String dob,String phone,String address,String city,String country,String pincode,String notification_id) {
		
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
		parms.add(new BasicNameValuePair("network_id",network_id));
		parms.add(new BasicNameValuePair("login_type",login_type));
		parms.add(new BasicNameValuePair("name",name));
		parms.add(new BasicNameValuePair("email",email));
		parms.add(new BasicNameValuePair("gender",gender));
		parms.add(new BasicNameValuePair("age",age));
		parms.add(new BasicNameValuePair("dob",dob));
		parms.add(new BasicNameValuePair("phone",phone));
		parms.add(new BasicNameValuePair("address",address));
		parms.add(new BasicNameValuePair("city",city));
		parms.add(new BasicNameValuePair("country",country));
		parms.add(new BasicNameValuePair("pincode",pincode));
		
		parms.add(new BasicNameValuePair("notification_id",notification_id));
		
		JSONObject jsonObj = jsonParser.getJSONFromUrl(this.userSocialLoginURL, parms);
		
		return jsonObj;
		
	}


/**
 * Forwards both new_password and conf_password without comparing them, so a mismatch still
 * produces a request.
 */
public JSONObject userChangePassword(String customer_id,String oldpassword,String new_password,String conf_password) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("customer_id",customer_id));
	parms.add(new BasicNameValuePair("oldpassword",oldpassword));
	parms.add(new BasicNameValuePair("new_password",new_password));
	parms.add(new BasicNameValuePair("conf_password",conf_password));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.userChangePasswordURL, parms);
	
	return jsonObj;
}


/**
 * Has the same four-field shape as userChangePassword, but every key carries an sp prefix and the
 * account is named by spuser_id instead of customer_id.
 */
public JSONObject serviceProviderChangePassword(String spuser_id,String spoldpassword,String spnew_password,String spconf_password) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("spuser_id",spuser_id));
	parms.add(new BasicNameValuePair("spoldpassword",spoldpassword));
	parms.add(new BasicNameValuePair("spnew_password",spnew_password));
	parms.add(new BasicNameValuePair("spconf_password",spconf_password));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderChangePasswordURL, parms);
	
	return jsonObj;
}



/**
 * Only the key and the email are sent; this step needs no account id.
 */
public JSONObject userForgotPassword(String email) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("email",email));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.userForgotPasswordURL, parms);
	
	return jsonObj;
}

/**
 * Provider version of the forgot-password call; the address goes out under spemail instead of
 * email.
 */
public JSONObject serviceProviderForgotPassword(String spemail) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("spemail",spemail));
	
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderForgotPasswordURL, parms);
	
	return jsonObj;
}

/**
 * Sends no customer id or email, so otp is the only field that can tie this request to an account.
 * Both passwords are forwarded without being compared.
 */
public JSONObject userResetPassword(String otp,String new_password,String conf_password) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("otp",otp));
	parms.add(new BasicNameValuePair("new_password",new_password));
	parms.add(new BasicNameValuePair("conf_password",conf_password));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.userResetPasswordURL, parms);
	
	return jsonObj;
}

/**
 * Mirrors userResetPassword, with the sp-prefixed keys spotp, spnew_password and spconf_password.
 */
public JSONObject serviceProviderResetPassword(String spotp,String spnew_password,String spconf_password) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("spotp",spotp));
	parms.add(new BasicNameValuePair("spnew_password",spnew_password));
	parms.add(new BasicNameValuePair("spconf_password",spconf_password));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderResetPasswordURL, parms);
	
	return jsonObj;
}


/**
 * Customer profile reads and writes key on customer_id, while contactUs and the job and
 * notification calls key on user_id. The caller must pass the id under the name each method sends.
 */
public JSONObject userGetProfile(String customer_id) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("customer_id",customer_id));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.userGetProfileURL, parms);
	
	return jsonObj;
}

/**
 * Provider profile reads use spuser_id, the same id name as provider password change. Job, review
 * and notification calls use sp_id instead.
 */
public JSONObject serviceProviderGetProfile(String spuser_id) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("spuser_id",spuser_id));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderGetProfileURL, parms);
	
	return jsonObj;
}



/**
 * Sends seven fields after the key. Email is not among them, so this call cannot change it.
 */
public JSONObject userUpdateProfile(String customer_id,String name,String phone,String address,String city,String country,String pincode) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("customer_id",customer_id));
	parms.add(new BasicNameValuePair("name",name));
	parms.add(new BasicNameValuePair("phone",phone));
	parms.add(new BasicNameValuePair("address",address));
	
	parms.add(new BasicNameValuePair("city",city));
	parms.add(new BasicNameValuePair("country",country));
	parms.add(new BasicNameValuePair("pincode",pincode));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.userUpdateProfileURL, parms);
	
	return jsonObj;
}

/**
 * Sends only the provider name and phone. Fields set at registration, such as business name,
 * category or location, have no update call in this class.
 */
public JSONObject serviceProviderUpdateProfile(String spuser_id,String spname,String spphone) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("spuser_id",spuser_id));
	parms.add(new BasicNameValuePair("spname",spname));
	parms.add(new BasicNameValuePair("spphone",spphone));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.serviceProviderUpdateProfileURL, parms);
	
	return jsonObj;
}


/**
 * One endpoint serves both sides: the caller passes user_id together with service_type, rather
 * than choosing between user and sp URLs.
 */
public JSONObject contactUs(String user_id,String conmessage,String service_type) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	parms.add(new BasicNameValuePair("conmessage",conmessage));
	parms.add(new BasicNameValuePair("service_type",service_type));
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.contactUsURL, parms);
	
	return jsonObj;
}




/**
 * parent_id is the only filter, and it is forwarded unchanged, even if null or empty.
 */
public  JSONObject getCategoryList(String parent_id) {
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("parent_id",parent_id));

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.categoryListURL, parms);
	
	return jsonObj;
}

/**
 * Sends only the key, so the result does not depend on any caller input.
 */
public JSONObject getRadiusList() {
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.radiusListURL, parms);
	
	return jsonObj;
}


/**
 * Sends fourteen pairs: the key, then thirteen job fields in argument order. Date and time go out
 * as two separate strings in whatever format the caller used, and coordinates are strings as in
 * provider registration.
 */
public JSONObject postAJobMethod(String user_id,String job_title,
		String category_id,String sub_category_id,
		String jobdesc,String address,
		String city,String country,
		String pincode,String latitude,
		String longitude,String job_date,
		String job_time) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	parms.add(new BasicNameValuePair("job_title",job_title));
	parms.add(new BasicNameValuePair("category_id",category_id));
	parms.add(new BasicNameValuePair("sub_category_id",sub_category_id));
	
	parms.add(new BasicNameValuePair("jobdesc",jobdesc));
	parms.add(new BasicNameValuePair("address",address));
	parms.add(new BasicNameValuePair("city",city));
	parms.add(new BasicNameValuePair("country",country));
	parms.add(new BasicNameValuePair("pincode",pincode));

	parms.add(new BasicNameValuePair("latitude",latitude));
	parms.add(new BasicNameValuePair("longitude",longitude));
	parms.add(new BasicNameValuePair("job_date",job_date));
	parms.add(new BasicNameValuePair("job_time",job_time));


	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.post_a_job_url, parms);
	
	return jsonObj;
	
}


// the fourth argument is accepted but not sent
public JSONObject postedJobStatusMethod(String user_id,String postjob_id,
		String j_status,String unused
		) {
	
	// Names the job by postjob_id, while jobDetailMethod and cutomerRatingReviewMethod name a job
	// by jp_id, so the caller must map the same job to the right key.
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	parms.add(new BasicNameValuePair("postjob_id",postjob_id));
	parms.add(new BasicNameValuePair("j_status",j_status));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.posted_job_status_url, parms);
	
	return jsonObj;
	
}

/**
 * The customer's job list is filtered only by user_id; unlike the provider list, it has no status
 * filter.
 */
public JSONObject customerPostedJobMethod(String user_id
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.customer_posted_job_url, parms);
	
	return jsonObj;
	
}


/**
 * The provider list takes both sp_id and a spstatus filter. The status value is forwarded as
 * given.
 */
public JSONObject spPostedJobMethod(String sp_id,String spstatus
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("sp_id",sp_id));
	parms.add(new BasicNameValuePair("spstatus",spstatus));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.sp_posted_job_url, parms);
	
	return jsonObj;
	
}


/**
 * Takes only jp_id, so the same call serves customers and providers alike.
 */
public JSONObject jobDetailMethod(String jp_id
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("jp_id",jp_id));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.job_detail_url, parms);
	
	return jsonObj;
	
}


/**
 * Sends five fields after the key, linking one user, one provider and one job. The rating is a
 * string with no range check here.
 */
public JSONObject cutomerRatingReviewMethod(String user_id,
		String sp_id,String jp_id,
		String rating,String review
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	parms.add(new BasicNameValuePair("sp_id",sp_id));
	parms.add(new BasicNameValuePair("jp_id",jp_id));
	parms.add(new BasicNameValuePair("rating",rating));
	parms.add(new BasicNameValuePair("review",review));

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.customer_rating_review_url, parms);
	
	return jsonObj;
	
}

/**
 * Lists reviews for one provider by sp_id alone, with no job or user filter.
 */
public JSONObject spRatingReviewDetailMethod(String sp_id
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("sp_id",sp_id));

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.sp_rating_review_detail_url, parms);
	
	return jsonObj;
	
}

/**
 * Fetches the customer's notifications by user_id only; marking them read is a separate call,
 * userNotificationReadStatusMethod.
 */
public JSONObject userNotificationMethod(String user_id
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.customer_notification_url, parms);
	
	return jsonObj;
	
}


/**
 * Provider counterpart of userNotificationMethod, keyed by sp_id.
 */
public JSONObject spNotificationMethod(String sp_id
		) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("sp_id",sp_id));
	
	
	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.sp_notification_url, parms);
	
	return jsonObj;
	
}



/**
 * nf_id picks the notification, user_id its owner, and readstatus is forwarded as given. This
 * method sets no read or unread value itself.
 */
public JSONObject userNotificationReadStatusMethod(String user_id,
		String nf_id,String readstatus) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("user_id",user_id));
	parms.add(new BasicNameValuePair("nf_id",nf_id));
	parms.add(new BasicNameValuePair("readstatus",readstatus));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.customer_notification_read_url, parms);
	
	return jsonObj;
	
}

/**
 * Mirrors userNotificationReadStatusMethod for providers: the owner goes out as sp_id, and nf_id
 * and readstatus keep the same keys.
 */
public JSONObject spNotificationReadStatusMethod(String sp_id,
		String nf_id,String readstatus) {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	parms.add(new BasicNameValuePair("sp_id",sp_id));
	parms.add(new BasicNameValuePair("nf_id",nf_id));
	parms.add(new BasicNameValuePair("readstatus",readstatus));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.sp_notification_read_url, parms);
	
	return jsonObj;
	
}


/**
 * Sends only the key, with no location, category or paging filter, so every call asks for the same
 * list.
 */
public JSONObject getServiceProvidersMethod() {
	
	List<NameValuePair> parms = new ArrayList<NameValuePair>();
	parms.add(new BasicNameValuePair("csrf_api_key",this.csrf_api_key));
	

	JSONObject jsonObj = jsonParser.getJSONFromUrl(this.get_service_provider_list_url, parms);
	
	return jsonObj;
	
}




}
