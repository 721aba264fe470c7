/*
 * Lists the signed-in service provider's notifications and marks them read when tapped. onCreate
 * reads "user_id" from the "loginSharedPreference" file into sp_id, and serviceMethod, if the
 * network check passes, runs SPNotificationService, whose result becomes a NotificationAdapter
 * over the returned "notification_list" array. The adapter binds date, time, text and read or
 * unread styling from each JSON object in that array. Tapping an unread row restyles it, writes
 * "Y" into the same array and runs SPNotificationReadStatusService with sp_id, the notification id
 * and "Y". sp_id and the adapter's JSONArray are shared state that the activity, the adapter and
 * its holders all read, and the holders also write to the array.
 */
package com.weldetor.handyman.service_provider;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPNotificationActivity extends AppCompatActivity {
    /**
     * Made visible when the server status is not 1 or the list is empty; no shown code hides it
     * again.
     */
    private ImageView ivNoRecordFound;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    /**
     * Same literal as SharedPreferenceDBClass.LOGIN_SHARED_PREFERENCE; sp_id is read from whatever
     * file this name opens.
     */
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";
    /**
     * Read once in onCreate and reused by NotificationHolder.onClick for every mark-read request.
     */
    private String sp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setTitle("Notifications");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            progressBar = findViewById(R.id.progressBar);
            ivNoRecordFound = findViewById(R.id.iv_no_record_found);
            recyclerView = findViewById(R.id.recyclerView);
            // One vertical span lays the rows out as a plain vertical list.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            sharedPreferences = getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
            // A missing "user_id" gives "", which is still passed on to the server call.
            sp_id = sharedPreferences.getString("user_id", "");

            serviceMethod(sp_id);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void serviceMethod(String sp_id){
        // When offline only a snackbar shows; the request is not queued or retried.
        boolean network = NetworkStatusClass.isNetworkStatusAvialable(SPNotificationActivity.this);
        if (network) {
            progressBar.setVisibility(View.VISIBLE);
            SPNotificationService spNotificationService = new SPNotificationService();
            spNotificationService.execute(sp_id);
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    /**
     * The provider id arrives as strings[0]; the network call runs off the main thread and
     * onPostExecute updates views on the main thread.
     */
    public class SPNotificationService extends AsyncTask<String, String, JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.spNotificationMethod(strings[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try{
                // Hidden before parsing, so it also clears when the response is null or malformed;
                // a null response then throws at toString, is caught, and neither list nor
                // no-record image appears.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("CNotifResponse:",jsonObject.toString());
                int st=jsonObject.getInt("status");
                if (st == 1){
                    JSONArray jsonArray = jsonObject.getJSONArray("notification_list");
                    // A successful but empty list sets no adapter and shows the no-record image.
                    if (jsonArray.length()>0){
                        NotificationAdapter notificationAdapter = new NotificationAdapter(SPNotificationActivity.this, jsonArray);
                        recyclerView.setAdapter(notificationAdapter);
                    } else {
                        ivNoRecordFound.setVisibility(View.VISIBLE);
                    }

                }else {
                    ivNoRecordFound.setVisibility(View.VISIBLE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the same JSONArray instance the service returned, so read flags written by onClick
     * persist when a row is scrolled away and bound again.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
        private Context context;
        private JSONArray jsonArray;
        /**
         * Position of the most recently bound row, starting at -1 so the first bind always counts
         * as moving down.
         */
        private int lastPosition = -1;

        public NotificationAdapter(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @NonNull
        @Override
        public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // With a null parent, the row root's layout_* attributes are not applied against the
            // RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row_layout, null);
            NotificationHolder notificationHolder = new NotificationHolder(view);
            return notificationHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
            // The animation direction follows scroll direction: binding 0, 1, 2 in turn uses
            // up_from_bottom each time; if lastPosition is 5 and position 2 binds next, 2 is not
            // greater than 5, so down_from_top is used.
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastPosition = position;

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                // The first ten characters of "created" become the date and everything from index
                // 11 the time, skipping the character at index 10; a value shorter than ten
                // characters throws, is caught, and leaves the row partly bound.
                String date = jsonObject.getString("created").substring(0,10);
                String time = jsonObject.getString("created").substring(11);
                holder.tv_date.setText(date);
                holder.tv_time.setText(time);
                holder.tv_notification.setText(jsonObject.getString("notification"));
                String readUnread = jsonObject.getString("read_unread");
                // "Y" in any case means already read. Any other value gets the unread look back,
                // as a recycled view may carry a read row's look.
                if (readUnread.equalsIgnoreCase("Y")){
                    holder.imageView.setImageResource(R.mipmap.notification_read);
                    holder.cardView.setBackgroundColor(getResources().getColor(R.color.readNotificationBgColor));
                } else {
                    holder.imageView.setImageResource(R.mipmap.notification_unread);
                    holder.cardView.setBackgroundColor(getResources().getColor(R.color.unreadNotificationBgColor));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onViewDetachedFromWindow(@NonNull NotificationHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops a running entry animation so the view is not still moving when it is recycled
            // for another row.
            holder.itemView.clearAnimation();
        }

        @Override
        public int getItemCount() {
            // Length of the array given at construction; the service only builds the adapter when
            // this is above zero.
            return jsonArray.length();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so the default single view type is kept.
            return super.getItemViewType(position);
        }

        public class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tv_date, tv_time, tv_notification;
            private ImageView imageView;
            private LinearLayout cardView;

            public NotificationHolder(@NonNull View itemView) {
                super(itemView);
                // The holder itself handles taps, so onClick reads the row through
                // getLayoutPosition rather than a bound index.
                itemView.setOnClickListener(this);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_notification = itemView.findViewById(R.id.tv_notification);
                imageView = itemView.findViewById(R.id.iv_notification_icon);
                cardView = itemView.findViewById(R.id.cardView);
            }

            @Override
            public void onClick(View view) {
                try {
                    // Current laid-out position, used directly as the index into jsonArray.
                    int pos = getLayoutPosition();
                    String readUnread = jsonArray.getJSONObject(pos).getString("read_unread");
                    String notifId = jsonArray.getJSONObject(pos).getString("id");
                    // Read rows do nothing on tap. Unread rows are restyled and marked read in
                    // jsonArray at once, before the server answers.
                    if (!readUnread.equalsIgnoreCase("Y")){
                        imageView.setImageResource(R.mipmap.notification_read);
                        cardView.setBackgroundColor(getResources().getColor(R.color.readNotificationBgColor));
                        jsonArray.getJSONObject(pos).put("read_unread", "Y");
                        boolean network = NetworkStatusClass.isNetworkStatusAvialable(SPNotificationActivity.this);
                        if (network) {
                            SPNotificationReadStatusService spNotificationReadStatusService = new SPNotificationReadStatusService();
                            // Arguments are consumed in this order as strings[0], strings[1] and
                            // strings[2] by SPNotificationReadStatusService.
                            spNotificationReadStatusService.execute(sp_id, notifId, "Y");
                        } else {
                            // Offline, the row still stays marked read locally in jsonArray and on
                            // screen, but the server is not told and no retry follows.
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the read status for one notification; started only from NotificationHolder.onClick,
     * one task per tap on an unread row.
     */
    public class  SPNotificationReadStatusService extends AsyncTask<String, String, JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.spNotificationReadStatusMethod(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try{
                // The list load already hid this bar; hiding it again has no visible effect.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("CNotifReadStatusRes:",jsonObject.toString());
                int st=jsonObject.getInt("status");
                // A failed update shows the server's message, but the row keeps the read styling
                // already applied.
                if (st != 1){
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), jsonObject.getString("message"), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



}
