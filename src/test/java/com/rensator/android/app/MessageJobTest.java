package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rensator.android.app.activity.MessageListActivity;
import com.rensator.android.app.activity.OneKeyApplicationActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.db.CashBusDbHelper;
import com.rensator.android.app.db.CashBusDbManager;
import com.rensator.android.app.model.Message2;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J35: the message centre over the app's SQLite message table. */
public class MessageJobTest extends AppTestBase {

    /** The app's database helper is a static kept for the whole run: each test starts with no messages. */
    @Before
    public void emptyMessageTable() {
        CashBusDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(CashBusDbHelper.MESSAGE_TABLE, null, null);
    }

    private static List<Message2> stored(String username) {
        CashBusDbManager db = new CashBusDbManager(RuntimeEnvironment.getApplication());
        try {
            return db.queryMessages(username);
        } finally {
            db.close();
        }
    }

    /** A message as a push would store it for the user. */
    private static void store(String username, String title, String code, String subcode, String url, long time) {
        Message2 message = new Message2();
        message.setTitle(title);
        message.setDesc(title + "的内容");
        message.setUsername(username);
        message.setCode(code);
        message.setSubcode(subcode);
        message.setUrl(url);
        message.setTime(String.valueOf(time));
        CashBusDbManager db = new CashBusDbManager(RuntimeEnvironment.getApplication());
        try {
            db.insertMessage(message);
        } finally {
            db.close();
        }
    }

    private static MessageListActivity open() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        idleFor(100);
        return activity;
    }

    private static List<String> titles(MessageListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Touches the row at position; held long enough it is a long press. */
    private static void touch(MessageListActivity activity, int position, boolean longPress) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(longPress ? 1000 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }

    /** Pulls the list down by a finger's drag, as for refreshing. */
    private static void pull(MessageListActivity activity) {
        View frame = activity.findViewById(R.id.ptrclassicframeLayout);
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 100, 50 + 60 * i, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 100, 650, 0));
        runFor(3000);
    }

    /**
     * Runs the main looper for this much clock time a millisecond at a time: the list's header
     * scrolls by re-posting itself at once, which idleFor would repeat forever at one instant.
     */
    private static void runFor(long millis) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            for (int i = 0; i < 20 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    private static int contentColour(MessageListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        return ((TextView) list.getChildAt(position).findViewById(R.id.content)).getCurrentTextColor();
    }

    @Test
    public void userMessagesOpenByCodeGetReadDeleteAndRefresh() {
        String phone = "13800350001";
        PrefsHelper.putString("phone", phone);
        store(phone, "审核结果", "text", null, "http://example.invalid/question.html", 2000000000000L);
        store(phone, "评论回复", "CommentReply", "QuickCash", "", 2000000001000L);
        MessageListActivity activity = open();
        assertEquals(Arrays.asList("评论回复", "审核结果"), titles(activity));
        int unread = activity.getResources().getColor(R.color.message_item_content_on);
        assertEquals(unread, contentColour(activity, 1));

        // A "text" message opens its page (question pages get the user) and is read from then on.
        touch(activity, 1, false);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.invalid/question.html?username=" + phone, next.getStringExtra("url"));
        assertEquals(1, stored(phone).get(1).getStatus());
        assertEquals(activity.getResources().getColor(R.color.message_item_content_off), contentColour(activity, 1));

        // A comment reply opens its platform.
        touch(activity, 0, false);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneKeyApplicationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QuickCash", next.getStringExtra("channelKey"));
        assertTrue(activity.isFinishing());

        // Long press, confirm: gone from the list and the database.
        activity = open();
        touch(activity, 1, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这条消息吗?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        idleFor(1000);
        assertEquals(Arrays.asList("评论回复"), titles(activity));
        assertEquals(1, stored(phone).size());

        // A message that arrived meanwhile shows after a pull.
        store(phone, "新消息", "text", null, "", 2000000002000L);
        pull(activity);
        assertEquals(Arrays.asList("新消息", "评论回复"), titles(activity));
    }

    @Test
    public void aReadMessageWithoutCodeOpensAgain() {
        String phone = "13800350002";
        PrefsHelper.putString("phone", phone);
        store(phone, "通知", null, null, "", 2000000000000L);
        touch(open(), 0, false); // read from now on
        MessageListActivity activity = open();
        touch(activity, 0, false);
        // the credit guide, which asks for the user (under a hidden prefs key)
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeMessageForTheLoggedOutStaysAndTheHotlinePanelOpens() {
        MessageListActivity activity = open();
        assertEquals(Arrays.asList("欢迎进入易贷宝"), titles(activity));
        assertEquals(1, stored("11111111111").size());
        // Its code asks for the user (under a hidden prefs key): the login screen, still unread.
        touch(activity, 0, false);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, stored("11111111111").get(0).getStatus());
        // It cannot be deleted, and opening again makes no second one.
        touch(activity, 0, true);
        assertNull(ShadowDialog.getLatestDialog());
        activity = open();
        assertEquals(1, stored("11111111111").size());

        activity.findViewById(R.id.message_contact_hotline_button).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotline_container).getVisibility());
        activity.onBackPressed();
        idleFor(1000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hotline_container).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
