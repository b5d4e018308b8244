/*
 * Shows a chat conversation in a RecyclerView, one row per message, with each message held as a
 * map of string fields. Each row layout holds both an admin bubble and a user bubble. Binding
 * reads the message's user_type entry, shows one bubble, hides the other, and fills that bubble's
 * message and date views. Because the list sits in a static field, the row count and every bind
 * use whichever list the most recent constructor call supplied.
 */
package com.evvevio.app.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ViewHolder> {
    ArrayList<Integer> alImage;
    Context context;
    public static String operatorName;
    /**
     * Each map is one message, read through the Constants keys user_type, msg and date. Every map
     * must carry a user_type entry, because its value is compared directly in onBindViewHolder.
     */
    public static ArrayList<HashMap<String, String>> ChatList;
    int row_index = 0;

    public ChatRoomAdapter(Context context, ArrayList<HashMap<String, String>> ChatList) {
        this.context = context;
        // ChatList is static, so creating another adapter replaces the list that every instance
        // reads.
        this.ChatList = ChatList;
        this.alImage = alImage;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the row its layout params from
        // the RecyclerView and leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chatroom_list_data, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // user_type "1" marks a message from the admin
        if(ChatList.get(i).get(Constants.user_type).equals("1"))
        {
            // Both visibilities are set on every bind because holders are recycled; a holder last
            // used for a user message would otherwise keep its user bubble showing.
            viewHolder.llUser.setVisibility(View.GONE);
            viewHolder.llAdmin.setVisibility(View.VISIBLE);
            // A map with no msg or date entry passes null to setText, and the TextView then shows
            // empty text.
            viewHolder.tvAdminMsg.setText(ChatList.get(i).get(Constants.msg));
            viewHolder.tvDateTime.setText(ChatList.get(i).get(Constants.date));

        }else {
            viewHolder.llUser.setVisibility(View.VISIBLE);
            viewHolder.llAdmin.setVisibility(View.GONE);
            viewHolder.tvUserMessage.setText(ChatList.get(i).get(Constants.msg));
            viewHolder.tvUserDatetime.setText(ChatList.get(i).get(Constants.date));

        }

    }


    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the latest adapter was given.
        return ChatList.size();
    }

    /**
     * Looks up the row's views once for each inflated row, so that binds reuse them instead of
     * searching the layout each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime,tvAdminMsg,tvUserDatetime,tvUserMessage;
        ImageView ivUser,ivAdmin;
        private LinearLayout llUser,llAdmin;

        public ViewHolder(View itemView) {
            super(itemView);


            tvDateTime =  itemView.findViewById(R.id.tvDateTime);
            tvAdminMsg =  itemView.findViewById(R.id.tvAdminMsg);
            tvUserDatetime =  itemView.findViewById(R.id.tvUserDatetime);
            tvUserMessage =  itemView.findViewById(R.id.tvUserMessage);
            ivUser =  itemView.findViewById(R.id.ivUser);
            ivAdmin =  itemView.findViewById(R.id.ivAdmin);
            llAdmin = itemView.findViewById(R.id.llAdmin);
            llUser = itemView.findViewById(R.id.llUser);


        }

    }
}
