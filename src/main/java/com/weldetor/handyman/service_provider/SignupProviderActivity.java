/*
 * Runs the service provider sign-up screen, which collects form fields, three spinner choices and
 * a place picked through Places autocomplete, then submits them in one registration request.
 * onCreate sets up the lists and listeners and starts CategoryService and RadiusService. Picking a
 * category starts SubCategoryService, which rebuilds the sub-category list. The autocomplete
 * result arrives in onActivityResult and sets the landmark text and coordinates. signupMethod
 * validates the selected ids and text fields and starts SignupService, which on status 1 saves the
 * name and business name to shared preferences and opens LoginActivity.
 */
package com.weldetor.handyman.service_provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.weldetor.handyman.LoginActivity;
import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.weldetor.handyman.utility.PlacePickerInfoClass;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are written on the main thread by listeners, onActivityResult and the AsyncTask
 * onPostExecute callbacks, and read by signupMethod.
 */
public class SignupProviderActivity extends AppCompatActivity {

    private EditText full_name, business_name,email, password, phone,zipcode;
   private EditText etLandmark;
    private ProgressBar progressBar;
    private Spinner categorySpinner,subCatSpinner,radiusSpinner;
    SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file that both onActivityResult and SignupService write to.
     */
    private String LOGIN_SHARED_PREFERENCE="loginSharedPreference";

    /**
     * Each name list runs parallel to its id list, so the same index gives a row's label and its
     * id. Index 0 is always a prompt row with id "-1".
     */
    private ArrayList<String> categoryNameList, categoryIdList, subCategoryNameList, subCategoryIdList,radiusNameList,radiusIdList;
    /**
     * Only the id fields start as "". signupMethod treats "" as "not chosen". The "-1" prompt id
     * is never stored, because every listener skips position 0.
     */
    private String selectedCategoryName, selectedCategoryId = "";
    private String selectedSubCategoryName, selectedSubCategoryId = "";
    /**
     * Landmark stays null until a place is picked, and it is passed to SignupService as it is.
     */
    private String selectedRadiusName, selectedRadiusId = "",Landmark;
    private CardView spinnerSubCategoryLayout;

    /**
     * Request code that onActivityResult matches to recognise the autocomplete result.
     */
    int PLACE_PICKER_REQUEST = 111;
    /**
     * Stay 0.0 unless a place is picked, so a sign-up without a place sends "0.0" for both.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, and the remaining setup steps are skipped.
        try {
            // Window features must be requested before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ActionBar mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.hide();
            }
            setContentView(R.layout.activity_signup_provider);

            sharedPreferences=getSharedPreferences(LOGIN_SHARED_PREFERENCE,Context.MODE_PRIVATE);

            categoryNameList = new ArrayList<>();
            categoryIdList = new ArrayList<>();
            subCategoryNameList = new ArrayList<>();
            subCategoryIdList = new ArrayList<>();
            radiusNameList=new ArrayList<>();
            radiusIdList=new ArrayList<>();
            // Prompt rows are added before the async loads run, so server rows are appended from
            // index 1 on.
            categoryNameList.add("Select Category");
            categoryIdList.add("-1");
            subCategoryNameList.add("Select SubCategory");
            subCategoryIdList.add("-1");
            radiusNameList.add("Select Radius");
            radiusIdList.add("-1");



            progressBar = findViewById(R.id.progressBar);
            full_name = findViewById(R.id.et_full_name);
            business_name =findViewById(R.id.et_business_name);
            email = findViewById(R.id.et_email);
            password = findViewById(R.id.et_password);
            phone = findViewById(R.id.et_phone);
            zipcode=findViewById(R.id.et_zip_code);
            categorySpinner = findViewById(R.id.spinnerCategory);
            subCatSpinner = findViewById(R.id.spinnerSubCategory);
            radiusSpinner = findViewById(R.id.spinnerRadius);
            spinnerSubCategoryLayout = findViewById(R.id.spinnerSubCategoryLayout);
           etLandmark=findViewById(R.id.et_landmark_address);



            // Tapping the landmark field opens the Places autocomplete screen instead of typing.
            // The chosen place comes back through onActivityResult.
            etLandmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        PlacePickerInfoClass placePickerInfo = new PlacePickerInfoClass(SignupProviderActivity.this);
                        // Start the intent by requesting a result, identified by a request code.
                        Intent intent = new Autocomplete.IntentBuilder(placePickerInfo.getMode(), placePickerInfo.getPlaceFields())
                                .setInitialQuery(placePickerInfo.getQuery())
                                .setHint(placePickerInfo.getHint())
                                .setCountry(placePickerInfo.getCountry())
                                .setLocationBias(placePickerInfo.getLocationBias())
                                .setLocationRestriction(placePickerInfo.getLocationRestriction())
                                .setTypeFilter(placePickerInfo.getTypeFilter())
                                .build(SignupProviderActivity.this);

                        // The result is routed by PLACE_PICKER_REQUEST (111) in onActivityResult.
                        startActivityForResult(intent,PLACE_PICKER_REQUEST);

 }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the top panel dismisses the soft keyboard from whichever view has focus.
            findViewById(R.id.topPanel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            });

            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  // Position 0 is the prompt row, so choosing it keeps the previously selected
                  // category instead of clearing it. A new category clears the sub-category picked
                  // under the old one.
                  if(position!=0) {
                      selectedCategoryName = categoryNameList.get(position);
                      selectedCategoryId = categoryIdList.get(position);
                      // Clearing here makes signupMethod report a missing sub-category until the
                      // user picks one, or until the response sets "0" for a category with none.
                      selectedSubCategoryId = "";
                      // Each new category starts its own SubCategoryService. The progress bar
                      // shown here is hidden again in that task's onPostExecute.
                      if(NetworkStatusClass.isNetworkStatusAvialable(SignupProviderActivity.this)) {
                          progressBar.setVisibility(View.VISIBLE);
                          new SubCategoryService().execute(selectedCategoryId);
                      } else {
                          Toast.makeText(SignupProviderActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                      }
                  }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            subCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    // As with categories, position 0 is the prompt, so choosing it leaves the
                    // earlier choice in place.
                    if(position!=0) {
                        selectedSubCategoryName = subCategoryNameList.get(position);
                        selectedSubCategoryId = subCategoryIdList.get(position);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the radius row's id, not its km label, for submission.
                    if(position!=0) {
                        selectedRadiusName = radiusNameList.get(position);
                        selectedRadiusId = radiusIdList.get(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            // Both requests run independently and fill separate lists, so it does not matter which
            // finishes first. Categories use the same getCategoryList call as sub-categories, with
            // "0" as the argument.
            if(NetworkStatusClass.isNetworkStatusAvialable(this)){
                new CategoryService().execute("0");
                new RadiusService().execute();

            }else{
                Toast.makeText(SignupProviderActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form and, if everything passes, starts SignupService. Text fields are trimmed,
     * so input made only of spaces counts as empty.
     */
    public void signupMethod(View view) {
        String Name=full_name.getText().toString().trim();
        String Business=business_name.getText().toString().trim();
        String Email=email.getText().toString().trim();
        String Password=password.getText().toString().trim();
        String Phone=phone.getText().toString().trim();
        String zipCode=zipcode.getText().toString().trim();

        // Checks run in order: all nine values non-empty, then phone length, then email pattern,
        // then connectivity. Each failure shows its own Snackbar.
        if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Password.isEmpty()&&!Phone.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            // Counts characters only. "98765 43210" trims to 11 characters and is rejected, while
            // any 10 characters pass.
            if(Phone.length()==10){
                if (Patterns.EMAIL_ADDRESS.matcher(Email.trim()).matches()) {
                    if(NetworkStatusClass.isNetworkStatusAvialable(SignupProviderActivity.this)){
                        progressBar.setVisibility(View.VISIBLE);
                        // Argument order must match the indexes SignupService reads: 0 name, 1
                        // business, 2 email, 3 password, 4 phone, 5 zip, 6 category, 7
                        // sub-category, 8 radius, 9 landmark, 10 latitude, 11 longitude. The
                        // coordinates become strings by concatenation, for example 12.5+"" gives
                        // "12.5".
                        new SignupService().execute(Name,Business,Email,Password,Phone,zipCode,selectedCategoryId,selectedSubCategoryId,selectedRadiusId,Landmark,mLatitude+"",mLongitude+"");
                    }else{
                        Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Please enter valid email address", Snackbar.LENGTH_LONG).show();
                }
            }else{
                Snackbar.make(findViewById(android.R.id.content), "Please enter 10 digit mobile number", Snackbar.LENGTH_LONG).show();
            }
        } else if(Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Password.isEmpty()&&!Phone.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Name field is empty?", Snackbar.LENGTH_LONG).show();
        } else if(!Name.isEmpty()&&Business.isEmpty()&&!Email.isEmpty()&&!Password.isEmpty()&&!Phone.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Business Name field is empty?", Snackbar.LENGTH_LONG).show();
        } else if(!Name.isEmpty()&&!Business.isEmpty()&&Email.isEmpty()&&!Password.isEmpty()&&!Phone.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Email field is empty?", Snackbar.LENGTH_LONG).show();
        } else if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&Password.isEmpty()&&!Phone.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Password field is empty?", Snackbar.LENGTH_LONG).show();
        } else if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Password.isEmpty()&&Phone.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Phone fields is empty?", Snackbar.LENGTH_LONG).show();
        } else if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Phone.isEmpty()&&!Password.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Zipcode fields is empty?", Snackbar.LENGTH_LONG).show();
        } else if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Phone.isEmpty()&&!Password.isEmpty()&&!zipCode.isEmpty()&&selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Please select category", Snackbar.LENGTH_LONG).show();
        }else if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Phone.isEmpty()&&!Password.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&selectedSubCategoryId.isEmpty()&&!selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Please select sub-category", Snackbar.LENGTH_LONG).show();
        }else if(!Name.isEmpty()&&!Business.isEmpty()&&!Email.isEmpty()&&!Phone.isEmpty()&&!Password.isEmpty()&&!zipCode.isEmpty()&&!selectedCategoryId.isEmpty()&&!selectedSubCategoryId.isEmpty()&&selectedRadiusId.isEmpty()){
            Snackbar.make(findViewById(android.R.id.content), "Please select radius", Snackbar.LENGTH_LONG).show();
        } else{
            Snackbar.make(findViewById(android.R.id.content), "Required fields are empty?", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the login screen in provider mode and leaves this activity on the back stack.
     */
    public void backToLogin(View view) {
        Intent intent = new Intent(SignupProviderActivity.this,LoginActivity.class);
        intent.putExtra("user_type", "provider");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored. A cancelled or failed autocomplete only
        // logs and keeps the previous landmark and coordinates.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if(resultCode == RESULT_OK){
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Joins the place name and address with a newline. The "%s" format passes that
                // joined string through unchanged.
                Landmark =String.format("%s", place.getName()+"\n"+(place.getAddress()));

                mLatitude = place.getLatLng().latitude;//latitude
                mLongitude = place.getLatLng().longitude;//longitude

                etLandmark.setText( Landmark);
                // Also saves the landmark under "selected_location". commit() writes synchronously
                // on the main thread.
                SharedPreferences.Editor mPreferences = sharedPreferences.edit();
                mPreferences.putString("selected_location", Landmark );
                mPreferences.commit();
            }
            else {
                Log.e("Place picker result "," code mismatch True");
            }
        }
    }



    /**
     * Fetches the top-level categories. doInBackground runs off the main thread, and onPostExecute
     * runs on it, where the lists and spinner are updated.
     */
    public class CategoryService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.getCategoryList(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("CategoryResponse:",s.toString());
                // A status of 1 appends server rows after the prompt. Any other status shows the
                // server's message. A null response or missing key throws and is only printed, so
                // the spinner keeps no adapter.
                if(s.getInt("status")==1){
                    JSONArray jsonArray = s.getJSONArray("category_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        categoryNameList.add(jsonArray.getJSONObject(i).getString("name"));
                        categoryIdList.add(jsonArray.getJSONObject(i).getString("id"));
                    }
                    // The adapter wraps the live categoryNameList, so the indexes in the spinner
                    // listener line up with categoryIdList.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupProviderActivity.this, R.layout.spinner_row_layout, R.id.tv_text, categoryNameList);
                    categorySpinner.setAdapter(adapter);

                }else{
                    Toast.makeText(SignupProviderActivity.this,s.getString("message"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the radius options. Each row shows its radius_in_km value, and its id is what gets
     * submitted.
     */
    public class RadiusService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.getRadiusList();
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("RadiusResponse:",s.toString());
                // Same status handling as CategoryService. Rows are appended after the "Select
                // Radius" prompt.
                if(s.getInt("status")==1){
                    JSONArray jsonArray = s.getJSONArray("radius_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        radiusNameList.add(jsonArray.getJSONObject(i).getString("radius_in_km"));
                        radiusIdList.add(jsonArray.getJSONObject(i).getString("id"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupProviderActivity.this, R.layout.spinner_row_layout, R.id.tv_text, radiusNameList);
                    radiusSpinner.setAdapter(adapter);

                }else{
                    Toast.makeText(SignupProviderActivity.this,s.getString("message"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the name and business name during doInBackground so that onPostExecute can save them
     * after the response arrives.
     */
    public class SignupService extends AsyncTask<String, String, JSONObject> {
        private String Name,Business;
        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            Name=params[0];
            Business=params[1];
            // Forwards all 12 values in the order signupMethod built them. Any change to that
            // order must be made in both places.
            return webServicesURL.serviceProviderRegistration(params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7],params[8],params[9],params[10],params[11]);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("SignupResponse:",s.toString());
                // On success, saves the name and business name to preferences, then opens
                // LoginActivity in provider mode with CLEAR_TOP and finishes this screen.
                if(s.getInt("status")==1){
                    SharedPreferences.Editor mPreferences = sharedPreferences.edit();
                    mPreferences.putString("user_name", Name );
                    mPreferences.putString("user_business_name", Business );
                    mPreferences.commit();

                    Intent intent = new Intent(SignupProviderActivity.this,LoginActivity.class);
                    intent.putExtra("user_type", "provider");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // Runs for both success and failure, so the server message is shown either way,
                // even after finish() on success.
                Snackbar.make(findViewById(android.R.id.content), s.getString("message"), Snackbar.LENGTH_LONG).show();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses getCategoryList, passing the selected category id to get that category's children in
     * the same "category_data" format.
     */
    public class SubCategoryService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.getCategoryList(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            try {
                // Rebuilding from the prompt row on every response stops rows from an earlier
                // category from piling up when the user switches categories.
                subCategoryNameList.clear();
                subCategoryIdList.clear();
                subCategoryNameList.add("Select SubCategory");
                subCategoryIdList.add("-1");
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("SubCategoryResponse:",s.toString());
                if(s.getInt("status")==1){
                    JSONArray jsonArray = s.getJSONArray("category_data");
                  // An empty sub-category list hides the sub-category spinner instead of showing
                  // only the prompt row, and sends "0" as the sub-category, as none can be picked.
                  if(jsonArray.length()>0) {
                      for (int i = 0; i < jsonArray.length(); i++) {
                          subCategoryNameList.add(jsonArray.getJSONObject(i).getString("name"));
                          subCategoryIdList.add(jsonArray.getJSONObject(i).getString("id"));
                      }
                      ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupProviderActivity.this, R.layout.spinner_row_layout, R.id.tv_text, subCategoryNameList);
                      subCatSpinner.setAdapter(adapter);
                      spinnerSubCategoryLayout.setVisibility(View.VISIBLE);
                  }else{
                      spinnerSubCategoryLayout.setVisibility(View.GONE);
                      selectedSubCategoryId = "0";
                  }
                }else{
                    // On a failed status the spinner is hidden but selectedSubCategoryId stays "",
                    // so with all else filled signupMethod shows "Please select sub-category" and
                    // the user cannot pick one.
                    spinnerSubCategoryLayout.setVisibility(View.GONE);
                    Toast.makeText(SignupProviderActivity.this,s.getString("message"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
