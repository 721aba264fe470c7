/*
 * Builds the view, reads the category and sub-category from its arguments and the user id from
 * loginSharedPreference, then wires the fields. The address opens Places autocomplete, and the
 * date and time open pickers that write formatted text. onActivityResult fills the address and
 * stores the picked latitude and longitude in fields that submit reads. Submit checks that every
 * field is filled and the network is up, then a background task sends thirteen positional values.
 * On status 1 it adds FragmentPostedJob over this form in R.id.frameLayout.
 */
package com.weldetor.handyman.fragments_user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.weldetor.handyman.utility.PlacePickerInfoClass;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The job form for the category and sub-category in the arguments. The date is sent as
 * dd-MM-yyyy and the time as HH:mm, the forms JobDetailCustomerActivity parses.
 */
public class FragmentPostAJob extends Fragment {

	SharedPreferences sharedPreferences;
	/**
	 * user_id is read once in onCreateView; if nothing is stored it is an empty string and is sent
	 * that way.
	 */
	private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference",user_id;

	private String categoryId,categoryName,subCategoryId,subCategoryName;
	private int categoryPosition,subCategoryPosition;

	private EditText title,description,address,city,state,zipcode,date,time;
	private ProgressBar progressBar;

	/**
	 * Request code matched in onActivityResult to tell the autocomplete result apart.
	 */
	int PLACE_PICKER_REQUEST = 111;
	/**
	 * Stay 0.0 until a place is picked, and are sent as text at submit, e.g. "0.0".
	 */
	private double mLatitude = 0.0, mLongitude = 0.0;

	public FragmentPostAJob() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_post_a_job, container, false);
		// Any exception while reading the arguments or binding views is printed, and the view is
		// still returned, wired only up to the failing step.
		try {
			Bundle bundle = getArguments();
			categoryId = bundle.getString("cat_id");
			categoryName = bundle.getString("cat_name");
			categoryPosition = bundle.getInt("cat_position");
			subCategoryId = bundle.getString("sub_cat_id");
			subCategoryName = bundle.getString("sub_cat_name");
			subCategoryPosition = bundle.getInt("sub_cat_position");
			// The sub-category's name becomes the activity title while this form is shown.
			getActivity().setTitle(subCategoryName);

			sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
			user_id = sharedPreferences.getString("user_id", "");

			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			title = (EditText) view.findViewById(R.id.et_job_title);
			description = (EditText) view.findViewById(R.id.et_job_description);
			address = (EditText) view.findViewById(R.id.et_address);
			city = (EditText) view.findViewById(R.id.et_city);
			state = (EditText) view.findViewById(R.id.et_state);
			zipcode = (EditText) view.findViewById(R.id.et_zip_code);
			date = (EditText) view.findViewById(R.id.et_job_date);
			time = (EditText) view.findViewById(R.id.et_job_time);

			// The address comes from the Places autocomplete screen, as the provider's landmark
			// does in SignupProviderActivity.
			address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// PlacePickerInfoClass supplies every setting for the builder; any failure
						// while building or starting the intent is printed and nothing opens.
						PlacePickerInfoClass placePickerInfo = new PlacePickerInfoClass(getActivity());
						Intent intent = new Autocomplete.IntentBuilder(placePickerInfo.getMode(), placePickerInfo.getPlaceFields())
								.setInitialQuery(placePickerInfo.getQuery())
								.setHint(placePickerInfo.getHint())
								.setCountry(placePickerInfo.getCountry())
								.setLocationBias(placePickerInfo.getLocationBias())
								.setLocationRestriction(placePickerInfo.getLocationRestriction())
								.setTypeFilter(placePickerInfo.getTypeFilter())
								.build(getActivity());

						// Called on the fragment, so the result comes back to this fragment's
						// onActivityResult with the same request code.
						startActivityForResult(intent, PLACE_PICKER_REQUEST);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog opens on the current date.
					Calendar calendar = Calendar.getInstance();
					new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							// DatePicker months run 0 to 11, hence month + 1: month 2 is written
							// as "03", and day 5 as "05". Locale.US keeps ASCII digits whatever
							// the device language.
							date.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year));
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
				}
			});

			time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar calendar = Calendar.getInstance();
					new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// The picker is in 24-hour mode (the true argument), so 2:07 pm
							// becomes "14:07".
							time.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
						}
					}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
				}
			});

			Button submit = (Button) view.findViewById(R.id.btn_submit);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String Title = title.getText().toString();
					String Description = description.getText().toString();
					String Address = address.getText().toString();
					String City = city.getText().toString();
					String State = state.getText().toString();
					String Zipcode = zipcode.getText().toString();
					String JobDate = date.getText().toString();
					String JobTime = time.getText().toString();
					// Any one empty field, including the date and time, blocks the request with a
					// single Snackbar.
					if (Title.isEmpty() || Description.isEmpty() || Address.isEmpty() || City.isEmpty() || State.isEmpty() || Zipcode.isEmpty() || JobDate.isEmpty() || JobTime.isEmpty()) {
						Snackbar.make(getView(), "Please fill all fields", Snackbar.LENGTH_LONG).show();
					} else if (NetworkStatusClass.isNetworkStatusAvialable(getActivity())) {
						progressBar.setVisibility(View.VISIBLE);
						// Order matters: doInBackground passes params[0] to params[12] to
						// postAJobMethod in exactly this order. The coordinates become text by
						// string concatenation, e.g. 0.0 becomes "0.0".
						new PostAJobService().execute(user_id, Title, categoryId, subCategoryId, Description, Address, City, State, Zipcode, mLatitude + "", mLongitude + "", JobDate, JobTime);
					} else {
						Snackbar.make(getView(), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored here.
		if (requestCode == PLACE_PICKER_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// Read only on RESULT_OK; a cancel leaves the address and coordinates as they
				// were.
				Place place = Autocomplete.getPlaceFromIntent(data);
				// Name and address on two lines, like the provider's landmark.
				address.setText(String.format("%s", place.getName() + "\n" + (place.getAddress())));
				// These overwrite the coordinates from any earlier pick, so submit sends the last
				// place picked.
				mLatitude = place.getLatLng().latitude;
				mLongitude = place.getLatLng().longitude;
			} else {
				Log.e("Place picker result ", " code mismatch True");
			}
		}
	}

	public class PostAJobService extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			WebServicesURL webServicesURL = new WebServicesURL();
			// Thirteen arguments, in the order built at submit.
			return webServicesURL.postAJobMethod(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				// Hidden first, so it clears even when the answer is null and the catch absorbs
				// the error.
				progressBar.setVisibility(View.INVISIBLE);
				Log.e("PostAJobResponse:", jsonObject.toString());
				if (jsonObject.getInt("status") == 1) {
					Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					// Added, not replaced, with a back-stack entry, so Back from the posted jobs
					// returns to this form.
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.addToBackStack(null);
					transaction.add(R.id.frameLayout, new FragmentPostedJob()).commit();
				} else {
					// A status other than 1 keeps the form filled and shows the server's message.
					Snackbar.make(getView(), jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
