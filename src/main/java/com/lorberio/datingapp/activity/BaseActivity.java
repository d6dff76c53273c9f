/*
 * Supplies each subclass screen with a Retrofit-built backend interface, created once per
 * onCreate, and a helper that closes the soft keyboard.
 */
package com.lorberio.datingapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;

/**
 * Parent of the app's screens: gives each one the backend interface and a keyboard helper.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until onCreate below has run, so a subclass must call super.onCreate before it
     * makes any request.
     */
    public RetrofitInterface retrofitInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new interface is created for each screen instance, built from the client that
        // RetrofitClient returns for this context.
        retrofitInterface = RetrofitClient.getClient(this).create(RetrofitInterface.class);
    }

    /**
     * Closes the soft keyboard attached to the window that holds the given view; flag 0 asks for
     * no special hiding behaviour.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
