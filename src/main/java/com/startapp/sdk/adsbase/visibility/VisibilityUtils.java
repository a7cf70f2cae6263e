/*
 * Decides whether a view is shown with enough of its area on screen.
 */
package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

public final class VisibilityUtils {

    /** True when the view is shown with at least visibilityThreshold percent of its area on screen. */
    public static boolean isViewVisible(View view, int visibilityThreshold) {
        Rect rect = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        // Cross-multiplies instead of dividing: a 100x100 view with 50x100 visible at threshold 50
        // gives 500000 >= 500000, so true.
        return 100L * rect.width() * rect.height() >= visibilityThreshold * area;
    }
}
