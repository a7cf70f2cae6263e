/*
 * Robolectric tests for ViewVisibilityChecker, given a view, a percent threshold and a callback
 * that records each boolean result in updates. Main-looper time is advanced by fixed amounts to
 * count how many checks run and what each one reports.
 */
package com.startapp.sdk.adsbase.visibility;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityCheckerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> updates = new ArrayList<>();

    /**
     * Adds a 100x100 view shifted down by y pixels, so a negative y pushes part of it off the top.
     */
    private View showView(float y) {
        View view = new View(activity);
        view.setTranslationY(y);
        activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    private ViewVisibilityChecker watch(View view, int threshold) {
        return new ViewVisibilityChecker(view, threshold, updates::add);
    }

    @Test
    public void reportsVisibleViewEvery100msUntilStopped() {
        ViewVisibilityChecker checker = watch(showView(0), 50);
        // Two results after 250 ms fit checks at 100 and 200 ms, with none at construction.
        idleMainLooper(250, MILLISECONDS);
        assertEquals("[true, true]", updates.toString());
        checker.stop();
        // Another 500 ms adds nothing, so stop cancels the pending check.
        idleMainLooper(500, MILLISECONDS);
        assertEquals(2, updates.size());
    }

    @Test
    public void thresholdHiddenAndGoneViews() {
        // With 50 of its 100 rows on screen, the view is exactly 50 percent visible, so threshold
        // 50 passes and 51 fails.
        View half = showView(-50);
        watch(half, 50);
        watch(half, 51);
        View hidden = showView(0);
        hidden.setVisibility(View.INVISIBLE);
        watch(hidden, 0);
        watch(null, 0);
        // The invisible and null views report false even at threshold 0, and results arrive in the
        // order the checkers were built.
        idleMainLooper(100, MILLISECONDS);
        assertEquals("[true, false, false, false]", updates.toString());
    }
}
