/*
 * Shows one match's conversation: the screen reads the match, its user id and the message type
 * from the launching intent, fetches the messages for matchId and lists them under a header of
 * like history. Sending posts the text, then fetches the whole list again and refreshes the match
 * list. Tapping the name opens the match's profile in ViewUserActivity. The static chatActivity
 * field points at the open screen from onCreate until onDestroy, so another screen can finish it.
 */
package com.lorberio.datingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.LikeAdapter;
import com.lorberio.datingapp.model.SendMsgModel;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The conversation with one match: its likes and comments, the messages, and sending a message.
 */
public class ChatActivity extends BaseActivity {
    private static final String TAG = "ChatActivity";
    /**
     * The open chat; ViewUserActivity finishes it after acting on the match's profile.
     */
    public static ChatActivity chatActivity;

    /**
     * Names the conversation for getMessages; sent messages are addressed by uid, not by this id.
     */
    private String matchId;
    /**
     * The match's user id: it is the profile opened from the header and the target of every sent
     * message.
     */
    private String uid;
    /**
     * Not used by this screen except to pass it on to the profile it opens.
     */
    private String msgType;
    private String myUserId;
    private EditText etMessage;
    private ListView messageListView;
    /**
     * The message adapter is backed by this same list, so it must be changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private ArrayList<JsonObject> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatactivity);
        chatActivity = this;
        matchId = getIntent().getStringExtra(Constant.MATCHID);
        uid = getIntent().getStringExtra(Constant.UID);
        msgType = getIntent().getStringExtra(Constant.MSG_TYPE);
        // With the default "" no message's from_id can equal it, so every row is placed on the
        // match's side.
        myUserId = PreferenceConnector.readString(this, "USER_ID", "");

        TextView txtName = findViewById(R.id.txtName);
        ImageView imgUser = findViewById(R.id.imgUser);
        txtName.setText(getIntent().getStringExtra(Constant.USERNAME));
        Glide.with(this).load(getIntent().getStringExtra(Constant.IMAGE)).centerCrop()
                .placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(imgUser);

        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.userLayout).setOnClickListener(v -> openProfile());

        messageListView = findViewById(R.id.messageListView);
        // The like history is the message list's header, so it scrolls with the messages.
        messageListView.addHeaderView(new LikeAdapter(this, Constant.getMessagedMatches()).getView(0, null, messageListView), null, false);
        // The header goes in before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        messageAdapter = new MessageAdapter();
        messageListView.setAdapter(messageAdapter);

        etMessage = findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> send());

        // The first load; send calls it again after each message that the server accepts.
        getMessages();
    }

    private void openProfile() {
        Intent intent = new Intent(this, ViewUserActivity.class);
        intent.putExtra(Constant.RELOAD_USER_INFO, true);
        intent.putExtra(Constant.USER_ID, uid);
        intent.putExtra(Constant.MSG_TYPE, msgType);
        startActivity(intent);
    }

    /**
     * Replaces the whole list with the server's copy rather than appending, so repeated calls
     * never duplicate rows; a response without a body, such as an error status, leaves the old
     * list shown.
     */
    private void getMessages() {
        retrofitInterface.getMessages(Constant.getheader(getApplicationContext()), matchId).enqueue(new Callback<ArrayList<JsonObject>>() {
            @Override
            public void onResponse(Call<ArrayList<JsonObject>> call, Response<ArrayList<JsonObject>> response) {
                if (response.body() != null) {
                    messages.clear();
                    messages.addAll(response.body());
                    messageAdapter.notifyDataSetChanged();
                    // getCount includes the header row, so count minus one is the last message;
                    // with no messages it selects the header at index 0.
                    messageListView.setSelection(messageListView.getCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<JsonObject>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Text is trimmed first, so a message of only spaces sends nothing and leaves the keyboard
     * open.
     */
    private void send() {
        String message = etMessage.getText().toString().trim();
        if (message.length() == 0) {
            return;
        }
        hideKeyboard(etMessage);
        SendMsgModel sendMsgModel = new SendMsgModel();
        // As ViewUserActivity sends it: the target is the match, the "to" id is the user's own id.
        sendMsgModel.setTarget_id(uid);
        sendMsgModel.setTo_id(myUserId);
        sendMsgModel.setText(message);
        // On failure, or on a response with no body, the text stays in the box so the user can
        // send it again.
        retrofitInterface.sendMessage(Constant.getheader(getApplicationContext()), sendMsgModel).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.body() != null) {
                    // The box is cleared only once the server has returned a body; the list is
                    // then reloaded so the new message appears in the server's order.
                    etMessage.setText("");
                    getMessages();
                    // The match list shows the conversation with its last message.
                    Constant.refreshMatchList(ChatActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not point at a destroyed screen.
        chatActivity = null;
    }

    /**
     * One row per message: the user's own messages on the right, the match's on the left.
     */
    private class MessageAdapter extends ArrayAdapter<JsonObject> {
        /**
         * Passing R.id.txtMessage makes the base class inflate chat_message_item and find the text
         * view inside it; the list given is the activity's messages list itself.
         */
        MessageAdapter() {
            super(ChatActivity.this, R.layout.chat_message_item, R.id.txtMessage, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class puts each item's toString into txtMessage, which would be the raw
            // JSON, so the text is set again below. The cast requires the layout's root to be a
            // LinearLayout.
            LinearLayout row = (LinearLayout) super.getView(position, convertView, parent);
            JsonObject message = getItem(position);
            TextView txtMessage = row.findViewById(R.id.txtMessage);
            txtMessage.setText(message.get("text").getAsString());
            // Example: with myUserId "42", a message whose from_id is "42" is pushed to the end
            // side and one from any other id to the start side.
            row.setGravity(myUserId.equals(message.get("from_id").getAsString()) ? Gravity.END : Gravity.START);
            return row;
        }
    }
}
