/*
 * Shows the signed-in user's notifications and lets a tap mark one as read. onCreate reads user_id
 * from the login preferences and, if the network is up, starts UserNotificationService, whose
 * result either becomes a NotificationAdapter on the RecyclerView or shows the no-record image.
 * The adapter keeps the server's JSONArray and binds rows from it; tapping an unread row changes
 * that array and the row's look, then starts UserNotificationReadStatusService with the same
 * user_id. Both tasks do the web call off the main thread and touch this activity's views only in
 * onPostExecute.
 */
package com.weldetor.handyman.customer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CNotificationActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView ivNoRecordFound;
    private String user_id;
    /**
     * Name of the preferences file that holds the login data; user_id is read from it by key.
     */
    private  String LOGIN_SHARED_PREFERENCE="loginSharedPreference";
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every exception in setup is only printed, so a failure here can leave the screen without
        // views bound and without a request sent.
        try {
            setContentView(R.layout.activity_notification);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setTitle("Notifications");
            setSupportActionBar(toolbar);
            // The bar is not null here because setSupportActionBar has just set it; these two
            // calls show the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            progressBar=(ProgressBar)findViewById(R.id.progressBar);
            ivNoRecordFound=(ImageView)findViewById(R.id.iv_no_record_found);
            recyclerView=(RecyclerView)findViewById(R.id.recyclerView);

            sharedPreferences=getSharedPreferences(LOGIN_SHARED_PREFERENCE,MODE_PRIVATE);
            user_id=sharedPreferences.getString("user_id","");

            // Runs last, after the views that onPostExecute uses have been looked up.
            serviceMethod(user_id);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void  serviceMethod(String user_id){

        // Offline, only a message shows: the progress bar stays hidden and no retry is set up.
        if(NetworkStatusClass.isNetworkStatusAvialable(this)){
            progressBar.setVisibility(View.VISIBLE);
            new UserNotificationService().execute(user_id);
        }else{
            Snackbar.make(findViewById(android.R.id.content),"Please check your internet connection",Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the list for the user id given as its first argument; the web call runs in
     * doInBackground and the views change only in onPostExecute.
     */
    public class UserNotificationService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            return new WebServicesURL().userNotificationMethod(strings[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // The progress bar is hidden first, so it goes away even if parsing below throws.
                // A null result makes toString throw, and the catch only prints it.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("CNotifResponse:",jsonObject.toString());
                // A missing status or notification_list key throws and is caught, so the no-record
                // image does not show in that case, unlike a status other than 1.
                if(jsonObject.getInt("status")== 1){

                    JSONArray jsonArray=jsonObject.getJSONArray("notification_list");
                    // Status 1 with an empty list sets no adapter and shows the no-record image.
                    if(jsonArray.length()>0){
                        NotificationAdapter notificationAdapter=new NotificationAdapter(CNotificationActivity.this,jsonArray);
                        recyclerView.setAdapter(notificationAdapter);
                    }else{
                        ivNoRecordFound.setVisibility(View.VISIBLE);
                    }
                }else{
                    ivNoRecordFound.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
        /**
         * Held by reference: onClick writes read_unread back into these objects, so rows bound
         * later see the new state.
         */
        private JSONArray jsonArray;
        private Context context;
        /**
         * Last bound position, starting at -1 so the first row counts as moving down. Binding 5
         * after 4 loads up_from_bottom; binding 3 after 5 loads down_from_top.
         */
        private int lastPosition = -1;
        public NotificationAdapter(Context context,JSONArray jsonArray){
            this.context=context;
            this.jsonArray=jsonArray;
        }

        @Override
        public NotificationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent the inflater drops the row root's layout parameters, and the
            // RecyclerView gives it default ones.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_row_layout, null);
            NotificationHolder notificationHolder = new NotificationHolder(view);
            return notificationHolder;

        }

        @Override
        public void onBindViewHolder(NotificationHolder holder, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(position);
                // created is split by index: characters 0 to 9 become the date and 11 onward the
                // time, skipping the one at 10, as in a yyyy-MM-dd HH:mm:ss form. A value under 11
                // characters throws, and the catch leaves the remaining fields as the recycled
                // view had them.
                holder.tv_date.setText(jsonObject.getString("created").substring(0,10));
                holder.tv_time.setText(jsonObject.getString("created").substring(11));
                holder.tv_notification.setText(jsonObject.getString("notification"));
                // Only "Y", in any case, switches to the read look. Other values get the unread
                // look back, as a recycled view may carry a read row's look.
                if(jsonObject.getString("read_unread").equalsIgnoreCase("Y"))
                {
                    holder.imageView.setImageResource(R.mipmap.notification_read);
                    holder.cardView.setBackgroundColor(getResources().getColor(R.color.readNotificationBgColor));
                }else{
                    holder.imageView.setImageResource(R.mipmap.notification_unread);
                    holder.cardView.setBackgroundColor(getResources().getColor(R.color.unreadNotificationBgColor));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onViewDetachedFromWindow(NotificationHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops a running slide so the view is not still animating when it is reused for
            // another row.
            holder.itemView.clearAnimation();
        }

        @Override
        public int getItemCount() {
            // The count follows the array given at construction; no later fetch replaces it here.
            return jsonArray.length();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row gets the default type, so all rows share one layout.
            return super.getItemViewType(position);
        }
        public class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView tv_notification,tv_date,tv_time;
            private ImageView imageView;
            private LinearLayout cardView;
            public NotificationHolder(View itemView) {
                super(itemView);
                // The holder listens for taps on the whole row, not on a child view.
                itemView.setOnClickListener(this);
                tv_date=(TextView) itemView.findViewById(R.id.tv_date);
                tv_time=(TextView) itemView.findViewById(R.id.tv_time);
                tv_notification=(TextView) itemView.findViewById(R.id.tv_notification);
                imageView=(ImageView) itemView.findViewById(R.id.iv_notification_icon);
                cardView=(LinearLayout) itemView.findViewById(R.id.cardView);
            }
            @Override
            public void onClick(View view) {
                try{
                    // The layout position serves as the index into jsonArray, which holds while
                    // the shown code never changes the array's length.
                    int position=getLayoutPosition();
                    String read_unread=jsonArray.getJSONObject(position).getString("read_unread");
                    String notification_id=jsonArray.getJSONObject(position).getString("id");
                    // Only unread rows react. The read look and the row's read state are set at
                    // once, before the server answers, and stay even if the call is skipped
                    // offline or fails.
                    if(!read_unread.equalsIgnoreCase("Y")){
                        imageView.setImageResource(R.mipmap.notification_read);
                        cardView.setBackgroundColor(getResources().getColor(R.color.readNotificationBgColor));
                        jsonArray.getJSONObject(position).put("read_unread","Y");
                        if(NetworkStatusClass.isNetworkStatusAvialable(CNotificationActivity.this)){
                            // Argument order matches doInBackground: user id, notification id,
                            // then the new state Y.
                            new UserNotificationReadStatusService().execute(user_id, notification_id,"Y");
                        }else{
                            Snackbar.make(findViewById(android.R.id.content),"Please check your internet connection",Snackbar.LENGTH_LONG).show();
                        }

                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends one notification's read state for a user; its result only matters when the status is
     * not 1.
     */
    public class UserNotificationReadStatusService extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {

            return new WebServicesURL().userNotificationReadStatusMethod(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("CNotifReadStatusRes:",jsonObject.toString());
                // A failed read-status update shows the server's message.
                if(jsonObject.getInt("status")!=1){
                    Snackbar.make(findViewById(android.R.id.content),jsonObject.getString("message"),Snackbar.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
