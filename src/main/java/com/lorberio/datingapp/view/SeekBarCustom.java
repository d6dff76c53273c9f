/*
 * Limits a seek bar to the values 0, 1 and 2 and passes each progress change, together with the
 * bar itself, to a one-method listener. Touch start and stop events are dropped.
 */
package com.lorberio.datingapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar of three steps (0, 1, 2) that reports the chosen step.
 */
public class SeekBarCustom extends AppCompatSeekBar {

    public SeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum stays at 0, so a maximum of 2 gives three positions.
        setMax(2);
    }

    /**
     * This overloads the platform setter rather than overriding it, because it takes the nested
     * interface. Each call replaces the wrapped listener.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for progress set from code, because fromUser is not checked.
                listener.onOnSeekBarValueChange(SeekBarCustom.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(SeekBarCustom seekBar, int value);
    }
}
