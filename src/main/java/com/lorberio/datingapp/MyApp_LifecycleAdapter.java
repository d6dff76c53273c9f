/*
 * Routes process lifecycle events to MyApp: ON_START calls onMoveToForeground, ON_STOP calls
 * onMoveToBackground, and every other event, including the onAny pass, does nothing.
 */
package com.lorberio.datingapp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApp_LifecycleAdapter implements GeneratedAdapter {

    final MyApp mReceiver;

    MyApp_LifecycleAdapter(MyApp receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, the method runs only when approveCall allows it, so a method already
            // invoked for this event is skipped.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                mReceiver.onMoveToBackground();
            }
            return;
        }
    }
}
