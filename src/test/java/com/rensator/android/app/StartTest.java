/*
 * Checks the launch flow in Robolectric: with the first-launch flag removed, skipping the splash
 * opens GuideActivity, whose enter button opens MainActivity, and a later splash skip opens
 * MainActivity directly.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensator.android.app.activity.GuideActivity;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    /**
     * Builds a fresh SplashActivity, taps its skip control and returns the intent it started, or
     * null if it started none.
     */
    private Intent skipSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.ctpSkip).performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesThroughGuideThenStraightToMain() {
        // Clearing this stored flag is what sends the next splash skip to the guide.
        PrefsHelper.remove("firstLaunch2.6.1");
        Intent guide = skipSplash();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btnGoIn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());

        // The first pass must have left the flag set, because a new splash now skips the guide.
        assertEquals(MainActivity.class.getName(), skipSplash().getComponent().getClassName());
    }
}
