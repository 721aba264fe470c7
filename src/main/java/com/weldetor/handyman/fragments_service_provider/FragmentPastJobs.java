/*
 * Shows a service provider's completed jobs and opens a detail screen when one is tapped. onCreate
 * reads the stored user id before the view exists, and onCreateView uses it to start
 * PastJobsService with the completed status code when online. On status 1 with a non-empty
 * postlist the array goes to PastJobsAdapter; otherwise the no-record image is shown. Each row's
 * click handler passes that row's whole JSON object to JobDetailSPActivity as a string extra.
 */
package com.weldetor.handyman.fragments_service_provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldetor.handyman.R;
import com.weldetor.handyman.constant.Constant;
import com.weldetor.handyman.service_provider.JobDetailSPActivity;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPastJobs extends Fragment {
    private RecyclerView recyclerView;
    private ImageView ivNoRecordFound;
    private ProgressBar progressBar;
    private String sp_id;
    SharedPreferences sharedPreferences;
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so sp_id is already set when the request starts
        // below; it is empty if no login is stored.
        sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        sp_id = sharedPreferences.getString("user_id","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_jobs, container, false);
        try {
            ivNoRecordFound = (ImageView)view.findViewById(R.id.iv_no_record_found);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
            recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            // When offline, the message is anchored to this fragment's own view, which exists here
            // because it was inflated before the try.
            if(NetworkStatusClass.isNetworkStatusAvialable(getActivity())){
                progressBar.setVisibility(View.VISIBLE);
                // The second argument is the completed status code. doInBackground passes both
                // values to spPostedJobMethod in this order.
                new PastJobsService().execute(sp_id,Constant.JOB_STATUS_2_ID);
            }else {
                Snackbar.make(view,"Please check your internet connection",Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class PastJobsService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            return new WebServicesURL().spPostedJobMethod(strings[0],strings[1]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // The progress bar is hidden first, so it also disappears when the response fails.
                // A null response throws at the next line and leaves neither the list nor the
                // placeholder visible.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("PJobsServiceResponse:",jsonObject.toString());
                if(jsonObject.getInt("status")==1){
                    // The list key is "postlist", and a status value of 1 is the only success
                    // case.
                    JSONArray jsonArray = jsonObject.getJSONArray("postlist");
                    if(jsonArray.length()>0){
                        PastJobsAdapter pastJobsAdapter = new PastJobsAdapter(jsonArray);
                        recyclerView.setAdapter(pastJobsAdapter);
                    }else {
                        ivNoRecordFound.setVisibility(View.VISIBLE);
                    }
                }else {
                    ivNoRecordFound.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PastJobsAdapter extends RecyclerView.Adapter<PastJobsAdapter.PastJobsHolder> {
        /**
         * Holds the last bound position for choosing the animation. The value -1 makes the first
         * row slide up from the bottom.
         */
        private int lastPosition = -1;
        private JSONArray jsonArray;


        public PastJobsAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public PastJobsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_or_past_job_row_layout, null);
            return new PastJobsHolder(view);
        }

        @Override
        public void onBindViewHolder(PastJobsHolder holder, int position) {
            try {
                // Each bind is compared with the previously bound position. For example, binding 6
                // after 5 slides the row up, and binding 1 after 6 slides it down from the top.
                Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
                // Each field re-reads the row object from the array. A missing key throws and
                // stops the remaining fields of that row from being filled.
                holder.name.setText(jsonArray.getJSONObject(position).getString("custname"));
                holder.title.setText(jsonArray.getJSONObject(position).getString("job_title"));
                // Date and time get a fixed label prefix; for example, a job_date of "12-05" is
                // shown as "Date:  12-05".
                holder.date.setText("Date:  "+jsonArray.getJSONObject(position).getString("job_date"));
                holder.time.setText("Time:  "+jsonArray.getJSONObject(position).getString("job_time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        public class PastJobsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView iv_profile_image;
            private TextView name;
            private TextView title;
            private TextView date;
            private TextView time;

            public PastJobsHolder(View itemView) {
                super(itemView);
                // The holder registers itself as the click listener once, when it is created, so
                // rebinding it to another position needs no new listener.
                itemView.setOnClickListener(this);
                iv_profile_image = (ImageView) itemView.findViewById(R.id.iv_profile_image);
                name = (TextView) itemView.findViewById(R.id.tv_profile_name);
                title = (TextView) itemView.findViewById(R.id.tv_job_description);
                date = (TextView) itemView.findViewById(R.id.tv_job_date);
                time = (TextView) itemView.findViewById(R.id.tv_job_date_time);
            }

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), JobDetailSPActivity.class);
                    // getLayoutPosition gives the row's current position, so the extra matches the
                    // tapped row. The object is sent as a JSON string under "job_data".
                    intent.putExtra("job_data",jsonArray.getJSONObject(getLayoutPosition()).toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
