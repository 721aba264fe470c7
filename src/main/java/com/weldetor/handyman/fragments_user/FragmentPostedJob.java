/*
 * Shows the jobs the logged-in customer has posted, as a list. onCreate reads user_id from the
 * login shared preferences. onCreateView then sets up the list and, if a network is available,
 * shows the progress bar and starts PostedJobsService with that id. The task fetches the JSON off
 * the main thread. Back on the main thread it hides the progress bar and either hands the
 * "postlist" array to PostedJobsAdapter or shows the empty-state image. Tapping a row opens
 * JobDetailCustomerActivity with that row's JSON object passed as a string extra.
 */
package com.weldetor.handyman.fragments_user;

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
import com.weldetor.handyman.customer.JobDetailCustomerActivity;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPostedJob extends Fragment {

	SharedPreferences sharedPreferences;
	private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference",user_id;

	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private ImageView emptyPostedJobs;

	public FragmentPostedJob() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);

		// Read in onCreate, which runs before onCreateView starts the request, so the id passed to
		// the service is already set; an absent key yields an empty string.
		user_id = sharedPreferences.getString("user_id", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_posted_job, container, false);

		try {
			getActivity().setTitle("Posted Jobs");
			emptyPostedJobs = (ImageView) view.findViewById(R.id.iv_no_record_found);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(linearLayoutManager);

			// Without a network no request is made, and the progress bar and empty-state image are
			// not touched here.
			if (NetworkStatusClass.isNetworkStatusAvialable(getActivity()))
			{
				progressBar.setVisibility(View.VISIBLE);
				new PostedJobsService().execute(user_id);
			}
			else
				Snackbar.make(view,"Please check your internet connection",Snackbar.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume so the title comes back when this fragment returns to the
		// foreground, for example after leaving the detail activity.
		getActivity().setTitle("Posted Jobs");
	}

	public class PostedJobsService extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			WebServicesURL webServicesURL = new WebServicesURL();
			return webServicesURL.customerPostedJobMethod(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {

				// Hidden first, so the spinner goes away even when the response is null or
				// malformed and the following lines throw into the catch.
				progressBar.setVisibility(View.INVISIBLE);
				Log.e("PostedJobsResponse:",jsonObject.toString());
				JSONArray postlist=null;

				// Status 1 with a non-empty postlist fills the list, while any other status or an
				// empty array shows the empty image; a missing key throws JSONException, which
				// leaves neither shown.
				if(jsonObject.getInt("status")==1){

					postlist = jsonObject.getJSONArray("postlist");
					if(postlist.length()>0) {
						PostedJobsAdapter postedJobsAdapter = new PostedJobsAdapter(postlist);
						recyclerView.setAdapter(postedJobsAdapter);
					}
					else
						emptyPostedJobs.setVisibility(View.VISIBLE);
				}
				else
					emptyPostedJobs.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class PostedJobsAdapter extends RecyclerView.Adapter<PostedJobsAdapter.PostedJobsHolder>{
		private JSONArray jsonArray;
		/**
		 * Holds the last bound position and picks the animation direction: binding 5 after 4 uses
		 * up_from_bottom, while binding 3 after 5 uses down_from_top.
		 */
		private int lastPosition = -1;

		public PostedJobsAdapter(JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		@Override
		public PostedJobsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_or_past_job_row_layout, null);
			return new PostedJobsHolder(view);
		}

		@Override
		public void onBindViewHolder(PostedJobsHolder holder, int position) {
			try {

				Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
				holder.itemView.startAnimation(animation);
				lastPosition = position;

				// org.json's getString turns a JSON null into the text "null", so that value hides
				// the name view instead of showing the word.
				if(jsonArray.getJSONObject(position).getString("sp_full_name").equalsIgnoreCase("null"))
					holder.name.setVisibility(View.GONE);
				else
					holder.name.setText(jsonArray.getJSONObject(position).getString("sp_full_name"));
				holder.title.setText(jsonArray.getJSONObject(position).getString("job_title"));
				holder.date.setText("Date:  " + jsonArray.getJSONObject(position).getString("job_date"));
				holder.time.setText("Time:  " + jsonArray.getJSONObject(position).getString("job_time"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			return jsonArray.length();
		}


		// Every row gets its own view type, so holders are never shared between positions
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		public class PostedJobsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private TextView name,title,date,time;
			ImageView iv_profile_image;

			public PostedJobsHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				iv_profile_image=(ImageView)itemView.findViewById(R.id.iv_profile_image);
				name=(TextView)itemView.findViewById(R.id.tv_profile_name);
				title=(TextView)itemView.findViewById(R.id.tv_job_description);
				date=(TextView)itemView.findViewById(R.id.tv_job_date);
				time=(TextView)itemView.findViewById(R.id.tv_job_date_time);
			}

			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(getActivity(), JobDetailCustomerActivity.class);
					// getLayoutPosition maps the tapped row back to its index in jsonArray, and
					// the whole object is serialised so the detail screen receives every field of
					// that job.
					intent.putExtra("job_data", jsonArray.getJSONObject(getLayoutPosition()).toString());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
