/*
 * Shows one job to a service provider: onCreate parses the "job_data" JSON extra to fill name,
 * title, date and time, then starts JobDetailService with its "jpid". The task calls
 * jobDetailMethod off the main thread and, on the main thread, hides the progress bar and fills
 * the description when status is 1, otherwise toasts the server's message. Exceptions in either
 * step are caught and printed, leaving the screen filled only as far as it got.
 */
package com.weldetor.handyman.service_provider;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobDetailSPActivity extends AppCompatActivity {
    private TextView spName, jobTile, time, date, jobDescription, accept;
    private ProgressBar progressBar;
    /**
     * Set from "job_status" only when the detail request returns status 1; stays null otherwise.
     */
    private String jobStatus;
    private String job_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail_sp);

        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setTitle("Job Detail");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //receiving data from previous activity
            Intent intent = getIntent();
            // Expected to be a JSON object string carrying sp_full_name, job_title, job_date,
            // job_time and jpid.
            job_data = intent.getStringExtra("job_data");

            progressBar = findViewById(R.id.progressBar);
            spName = findViewById(R.id.tv_sp_name);
            jobTile = findViewById(R.id.tv_job_title);
            date = findViewById(R.id.tv_job_date);
            time = findViewById(R.id.tv_job_date_time);
            jobDescription = findViewById(R.id.tv_job_description);

            JSONObject jobJsonObject = null;
            if (!job_data.isEmpty()) {
                jobJsonObject = new JSONObject(job_data);
                // An empty provider name hides its view instead of leaving a blank line.
                if (!(jobJsonObject.getString("sp_full_name").isEmpty())) {
                    spName.setText(jobJsonObject.getString("sp_full_name"));
                } else {
                    spName.setVisibility(View.GONE);
                }
                jobTile.setText(jobJsonObject.getString("job_title"));
                date.setText(jobJsonObject.getString("job_date"));
                time.setText(jobJsonObject.getString("job_time"));
            }

            // The id is read from the extra, so the detail request depends on the same JSON that
            // filled the header.
            String job_id = jobJsonObject.getString("jpid");
            JobDetailService jobDetailService = new JobDetailService();
            jobDetailService.execute(job_id);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Takes the job id as strings[0]; the response object goes unchanged to onPostExecute.
     */
    public class JobDetailService extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            WebServicesURL servicesURL = new WebServicesURL();
            JSONObject jsonObject = servicesURL.jobDetailMethod(strings[0]);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Hidden before any parsing, so even a null or malformed response clears it.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("JobDetailResponse:",jsonObject.toString());
                int res = jsonObject.getInt("status");
                if (res == 1){
                    JSONArray jobDetail = jsonObject.getJSONArray("job_details");
                    // Only the first element of "job_details" is shown; an empty array throws and
                    // is caught, leaving the description blank.
                    JSONObject detail = jobDetail.getJSONObject(0);
                    jobDescription.setText(detail.getString("jobdesc"));
                    jobStatus = detail.getString("job_status");
                }else {
                    // Any status other than 1 shows the server's "message" in a short toast.
                    String message = jsonObject.getString("message");
                    Toast.makeText(JobDetailSPActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
