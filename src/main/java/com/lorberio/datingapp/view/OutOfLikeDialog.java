/*
 * Shows the out-of-likes screen as a fragment whose three buttons each run a Runnable that the
 * host supplies through the setters. onCreateView only wraps these fields in click listeners. The
 * fragment never removes itself, so closing it is left to the runnables. A button whose runnable
 * was never set throws NullPointerException when tapped.
 */
package com.lorberio.datingapp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorberio.datingapp.R;

/**
 * Full-screen notice shown when no likes are left. Each button hands over to the host's listener,
 * which removes this fragment.
 */
public class OutOfLikeDialog extends Fragment {

    private Runnable goldClickListener;
    private Runnable boostClickListener;
    private Runnable notNowListener;

    public static OutOfLikeDialog newInstance() {
        return new OutOfLikeDialog();
    }

    public void setGoldClickListener(Runnable goldClickListener) {
        this.goldClickListener = goldClickListener;
    }

    public void setBoostClickListener(Runnable boostClickListener) {
        this.boostClickListener = boostClickListener;
    }

    public void setNotNowListener(Runnable notNowListener) {
        this.notNowListener = notNowListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.out_of_like_dialog, container, false);
        // The field is read at tap time, so a runnable set after the view was created still takes
        // effect.
        view.findViewById(R.id.btnGold).setOnClickListener(v -> goldClickListener.run());
        view.findViewById(R.id.btnBoost).setOnClickListener(v -> boostClickListener.run());
        view.findViewById(R.id.btnNotNow).setOnClickListener(v -> notNowListener.run());
        return view;
    }
}
