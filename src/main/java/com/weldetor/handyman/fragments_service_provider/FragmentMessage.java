/*
 * Provides a local chat screen. Each send appends the trimmed text to an in-memory list and
 * rebuilds the adapter, so messages last only as long as this fragment instance and are not sent
 * anywhere. MessageAdapter splits rows between two bubble layouts by position alone, not by any
 * sender data, and animates each row according to scroll direction.
 */
package com.weldetor.handyman.fragments_service_provider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldetor.handyman.R;

import java.util.ArrayList;

public class FragmentMessage extends Fragment {
    private RecyclerView recyclerView;
    /**
     * This list is shared with every adapter built below; each adapter's constructor stores this
     * same list object.
     */
    private ArrayList<String> mesaageList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Messages");
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        final EditText et_mesage = (EditText) view.findViewById(R.id.et_message);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Stacking from the end keeps the newest message at the bottom, next to the input field.
        linearLayoutManager.setStackFromEnd(true);
        view.findViewById(R.id.iv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the untrimmed text, so a message of only spaces passes
                // and is stored as an empty string after trim.
                if (!et_mesage.getText().toString().isEmpty()) {
                    mesaageList.add(et_mesage.getText().toString().trim());
                    // A new adapter is set on every send instead of notifying the old one, which
                    // rebinds all rows and starts lastPosition again at -1.
                    MessageAdapter adapter = new MessageAdapter(mesaageList);
                    recyclerView.setAdapter(adapter);
                    et_mesage.setText("");
                }
            }
        });
        return view;
    }

    public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the last bound position and is used to choose the entry animation. The value -1
         * makes the first bind count as moving down the list.
         */
        private int lastPosition = -1;
        private ArrayList<String> messageList = new ArrayList<>();

        public MessageAdapter(ArrayList<String> messageList) {
            this.messageList = messageList;
        }

        /**
         * Positions cycle through 0, 1 and 2. For example, rows 0, 3 and 6 use the other-user
         * layout, while rows 1, 2, 4 and 5 use the logged-in layout.
         */
        @Override
        public int getItemViewType(int position) {
            // 0 ==> other user, anything else ==> logged in user layout
            return position % 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {//other user
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_user_message_row_layout, null);
                return new OtherUserMessageHolder(view);
            } else {//logged in user
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logged_in_user_message_row_layout, null);
                return new LoggedInUserMessageHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding a position above the previous one, such as 5 after 4, slides the row up from
            // the bottom. A lower one, such as 2 after 7, slides it down from the top.
            Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
            // Types 1 and 2 share one case because onCreateViewHolder maps every non-zero type to
            // LoggedInUserMessageHolder, so the cast matches.
            switch (holder.getItemViewType()) {
                case 0: //other user
                    OtherUserMessageHolder otherUserMessageHolder = (OtherUserMessageHolder) holder;
                    otherUserMessageHolder.message.setText(messageList.get(position));
                    break;
                case 1:
                case 2: //logged in user
                    LoggedInUserMessageHolder loggedInUserMessageHolder = (LoggedInUserMessageHolder) holder;
                    loggedInUserMessageHolder.message.setText(messageList.get(position));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }

        public class OtherUserMessageHolder extends RecyclerView.ViewHolder {

            private ImageView iv_profile_image;
            private TextView message;

            public OtherUserMessageHolder(View itemView) {
                super(itemView);
                iv_profile_image = (ImageView) itemView.findViewById(R.id.iv_profile_image);
                message = (TextView) itemView.findViewById(R.id.tv_o_user_message);
            }
        }

        public class LoggedInUserMessageHolder extends RecyclerView.ViewHolder {

            private ImageView iv_profile_image;
            private TextView message;

            public LoggedInUserMessageHolder(View itemView) {
                super(itemView);
                iv_profile_image = (ImageView) itemView.findViewById(R.id.iv_profile_image);
                message = (TextView)itemView.findViewById(R.id.tv_l_user_message);
            }
        }
    }
}
