/*
 * Wraps each backend endpoint of the handyman service in one method. Each method builds a list of
 * form name/value pairs and passes it, with that endpoint's full URL, to a shared JSONParser. URLs
 * are built once per instance by appending an endpoint name to the base server address. Every
 * request carries the csrf_api_key pair first, then keys specific to the endpoint, and the
 * parser's JSONObject is returned without being inspected. Customer and service-provider versions
 * of an operation call different endpoints and use different key names, mostly prefixed with sp.
 */
package com.weldetor.handyman.services;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WebServicesURL {
    private String serverURL = System.getProperty("handyman.server", "https://api.example/handyapi/");
    /**
     * Added as the first pair of every request this class builds.
     */
    private String csrf_api_key = "YOUR_CSRF_API_KEY";

    /**
     * Field initializers run in declaration order, so serverURL must stay above these URL fields;
     * declared after them, it would still be null here and each URL would start with "null". Each
     * URL is fixed when the instance is created, so a later change to the system property only
     * reaches new instances.
     */
    private String userRegisterationURL = serverURL + "register";
    private String serviceProviderRegistrationURL = serverURL + "spregistration";
    private String userLoginURL = serverURL + "login";
    private String serviceProviderLoginURL = serverURL + "splogin";
    private String userSocialLoginURL = serverURL + "sociallogin";

    private String userGetProfileURL = serverURL + "view-profile-details";
    private String serviceProviderGetProfileURL = serverURL + "spview-profile";
    private String userUpdateProfileURL = serverURL + "edit-profile-details";
    private String serviceProviderUpdateProfileURL = serverURL + "spedit-profile";

    /**
     * The forgot endpoints receive only an email address, while the reset endpoints receive an otp
     * plus the new password twice, with no email or id.
     */
    private String userForgotPasswordURL = serverURL + "forgotpass";
    private String serviceProviderForgotPasswordURL = serverURL + "spforgotpass";
    private String userResetPasswordURL = serverURL + "resetpass";
    private String serviceProviderResetPasswordURL = serverURL + "spresetpass";

    private String userChangePasswordURL = serverURL + "changepass";
    private String serviceProviderChangePasswordURL = serverURL + "spchangepass";

    private String contactUsURL = serverURL + "contactus";
    private String categoryListURL = serverURL + "categorylist";
    private String radiusListURL = serverURL + "radiuslist";
    /**
     * Job, rating and notification endpoints, each paired with one method below that sends its own
     * key names.
     */
    private String post_a_job_url = serverURL + "jobpost";
    private String posted_job_status_url = serverURL + "jobstatus";
    private String customer_posted_job_url = serverURL + "joblist";
    private String sp_posted_job_url = serverURL + "spjoblist";
    private String job_detail_url = serverURL + "jobdetails";
    private String customer_rating_review_url = serverURL + "ratingreview";
    private String sp_rating_review_detail_url = serverURL + "ratingreviewlist";
    private String customer_notification_url = serverURL + "notificationlist";
    private String sp_notification_url = serverURL + "spnotificationlist";
    private String customer_notification_read_url = serverURL + "notifyreadunread";
    private String sp_notification_read_url = serverURL + "spnotifyreadunread";
    private String get_service_provider_list_url = serverURL + "serprolist";


    /**
     * Shared by every method of this instance. Each request goes through its getJSONFromUrl, so
     * the HTTP method, error handling and threading of all calls are whatever that class does.
     */
    JSONParser jsonParser= new JSONParser();

    /**
     * Registers a customer. The password is sent under new_password, the same key userLogin uses.
     * No argument is checked here, so empty or null strings reach the parser as given.
     */
    public JSONObject userRegistration(String userName,String userPhoneNumber,
                           String userEmail, String userPassword){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("name", userName));
        params.add(new BasicNameValuePair("phone", userPhoneNumber));
        params.add(new BasicNameValuePair("email", userEmail));
        params.add(new BasicNameValuePair("new_password", userPassword));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userRegisterationURL, params);
        // Returned unchanged; callers read the server's outcome from this object and handle
        // whatever the parser yields when a request does not succeed.
        return jsonObject;
    }

    /**
     * Registers a service provider from twelve string arguments, all sent as given. The address
     * argument goes out under sp_landmark.
     */
    public JSONObject serviceProviderRegistration(String Name, String businessName,
                                                  String businessEmail, String businessPassword,
                                                  String mobileNo, String zipcode, String categoryId, String subcategoryId,
                                                  String radiusId,String address, String latitude, String longitude){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("sp_full_name", Name));
        params.add(new BasicNameValuePair("sp_business_name", businessName));
        params.add(new BasicNameValuePair("sp_email", businessEmail));
        params.add(new BasicNameValuePair("sp_password", businessPassword));
        params.add(new BasicNameValuePair("sp_phone", mobileNo));
        params.add(new BasicNameValuePair("sp_zipcode", zipcode));
        params.add(new BasicNameValuePair("sp_category_id", categoryId));
        params.add(new BasicNameValuePair("sp_sub_category_id", subcategoryId));
        params.add(new BasicNameValuePair("sp_radius_id", radiusId));
        params.add(new BasicNameValuePair("sp_landmark", address));

        // Coordinates travel as text: "12.97" is sent exactly as written, so precision and decimal
        // separator are set by the caller.
        params.add(new BasicNameValuePair("sp_latitude", latitude));
        params.add(new BasicNameValuePair("sp_longitude", longitude));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderRegistrationURL, params);
        return jsonObject;
    }


    /**
     * Customer login sends the credentials together with notificationId, under notification_id.
     */
    public JSONObject userLogin(String email, String password, String notificationId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("email", email));
        // Password key matches the one used at registration.
        params.add(new BasicNameValuePair("new_password", password));
        params.add(new BasicNameValuePair("notification_id", notificationId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userLoginURL, params);
        return jsonObject;
    }

    /**
     * Mirrors userLogin but uses different keys for every value (spemail, spnew_password,
     * sp_notification_id), so the two cannot share one parameter builder without a key mapping.
     */
    public JSONObject spLogin(String email, String password, String notificationId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("spemail", email));
        params.add(new BasicNameValuePair("spnew_password", password));
        params.add(new BasicNameValuePair("sp_notification_id", notificationId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderLoginURL, params);
        return jsonObject;
    }

    /**
     * Social login adds each of its 13 arguments as a pair whatever its value, so a caller without
     * an age or dob still passes something for it.
     */
    public JSONObject userSocialLogin(String networkID, String loginType, String name, String email,
                          String gender, String age, String dob, String phone,
                          String address, String city, String country, String pincode, String notificationId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("network_id", networkID));
        params.add(new BasicNameValuePair("login_type", loginType));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("age", age));
        params.add(new BasicNameValuePair("dob", dob));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("country", country));
        params.add(new BasicNameValuePair("pincode", pincode));
        params.add(new BasicNameValuePair("notification_id", notificationId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userSocialLoginURL, params);
        return jsonObject;
    }

    /**
     * Sends the old, new and confirmation passwords. newPassword is not compared with
     * confirmPassword here, so any match check happens at the caller or on the server.
     */
    public JSONObject userChangePassword(String customerId, String oldPassword, String newPassword,
                             String confirmPassword){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("customer_id", customerId));
        params.add(new BasicNameValuePair("oldpassword", oldPassword));
        params.add(new BasicNameValuePair("new_password", newPassword));
        params.add(new BasicNameValuePair("conf_password", confirmPassword));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userChangePasswordURL, params);
        return jsonObject;
    }

    /**
     * Provider version: the customerId argument carries the provider's id and is sent as
     * spuser_id, with sp-prefixed password keys.
     */
    public JSONObject serviceProviderChangePassword(String customerId, String oldPassword, String newPassword,
                                                    String confirmPassword){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("spuser_id", customerId));
        params.add(new BasicNameValuePair("spoldpassword", oldPassword));
        params.add(new BasicNameValuePair("spnew_password", newPassword));
        params.add(new BasicNameValuePair("spconf_password", confirmPassword));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderChangePasswordURL, params);
        return jsonObject;
    }

    /**
     * Only the email is sent besides the key.
     */
    public JSONObject userForgotPassword(String email){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("email", email));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userForgotPasswordURL, params);
        return jsonObject;
    }

    /**
     * Same as userForgotPassword, with the email under spemail.
     */
    public JSONObject serviceProviderForgotPassword(String email){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("spemail", email));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderForgotPasswordURL, params);
        return jsonObject;
    }

    /**
     * The account is identified only by the otp; the request holds otp, new_password and
     * conf_password and no email or id.
     */
    public JSONObject userResetPassword(String otp, String newPassword, String confirmPassword){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("otp", otp));
        params.add(new BasicNameValuePair("new_password", newPassword));
        params.add(new BasicNameValuePair("conf_password", confirmPassword));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userResetPasswordURL, params);
        return jsonObject;
    }

    /**
     * Same shape as userResetPassword, with keys spotp, spnew_password and spconf_password.
     */
    public JSONObject serviceProviderResetPassword(String otp, String newPassword, String confirmPassword){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("spotp", otp));
        params.add(new BasicNameValuePair("spnew_password", newPassword));
        params.add(new BasicNameValuePair("spconf_password", confirmPassword));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderResetPasswordURL, params);
        return jsonObject;
    }

    /**
     * Reads a customer profile by customer_id.
     */
    public JSONObject userGetProfile(String customerId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("customer_id", customerId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userGetProfileURL, params);
        return jsonObject;
    }

    /**
     * customerId here holds a provider's id and is sent as spuser_id.
     */
    public JSONObject serviceProviderGetProfile(String customerId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("spuser_id", customerId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderGetProfileURL, params);
        return jsonObject;
    }

    /**
     * Sends all seven fields on every call, so a caller changing only the phone still supplies the
     * current name, address, city, country and pincode. Whether blank values overwrite stored ones
     * is decided by the server.
     */
    public JSONObject userUpdateProfile(String customerId, String name,
                            String phone, String address, String city, String country, String pinCode){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("customer_id", customerId));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("country", country));
        params.add(new BasicNameValuePair("pincode", pinCode));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(userUpdateProfileURL, params);
        return jsonObject;
    }

    /**
     * Provider update carries only id, name and phone, keyed spuser_id, spname and spphone.
     */
    public JSONObject serviceProviderUpdateProfile(String customerId, String name,
                                                   String phone){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("spuser_id", customerId));
        params.add(new BasicNameValuePair("spname", name));
        params.add(new BasicNameValuePair("spphone", phone));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(serviceProviderUpdateProfileURL, params);
        return jsonObject;
    }

    /**
     * The message text is sent under conmessage, with serviceType passed through unchanged.
     */
    public JSONObject contactUs(String userId, String message, String serviceType){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("conmessage", message));
        params.add(new BasicNameValuePair("service_type", serviceType));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(contactUsURL, params);
        return jsonObject;
    }

    /**
     * parentID is the only input, sent as parent_id.
     */
    public JSONObject getCategoryList(String parentID){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("parent_id", parentID));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(categoryListURL, params);
        return jsonObject;
    }

    /**
     * Sends only csrf_api_key, so every call carries identical parameters.
     */
    public JSONObject getRadiusList(){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));


        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(radiusListURL, params);
        return jsonObject;
    }

    /**
     * Posts a job built from 13 arguments. jobDate and jobTime are sent as unparsed strings, so
     * their format is set by the caller.
     */
    public JSONObject postAJobMethod(String userId, String jobTitle, String categoryId, String subcatId,
                         String jobDesc, String address, String city, String state, String zipcode,
                         String latitude, String longitude, String jobDate, String jobTime){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("job_title", jobTitle));
        params.add(new BasicNameValuePair("category_id", categoryId));
        params.add(new BasicNameValuePair("sub_category_id", subcatId));
        params.add(new BasicNameValuePair("jobdesc", jobDesc));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("city", city));
        // Sent under the key country.
        params.add(new BasicNameValuePair("country", state));
        params.add(new BasicNameValuePair("pincode", zipcode));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("job_date", jobDate));
        params.add(new BasicNameValuePair("job_time", jobTime));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(post_a_job_url, params);
        return jsonObject;
    }

    /**
     * Besides the key, sends three pairs: the user id, the job id under postjob_id and the new
     * status under j_status.
     */
    public JSONObject postedJobStatusMethod(String userId, String jobId, String jobStatus, String jobComments){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("postjob_id", jobId));
        params.add(new BasicNameValuePair("j_status", jobStatus));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(posted_job_status_url, params);
        return jsonObject;
    }

    /**
     * Lists the jobs of one customer, keyed by user_id.
     */
    public JSONObject customerPostedJobMethod(String userId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(customer_posted_job_url, params);
        return jsonObject;
    }

    /**
     * Provider job list: userId holds the provider's id, sent as sp_id, and jobStatus is sent as
     * spstatus.
     */
    public JSONObject spPostedJobMethod(String userId, String jobStatus){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("sp_id", userId));
        params.add(new BasicNameValuePair("spstatus", jobStatus));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(sp_posted_job_url, params);
        return jsonObject;
    }

    /**
     * The job id goes under jp_id, the same key cutomerRatingReviewMethod uses for the job being
     * rated.
     */
    public JSONObject jobDetailMethod(String jobId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("jp_id", jobId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(job_detail_url, params);
        return jsonObject;
    }

    /**
     * Links a rating to a customer, a provider and a job. ratingCount is text, so "4" is sent as
     * "4", with no range check here.
     */
    public JSONObject cutomerRatingReviewMethod(String userId, String spId, String jobPostId, String ratingCount, String reviewDesc){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("sp_id", spId));
        params.add(new BasicNameValuePair("jp_id", jobPostId));
        params.add(new BasicNameValuePair("rating", ratingCount));
        params.add(new BasicNameValuePair("review", reviewDesc));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(customer_rating_review_url, params);
        return jsonObject;
    }

    /**
     * Lists ratings and reviews for one provider, keyed by sp_id.
     */
    public JSONObject spRatingReviewDetailMethod(String spId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("sp_id", spId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(sp_rating_review_detail_url, params);
        return jsonObject;
    }

    /**
     * Lists a customer's notifications by user_id.
     */
    public JSONObject userNotificationMethod(String userId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(customer_notification_url, params);
        return jsonObject;
    }

    /**
     * Lists a provider's notifications by sp_id.
     */
    public JSONObject spNotificationMethod(String spId){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("sp_id", spId));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(sp_notification_url, params);
        return jsonObject;
    }


    /**
     * Sets the read status of the notification nf_id, with user_id naming its owner; readStatus is
     * sent as given.
     */
    public JSONObject userNotificationReadStatusMethod(String userId, String notifyId, String readStatus){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("nf_id", notifyId));
        params.add(new BasicNameValuePair("readstatus", readStatus));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(customer_notification_read_url, params);
        return jsonObject;
    }

    /**
     * Provider version of userNotificationReadStatusMethod, with the owner under sp_id.
     */
    public JSONObject spNotificationReadStatusMethod(String spId, String notifyId, String readStatus){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));
        params.add(new BasicNameValuePair("sp_id", spId));
        params.add(new BasicNameValuePair("nf_id", notifyId));
        params.add(new BasicNameValuePair("readstatus", readStatus));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(sp_notification_read_url, params);
        return jsonObject;
    }

    /**
     * Takes no arguments and sends only csrf_api_key, so the request has no location or category
     * filter.
     */
    public JSONObject getServiceProvidersMethod(){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf_api_key));

        // getting JSON string from URL
        JSONObject jsonObject = jsonParser.getJSONFromUrl(get_service_provider_list_url, params);
        return jsonObject;
    }
}
