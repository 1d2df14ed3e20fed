package com.cyvavex.robyte.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Events posted from worker threads are delivered on the main thread.
 */
public class Bus extends com.squareup.otto.Bus {

    public static final Bus bus = new Bus();

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private Bus() {
        // ANY turns off Otto's thread check; post() moves delivery to the main thread itself.
        super(ThreadEnforcer.ANY);
    }

    public static Bus getBus() {
        return bus;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // Events handed off this way arrive later, after the posting thread has moved on.
            mainThread.post(() -> Bus.super.post(event));
        }
    }
}
