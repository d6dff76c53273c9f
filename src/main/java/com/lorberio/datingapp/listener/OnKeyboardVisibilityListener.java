package com.lorberio.datingapp.listener;

/**
 * Told whether the soft keyboard has become visible or hidden.
 */
public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
