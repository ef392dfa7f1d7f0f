package com.rensator.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a first launch would, with the server stand-in as its server: the splash runs
 * out, the guide is entered, and the home screen loads. Each screen's visible texts are printed.
 * Run it with the README's start command.
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        PrefsHelper.remove("firstLaunch2.6.1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        idleFor(4000);
        Activity guide = open(next(splash));
        print(guide);
        guide.findViewById(R.id.btnGoIn).performClick();
        Activity main = open(next(guide));
        // The first page of the show-order feed has arrived when the footer stops loading.
        waitUntil(() -> !((MainActivity) main).loading);
        idleFor(100);
        print(main);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
