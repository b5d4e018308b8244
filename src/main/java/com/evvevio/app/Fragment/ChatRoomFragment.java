/*
 * Chat screen that loads the conversation with an authenticated GET and sends with an
 * authenticated POST, both using the stored token. The static fields are set in onResume and
 * cleared in onPause, so together they show whether a chat is in the foreground. The static
 * receiver uses openChat to reload that chat when a refresh broadcast arrives. A successful send
 * clears the box and starts a fresh load, which replaces the adapter and scrolls to the newest
 * line.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.evvevio.app.Adapter.ChatRoomAdapter;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conversation with the admin, and a box to write to it. While it is open, pushes post no
 * notification but reload it instead (GcmIntentService).
 */
@SuppressLint("ValidFragment")
public class ChatRoomFragment extends Fragment {
    /**
     * GcmIntentService posts a notification only while this is set: true except while the chat is
     * open.
     */
    public static boolean checkNotification = true;
    /**
     * Non-null while the chat is open; GcmIntentService then broadcasts "ChatRefresh".
     */
    public static String check = null;
    /**
     * The resumed instance, kept static so the static receiver can reach it. It is null while
     * paused, so broadcasts arriving then do nothing.
     */
    private static ChatRoomFragment openChat;
    /**
     * MainActivity registers this for the local "ChatRefresh" broadcast: it reloads the open chat.
     */
    public static BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (openChat != null) {
                // The task is an inner class, so it needs the open fragment as its outer instance.
                openChat.new GetChatRoomServerAsync().execute();
            }
        }
    };

    private RecyclerView recycler_view;
    private EditText edt_message;
    /**
     * Cached when the view is built; the tasks use it for preferences and toasts after they
     * finish.
     */
    Context context;

    public ChatRoomFragment() {
    }

    public ChatRoomFragment(String checker) {
        // The no-argument constructor leaves MainActivity.checeker untouched; only this one writes
        // it.
        MainActivity.checeker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        edt_message = (EditText) view.findViewById(R.id.edt_message);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        context = getContext();

        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_message.getText().toString().length() == 0) {
                    Toast.makeText(context, "Enter Message", Toast.LENGTH_LONG).show();
                } else if (Utils.isNetworkAvailable(getActivity(), true)) {
                    // The text is passed as the task argument and read back as args[0] off the
                    // main thread.
                    new PostChatServerAsync().execute(edt_message.getText().toString());
                }
            }
        });

        // The first load happens when the view is built; offline, the list stays empty until a
        // send or broadcast reloads it.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetChatRoomServerAsync().execute();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set together here and cleared together in onPause, so the three values never disagree
        // while the fragment is resumed.
        checkNotification = false;
        check = "ChatRoom";
        openChat = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        checkNotification = true;
        check = null;
        openChat = null;
    }

    /**
     * GETs the conversation: admin lines (user_type "1") and the user's own, each with msg and date.
     */
    class GetChatRoomServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected JSONObject doInBackground(String... args) {
            // The GET sends an empty parameter map; the token alone identifies the user.
            return jsonParser.makeHttpRequest(Constants.Url + Constants.getChatRoom, "GET",
                    new HashMap<String, String>(), Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                if (json != null && json.getString(Constants.flag).equals("true")) {
                    JSONArray data = json.getJSONArray(Constants.data);
                    ArrayList<HashMap<String, String>> chatList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // Every field is stored as a string for ChatRoomAdapter.
                            map.put(key, object.getString(key));
                        }
                        chatList.add(map);
                    }
                    // A new adapter replaces the old one on every load rather than updating it.
                    recycler_view.setAdapter(new ChatRoomAdapter(context, chatList));
                    // Jumps to the newest message, for example position 4 when there are 5.
                    recycler_view.scrollToPosition(chatList.size() - 1);
                } else if (json != null) {
                    Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * POSTs the typed message as msg; on success the box is cleared and the chat reloaded.
     */
    class PostChatServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            // Opened here and closed at the start of onPostExecute, whatever the outcome.
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.msg, args[0]);
            return jsonParser.makeHttpRequest(Constants.Url + Constants.chateplay, "POST", KeyParams,
                    Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                if (json != null && json.getString(Constants.flag).equals("true")) {
                    edt_message.getText().clear();
                    new GetChatRoomServerAsync().execute();
                } else if (json != null) {
                    Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
