package com.lorberio.datingapp.listener;

/**
 * A generic four-argument callback; each user fixes what the four slots mean.
 */
public interface OnClickCallback<A, B, C, D> {
    void onClickCallBack(A a, B b, C c, D d);
}
