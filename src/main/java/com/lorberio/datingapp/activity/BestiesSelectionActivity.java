/*
 * Shows a list of options read from a bundled JSON asset and pre-checks the ones named in the
 * comma-separated text it was started with. The adapter reports changes through a callback that
 * shows or hides the Done button. Done broadcasts the adapter's selection under BESTIES_SELECTION,
 * limited to this app's package, and then closes the screen. While resumed, the screen also
 * listens for CUSTOMNOTIFICATIONVIEW broadcasts and draws each one as a NotificationView inside
 * the fragment container; the receiver is registered in onResume and unregistered in onPause, so
 * these two calls must stay paired.
 */
package com.lorberio.datingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.ProfileEditProfileSelectionAdapter;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.view.NotificationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BestiesSelectionActivity extends BaseActivity {

    private static final String TAG = "ProfileEditSelectionAct";
    @BindView(R.id.listview)
    ListView listview;
    private ProfileEditProfileSelectionAdapter profileEditProfileSelectionAdapter;
    @BindView(R.id.txtHint)
    TextView txtHint;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.btnDone)
    ImageView btnDone;
    /**
     * Holds the trimmed, non-empty entries parsed from the incoming selection text; loadData
     * replaces it on each call.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private String selection;

    /**
     * Runs only between onResume and onPause, and turns each broadcast's title and msg extras into
     * an on-screen notification.
     */
    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");
            showNotification(id, title, msg);
        }
    };

    public void showNotification(String id, String title, String msg) {

        // A new view is added on every call, so several notifications can be stacked in the
        // container at once.
        NotificationView customNotificationView = new NotificationView(BestiesSelectionActivity.this);
        fragmentContainer.addView(customNotificationView);
        customNotificationView.initView(fragmentContainer, title, msg);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestiesselectionactivity);
        ButterKnife.bind(this);

        // Null when the starting intent carries no selection extra; loadData then starts with
        // nothing checked.
        selection = getIntent().getStringExtra(Constant.Selection);
        // Must run after ButterKnife.bind, because loadData sets the adapter on the bound list
        // view.
        loadData();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDoneClick();
            }
        });

    }

    private void loadData() {
        profileEditProfileSelectionAdapter = new ProfileEditProfileSelectionAdapter(BestiesSelectionActivity.this);
        listview.setAdapter(profileEditProfileSelectionAdapter);

        selected = new ArrayList<>();
        if (selection != null) {
            // Splits on commas and drops blank parts: " Hiking, ,Movies" gives " Hiking", " " and
            // "Movies", which become the entries "Hiking" and "Movies".
            String[] selectedbaklava = selection.split(",");
            if (selectedbaklava != null && selectedbaklava.length > 0) {

                for (int index = 0; index < selectedbaklava.length; index++) {
                    String baklava = selectedbaklava[index].trim();
                    if (baklava.length() > 0) {
                        selected.add(baklava);
                    }
                }
            }
        }
        // Reads the bestie_array key from data/bestie_array.json; an unreadable or malformed asset
        // yields an empty list.
        ArrayList<String> lookOutArray = getData("bestie_array");
        profileEditProfileSelectionAdapter.addData(lookOutArray, selected, 3, false, false, false);

        // An extra of "-1" hides Done and "1" shows it; any other value leaves its visibility as
        // it is.
        profileEditProfileSelectionAdapter.setItemClickCallback(new OnClickCallback<String
                , String, String, Integer>() {
            @Override
            public void onClickCallBack(String item, String action, String extra, Integer position) {
                if (extra.equals("-1")) {
                    btnDone.setVisibility(View.INVISIBLE);
                } else if (extra.equals("1")) {
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void btnDoneClick() {

        // This is the action that BestiesSettingsActivity listens for, and setPackage keeps the
        // broadcast inside this app.
        Intent item = new Intent(Constant.BESTIES_SELECTION);
        item.setPackage(getPackageName());
        item.putExtra(Constant.SelectionData, profileEditProfileSelectionAdapter.getSelection());
        sendBroadcast(item);

        // The broadcast is sent before the screen closes, so the settings screen's receiver, which
        // stays registered while that screen is paused, gets the new text.
        onBackPressed();
    }

    public ArrayList<String> getData(String type) {

        // Any failure below is caught and logged, so callers get whatever items were added before
        // it, possibly none.
        ArrayList<String> items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(type));
            // Returns null if the key is absent; the loop below then throws, and the catch turns
            // that into an empty result.
            JSONArray jsonArray = jsonObject.optJSONArray(type);


            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "getData: " + e.getMessage());
        }
        return items;
    }

    /**
     * Reads the whole asset in one read, sized by available(), and decodes it as UTF-8; on
     * IOException it returns an empty string, which getData's JSON parse then rejects.
     */
    public String loadJSONFromAsset(String type) {
        String json = "";
        try {
            InputStream is = getAssets().open("data/" + type + ".json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so only
            // broadcasts from within the app reach it.
            registerReceiver(customNotificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customNotificationReceiver, filter);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume registered; unregistering one that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(customNotificationReceiver);
    }

}
