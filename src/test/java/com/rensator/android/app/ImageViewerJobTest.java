/*
 * Opens ImagePagerActivity with three image URLs starting at index 1. It checks the
 * "position/total" indicator, the title, the shown page's URL argument and that its picture loads.
 * It then checks that a left swipe moves to the last page and that close finishes the screen.
 * shownPage finds the on-screen fragment by comparing each page view's left edge with the pager's
 * scroll offset, and swipeLeft builds a drag from raw touch events.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensator.android.app.activity.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J36: the full-screen image pages. */
public class ImageViewerJobTest extends AppTestBase {

    /** The page in view. */
    private static Fragment shownPage(ImagePagerActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager also keeps neighbouring pages laid out; only the shown one starts at the
        // pager's scroll offset, e.g. page 1 of width W sits at left W when scrollX is W.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager
                    && fragment.getView().getLeft() == pager.getScrollX()) {
                return fragment;
            }
        }
        // Fails the test when no page lines up with the scroll offset.
        throw new AssertionError("no page in view");
    }

    /** Swipes the pager from right to left. */
    private static void swipeLeft(ViewPager pager) {
        // Every event shares this down time, so the pager reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 28 px in 100 ms take x from 272 to 20, a fast 280 px drag to the left.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - 28 * i, 200, 0));
        }
        // Lifts at the last position, 110 ms after the down event.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 20, 200, 0));
        // Lets the settle animation finish so the indicator shows the new page.
        idleFor(1000);
    }

    @Test
    public void showsTheImagesFromTheGivenIndexAndCloses() throws Exception {
        String[] urls = {server.url() + "/img/flow0", server.url() + "/img/flow1", server.url() + "/img/flow2"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_urls", urls).putExtra("image_index", 1).putExtra("title", "快借");
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // Lets the pager lay out its pages before they are looked up.
        idleFor(100);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView indicator = activity.findViewById(R.id.tvIndicator);
        // The indicator counts from one, so index 1 of 3 reads "2/3".
        assertEquals("2/3", indicator.getText().toString());
        assertEquals("快借", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(urls[1], shownPage(activity).getArguments().getString("url"));

        // The page's picture arrives from the server; Picasso hands it on after a delay of the paused clock.
        ImageView photo = shownPage(activity).getView().findViewById(R.id.photoView);
        // At most 500 rounds of a 50 ms clock step plus a 10 ms real sleep, giving the loading
        // thread real time while the paused clock moves on.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            idleFor(50);
            Thread.sleep(10);
        }
        assertTrue(photo.getDrawable() != null);
        // The loading spinner is hidden once the picture is shown.
        assertEquals(android.view.View.GONE, shownPage(activity).getView().findViewById(R.id.pbLoading).getVisibility());

        swipeLeft(pager);
        assertEquals("3/3", indicator.getText().toString());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
