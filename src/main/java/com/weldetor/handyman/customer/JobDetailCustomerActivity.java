/*
 * Shows one of a customer's posted jobs and lets the customer cancel it, mark it complete, and
 * then rate the service provider. onCreate fills the header from the JSON string passed in the
 * intent, then asks JobDetailService for the full record by jpid. That task's onPostExecute stores
 * the ids and status in fields. It compares the job's date and time with the device clock to
 * choose whether the bottom button shows, its label, and which status code a click submits. A
 * click posts that code through JobDetailCompleteStatusService, whose success opens the rating
 * dialog, and CustomerRatingReviewService finishes the activity once the rating is accepted.
 */
package com.weldetor.handyman.customer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldetor.handyman.R;
import com.weldetor.handyman.constant.Constant;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobDetailCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView spName, jobTile, date, time, job_status, jobDescription;
    /**
     * jpId comes from the intent. userId, spId, postedJobId, jobStatus, jobDate and jobTime come
     * from the detail response. submitJobStatus is set only in the branches that show the bottom
     * button, and onClick and the rating dialog read these fields later.
     */
    private String job_data, userId, spId, jpId, postedJobId, jobDate, jobTime, jobStatus, submitJobStatus;
    private LinearLayout bottom_text_button_layout;
    private TextView tv_cancel_complete;
    /**
     * Kept as a field so CustomerRatingReviewService can dismiss the rating dialog when its
     * request returns.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail_customer);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setTitle("Job Detail");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // A JSON object string, parsed below. If the extra is missing or not valid JSON, the
            // catch below swallows the error and the detail request is never started.
            job_data = getIntent().getStringExtra("job_data");
            /**
             * view and value declaration of single item
             **/
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            spName = (TextView) findViewById(R.id.tv_sp_name);
            jobTile = (TextView) findViewById(R.id.tv_job_title);
            date = (TextView) findViewById(R.id.tv_job_date);
            time = (TextView) findViewById(R.id.tv_job_date_time);
            job_status = (TextView) findViewById(R.id.tv_job_status);
            jobDescription = (TextView) findViewById(R.id.tv_job_description);


            JSONObject json_data = new JSONObject(job_data);
            // A provider name that reads as the text "null" hides the name view instead of
            // printing that word.
            if (!json_data.getString("sp_full_name").equalsIgnoreCase("null")) {
                spName.setText(json_data.getString("sp_full_name"));
            } else {
                spName.setVisibility(View.GONE);
            }
            jobTile.setText(json_data.getString("job_title"));
            date.setText(json_data.getString("job_date"));
            time.setText(json_data.getString("job_time"));
            bottom_text_button_layout = (LinearLayout) findViewById(R.id.bottomPanel);
            tv_cancel_complete = (TextView) findViewById(R.id.tv_cancel_complete);
            // This id is what the detail request is made with and what the rating request later
            // sends as the job id.
            jpId = json_data.getString("jpid");
            tv_cancel_complete.setOnClickListener(this);
            // Runs last, after every view the response handler touches has been found.
            serviceMethod();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void serviceMethod() {
        progressBar.setVisibility(View.VISIBLE);
        new JobDetailService().execute(jpId);
    }

    @Override
    public void onClick(View v_cancel) {
        // Only the cancel/complete button is handled here. It acts only when the loaded status is
        // requested or accepted, sending the code chosen in JobDetailService.onPostExecute.
        if (v_cancel == tv_cancel_complete) {
            if (jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_0_ID) || jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_1_ID)) {
                progressBar.setVisibility(View.VISIBLE);
                new JobDetailCompleteStatusService().execute(userId, postedJobId, submitJobStatus, spId);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class JobDetailService extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs off the main thread, and the job id is the only parameter.
            return new WebServicesURL().jobDetailMethod(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject job_data) {
            super.onPostExecute(job_data);
            try {
                // Hidden first, so the spinner goes away even if reading the response throws
                // below.
                progressBar.setVisibility(View.INVISIBLE);
                JSONObject jobData = null;
                Log.e("JobDetailResponse:", job_data.toString());
                int status = job_data.getInt("status");
                if (status == 1) {
                    JSONArray array = job_data.getJSONArray("job_details");
                    // Only the first element of job_details is used.
                    jobData = array.getJSONObject(0);
                    jobDescription.setText(jobData.getString("jobdesc"));
                    userId = jobData.getString("custid");
                    spId = jobData.getString("spid");
                    postedJobId = jobData.getString("jpid");
                    jobStatus = jobData.getString("job_status");
                    jobDate = jobData.getString("job_date");
                    jobTime = jobData.getString("job_time");
                    // The job date is read by fixed positions: day from characters 0-1, month from
                    // 3-4, year from 6-9. A string shorter than ten characters throws, and the
                    // catch leaves the panel untouched.
                    String jobday = jobDate.substring(0, 2);
                    String jobmonth = jobDate.substring(3, 5);
                    String jobyear = jobDate.substring(6, 10);
                    String jobhour = jobTime.substring(0, 2);
                    String jobminute = jobTime.substring(3, 5);
                    int intjobday = Integer.parseInt(jobday);
                    int intjobmonth = Integer.parseInt(jobmonth);
                    int intjobyear = Integer.parseInt(jobyear);
                    int intjobhour = Integer.parseInt(jobhour);
                    int intjobminute = Integer.parseInt(jobminute);
                    // Clock time as minutes since midnight, for example "09:45" gives 9*60+45 =
                    // 585.
                    int intjobhourminute = intjobhour * 60 + intjobminute;

                    Calendar calendar = Calendar.getInstance();
                    int currentyear = calendar.get(Calendar.YEAR);
                    // Calendar months start at 0, so one is added to match the job's month
                    // numbering.
                    int currentmonth = calendar.get(Calendar.MONTH) + 1;
                    int currentday = calendar.get(Calendar.DAY_OF_MONTH);
                    int currenthour = calendar.get(Calendar.HOUR_OF_DAY) * 60;
                    int currentminute = calendar.get(Calendar.MINUTE);
                    int currenthourminute = currenthour + currentminute;
                    // Dates compared as yyyyMMdd numbers, so a later month or year counts as later.
                    int intjobdate = intjobyear * 10000 + intjobmonth * 100 + intjobday;
                    int currentdate = currentyear * 10000 + currentmonth * 100 + currentday;


                    /***** Checking Job status (0 = job requested, 1 = job accepted, 2 = job completed,
                     * 3 = job cancel, 4 = job rejected)  *****/

                    if (jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_0_ID)) {
                        job_status.setText(Constant.JOB_STATUS_0);
                        /***** Checking current date with job date  *****/
                        if (currentdate <= intjobdate) {
                            if (currentdate == intjobdate) {
                                if (currenthourminute < intjobhourminute) {
                                    // Adds a two hour margin. For a 14:00 job (840), 11:30 gives
                                    // 690+120 = 810 < 840, so cancel is shown, while 12:30 gives
                                    // 870 and the panel is hidden.
                                    currenthourminute = currenthourminute + 120;
                                    if (currenthourminute < intjobhourminute) {
                                        bottom_text_button_layout.setVisibility(View.VISIBLE);
                                        tv_cancel_complete.setText(Constant.JOB_CANCEL);
                                        // The cancelled status code is sent on click.
                                        submitJobStatus = Constant.JOB_STATUS_3_ID;
                                    } else {
                                        bottom_text_button_layout.setVisibility(View.GONE);
                                        tv_cancel_complete.setText(Constant.JOB_CANCEL);
                                    }
                                }
                            } else {
                                bottom_text_button_layout.setVisibility(View.VISIBLE);
                                tv_cancel_complete.setText(Constant.JOB_CANCEL);
                                submitJobStatus = Constant.JOB_STATUS_3_ID;
                            }
                        }
                    } else if (jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_1_ID)) {
                        job_status.setText(Constant.JOB_STATUS_1);
                        /***** Checking current date with job date  *****/
                        if (currentdate <= intjobdate) {
                            if (currentdate == intjobdate) {
                                if (currenthourminute < intjobhourminute) {
                                    bottom_text_button_layout.setVisibility(View.GONE);
                                } else {
                                    bottom_text_button_layout.setVisibility(View.VISIBLE);
                                    tv_cancel_complete.setText(Constant.JOB_COMPLETE);
                                    // The completed status code. It is offered on the job
                                    // day at or after the job time, and on any later day.
                                    submitJobStatus = Constant.JOB_STATUS_2_ID;
                                }
                            }

                        } else {
                            bottom_text_button_layout.setVisibility(View.VISIBLE);
                            tv_cancel_complete.setText(Constant.JOB_COMPLETE);
                            submitJobStatus = Constant.JOB_STATUS_2_ID;
                        }

                    } else if (jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_2_ID)) {
                        job_status.setText(Constant.JOB_STATUS_2);
                        bottom_text_button_layout.setVisibility(View.GONE);
                    } else if (jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_3_ID)) {
                        job_status.setText(Constant.JOB_STATUS_3);
                        bottom_text_button_layout.setVisibility(View.GONE);
                    } else if (jobStatus.equalsIgnoreCase(Constant.JOB_STATUS_4_ID)) {
                        job_status.setText(Constant.JOB_STATUS_4);
                        bottom_text_button_layout.setVisibility(View.GONE);
                    }


                } else {
                    // A response status other than 1 shows the server message and leaves the
                    // fields unset.
                    Toast.makeText(JobDetailCustomerActivity.this, job_data.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class JobDetailCompleteStatusService extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject completestatus = null;
            try {
                // The four values are the customer id, job id, new status code and provider id, in
                // the order onClick passes them. If the call throws, null is returned and the
                // later toString call throws into the catch in onPostExecute.
                completestatus = new WebServicesURL().postedJobStatusMethod(params[0], params[1], params[2], params[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return completestatus;
        }

        @Override
        protected void onPostExecute(JSONObject complete_status) {
            super.onPostExecute(complete_status);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("JobStatusResponse:", complete_status.toString());
                int status = complete_status.getInt("status");
                // The same success path follows both a cancel and a complete. The panel is hidden
                // so the change cannot be sent twice, then the rating dialog opens.
                if (status == 1) {
                    bottom_text_button_layout.setVisibility(View.GONE);
                    ratingReviewDialog();
                }
                // The server message is shown whatever the status.
                Snackbar.make(findViewById(android.R.id.content), complete_status.getString("message"), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void ratingReviewDialog() {
        try {
            // A fresh dialog is built on each call and replaces the field, and the field is what
            // the rating task dismisses.
            dialog = new Dialog(JobDetailCustomerActivity.this);
            dialog.setContentView(R.layout.rating_review_dialog_layout);
            dialog.show();
            final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
            final EditText writeYourReview = (EditText) dialog.findViewById(R.id.et_review);
            ImageView okButton = (ImageView) dialog.findViewById(R.id.iv_ok);
            ImageView cancelButton = (ImageView) dialog.findViewById(R.id.iv_cancel);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    float rating = ratingBar.getRating();
                    String reviewdata = writeYourReview.getText().toString();
                    Log.e("RR-Data", rating + ", " + reviewdata);
                    // The network check runs before the request. Without a connection the dialog
                    // stays open so the customer can try again.
                    if (NetworkStatusClass.isNetworkStatusAvialable(JobDetailCustomerActivity.this)) {
                        progressBar.setVisibility(View.VISIBLE);
                        // The rating is sent as its float text, for example 4 stars becomes "4.0",
                        // and the job id is jpId from the intent.
                        new CustomerRatingReviewService().execute(userId, spId, jpId, String.valueOf(rating), reviewdata);
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please chek your internet connection", Snackbar.LENGTH_LONG).show();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CustomerRatingReviewService extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject ratingReview = null;
            try {
                // The five values are the customer id, provider id, job id, rating and review
                // text, in the order the dialog passes them. A thrown call yields null, which
                // onPostExecute cannot read.
                ratingReview = new WebServicesURL().cutomerRatingReviewMethod(params[0], params[1], params[2], params[3], params[4]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ratingReview;
        }

        @Override
        protected void onPostExecute(JSONObject json_data) {
            super.onPostExecute(json_data);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                // Dismissed before the status is read, so the dialog closes on failure too and the
                // message is the only feedback.
                dialog.dismiss();
                Log.e("JobStatusResponse:", json_data.toString());
                int status = json_data.getInt("status");
                if (status == 1) {
                    Snackbar.make(findViewById(android.R.id.content), json_data.getString("message"), Snackbar.LENGTH_LONG).show();
                    // On success the activity closes after queuing the snackbar. The customer
                    // returns to the previous screen.
                    finish();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), json_data.getString("message"), Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
