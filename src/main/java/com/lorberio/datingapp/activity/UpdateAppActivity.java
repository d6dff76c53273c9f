/*
 * Shows the activity_update_app layout and does nothing else.
 */
package com.lorberio.datingapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorberio.datingapp.R;

public class UpdateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
    }
}
