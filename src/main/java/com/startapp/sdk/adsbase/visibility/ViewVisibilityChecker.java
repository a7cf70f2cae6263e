/*
 * Polls on the main thread whether a weakly held view meets a visibility threshold, handing each
 * result to a listener whose return value decides whether polling continues; a collected view is
 * passed on as null.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewVisibilityChecker {
    private final Handler handler;
    private final WeakReference<View> viewRef;
    private final int visibilityThreshold;

    public interface VisibilityListener {
        /**
         * Returning false ends polling; the first call comes 100 ms after construction.
         */
        boolean onUpdate(boolean visible);
    }

    public ViewVisibilityChecker(View view, int visibilityThreshold, final VisibilityListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.viewRef = new WeakReference<>(view);
        this.visibilityThreshold = visibilityThreshold;
        // Re-checks every 100 ms for as long as the listener returns true.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (listener.onUpdate(VisibilityUtils.isViewVisible(viewRef.get(), visibilityThreshold))) {
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    public final void stop() {
        // A null token removes every pending runnable on this private handler, ending the poll
        // chain.
        this.handler.removeCallbacksAndMessages(null);
    }
}
