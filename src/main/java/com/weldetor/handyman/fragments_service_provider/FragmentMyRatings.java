/*
 * Lists the reviews a service provider has received. onCreateView sets up the list and calls
 * serviceMethod, which reads the stored user id and, when online, starts MyRatingsService. That
 * task shows the progress bar and fetches the rating details through WebServicesURL. On status 1
 * with a non-empty rating_list it binds the array to MyRatingsAdapter; any other status, or an
 * empty list, shows the no-record image instead. Each row shows the rating, reviewer name, review
 * text and creation date from one JSON object.
 */
package com.weldetor.handyman.fragments_service_provider;

import android.content.Context;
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyRatings extends Fragment {
    private RecyclerView recyclerView;
    private ImageView ivNoRecordFound;
    private ProgressBar progressBar;
    private String sp_id;
    SharedPreferences sharedPreferences;
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null if inflation throws; the catch then prints the error and null is returned.
        View view=null;
        try {
            getActivity().setTitle("My Ratings");
            view = inflater.inflate(R.layout.fragment_my_ratings, container, false);
            ivNoRecordFound=(ImageView)view.findViewById(R.id.iv_no_record_found);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
            recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Runs before onCreateView returns, so getView() is still null during this call and
            // serviceMethod shows its message in the activity's content view.
            serviceMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void serviceMethod(){
        try {
            sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
            // An empty id is used when no login is stored, and the request is still sent with it.
            sp_id = sharedPreferences.getString("user_id","");
            if(NetworkStatusClass.isNetworkStatusAvialable(getActivity())){
                // Only the id is passed, and doInBackground reads it as strings[0].
                new MyRatingsService().execute(sp_id);
            }else {
                Snackbar.make(getActivity().findViewById(android.R.id.content),"Please check your internet connection",Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyRatingsService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the background call, so the progress bar
            // appears before any network work starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            return new WebServicesURL().spRatingReviewDetailMethod(strings[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                // A null response throws here. That leaves the progress bar hidden and shows
                // neither the list nor the no-record image.
                Log.e("RatingResponse:", jsonObject.toString());
                if(jsonObject.getInt("status") == 1){
                    JSONArray jsonArray = jsonObject.getJSONArray("rating_list");
                    if(jsonArray.length() > 0){
                        MyRatingsAdapter adapter = new MyRatingsAdapter(jsonArray);
                        recyclerView.setAdapter(adapter);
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

    public class MyRatingsAdapter extends RecyclerView.Adapter<MyRatingsAdapter.MyRatingsHolder>{
        /**
         * The value -1 means the first bound row counts as moving down the list and uses
         * up_from_bottom.
         */
        private int lastPosition = -1;
        private JSONArray jsonArray;

        public MyRatingsAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        /**
         * Returning the position gives every row its own view type. The RecyclerView therefore
         * reuses a holder only for the same position and creates a new holder for each new row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public MyRatingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_rating_row_layout, null);
            return new MyRatingsHolder(view);
        }

        @Override
        public void onBindViewHolder(MyRatingsHolder holder, int position) {
            try {
                // When scrolling reaches higher positions, rows slide up from the bottom.
                // Returning to an earlier position, such as 3 after 9, slides the row down from
                // the top.
                Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                // The rating arrives as a string and is parsed to a float; for example, "4.5"
                // gives four and a half stars. A non-numeric value throws, is printed, and leaves
                // the remaining fields of that row unset.
                holder.ratingBar.setRating(Float.parseFloat(jsonObject.getString("rating")));
                holder.name.setText(jsonObject.getString("username"));
                holder.description.setText(jsonObject.getString("review"));
                // The "created" value is shown exactly as the server sends it, with no date
                // formatting.
                holder.date.setText(jsonObject.getString("created"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        public class MyRatingsHolder extends RecyclerView.ViewHolder{

            private RatingBar ratingBar;
            private TextView name;
            private TextView description;
            private TextView time;
            private TextView date;
            public MyRatingsHolder(View itemView) {
                super(itemView);
                ratingBar = (RatingBar)itemView.findViewById(R.id.rating_bar);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                description = (TextView) itemView.findViewById(R.id.tv_detail);
                date = (TextView) itemView.findViewById(R.id.tv_date);
            }
        }
    }
}
