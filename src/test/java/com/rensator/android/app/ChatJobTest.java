/*
 * Robolectric tests drive the customer-service chat screen from the chat library, opened through
 * the app's startSupportChat. Helpers type and send, click, or idle the main looper for 1000 ms,
 * which is long enough for the delayed answers to land, and texts reads back the message rows.
 * Each test uses its own uid, so its history on the service belongs to it alone.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.sobot.chat.activity.DCRCActivity;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J33: the customer-service chat opened by startSupportChat. Service answers come 300 ms later. */
public class ChatJobTest extends AppTestBase {

    /** Opens the chat as the app does for the stored phone (each test its own: the service is static). */
    private static SobotChatActivity openChat(String phone) {
        // startSupportChat reads the stored phone and passes it as the chat uid, as the assertion
        // below checks.
        PrefsHelper.putString("phone", phone);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.startSupportChat();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(phone, intent.getStringExtra("uid"));
        // The chat activity is built from the intent the host started, so it receives the same
        // extras.
        SobotChatActivity chat = Robolectric.buildActivity(SobotChatActivity.class, intent).setup().get();
        // Idling lets the greeting arrive before the caller reads the list.
        idleFor(1000);
        return chat;
    }

    private static void ask(SobotChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.sobot_input)).setText(text);
        chat.findViewById(R.id.sobot_send).performClick();
        // After sending, the input is cleared (checked in the first test) and the idle covers the
        // delayed answer.
        idleFor(1000);
    }

    private static void click(SobotChatActivity chat, int id) {
        chat.findViewById(id).performClick();
        idleFor(1000);
    }

    /** The texts of the chat list's messages, top to bottom. */
    private static List<String> texts(SobotChatActivity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.sobot_message_list)).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only adapter items that are ZhiChiMessageBase instances are collected, and their
            // answer text is taken in list order.
            if (item instanceof ZhiChiMessageBase) {
                texts.add(((ZhiChiMessageBase) item).getAnswer().getMsg());
            }
        }
        return texts;
    }

    /** The list's "查看更多消息" row. */
    private static View loadMoreRow(SobotChatActivity chat) {
        ListView list = chat.findViewById(R.id.sobot_message_list);
        // It assumes position 0 of the list is the load-more row and takes its first child, the
        // clickable view.
        return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
    }

    @Test
    public void robotGreetsAndAnswersAQuestion() {
        SobotChatActivity chat = openChat("13800330001");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.sobot_title_layout).getVisibility());
        assertEquals("智能客服", chat.getTitle().toString());
        // Indices are positional: the greeting is 0, each question and answer follow, so the first
        // question and answer are 1 and 2.
        assertEquals("您好，我是智能客服，请问有什么可以帮您？", texts(chat).get(0));

        ask(chat, "审核需要多久");
        List<String> texts = texts(chat);
        assertEquals("审核需要多久", texts.get(1));
        assertEquals("提交申请后一般在1-3个工作日内完成审核，结果会以消息通知您。", texts.get(2));
        assertEquals("", ((EditText) chat.findViewById(R.id.sobot_input)).getText().toString());

        // A question the robot does not know: its question list and the transfer tip.
        ask(chat, "今天天气怎么样");
        texts = texts(chat);
        // The second question sits at 3, so the unknown-answer text and the transfer tip land at 4
        // and 5.
        assertEquals("抱歉，这个问题我还不会回答。您可以问我这些问题：", texts.get(4));
        assertEquals("您可以点击“转人工”联系人工客服", texts.get(5));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.sobot_transfer).getVisibility());
    }

    @Test
    public void historyPagesEndInNoMoreAndClearEmptiesTheChat() {
        // The first session leaves a question and answer on the service. A second screen for the
        // same uid starts empty and can bring them back only by loading more.
        ask(openChat("13800330002"), "如何还款");

        SobotChatActivity chat = openChat("13800330002");
        loadMoreRow(chat).performClick();
        idleFor(1000);
        List<String> texts = texts(chat);
        assertEquals("如何还款", texts.get(0));
        assertEquals("进入“我的账单”，选择待还账单后点击“立即还款”即可。", texts.get(1));
        // The loaded page places the older messages above the greeting, oldest first.
        assertEquals("您好，我是智能客服，请问有什么可以帮您？", texts.get(2));

        loadMoreRow(chat).performClick();
        idleFor(1000);
        assertEquals("没有更多消息了", texts(chat).get(0));
        // Once no more pages remain, the load-more row is hidden.
        assertEquals(View.GONE, loadMoreRow(chat).getVisibility());

        click(chat, R.id.sobot_clear);
        // Clearing empties the list and, as the next steps show, the service's history too, while
        // the load-more row becomes visible again.
        assertTrue(texts(chat).isEmpty());
        // The service forgot them too: the next page is "no more" at once.
        assertEquals(View.VISIBLE, loadMoreRow(chat).getVisibility());
        loadMoreRow(chat).performClick();
        idleFor(1000);
        assertEquals(1, texts(chat).size());
        assertEquals("没有更多消息了", texts(chat).get(0));
    }

    @Test
    public void voiceCancelledFirstInAClearedChatLeavesNothing() {
        SobotChatActivity chat = openChat("13800330006");
        // Clearing first means the list is empty before recording, so any row afterwards comes
        // from the voice input.
        click(chat, R.id.sobot_clear);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.sobot_voice_switch);
        View speak = chat.findViewById(R.id.sobot_press_speak_button);
        // Pressing the speak button adds a placeholder row, and the cancel event below removes it
        // again.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(100);
        assertEquals(1, texts(chat).size()); // the recording placeholder
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        idleFor(1000);
        assertTrue(texts(chat).isEmpty());
    }

    @Test
    public void transferQueuesWithNoAgentOnDutyOrShowsOffline() {
        SobotChatActivity chat = openChat("13800330003");
        click(chat, R.id.sobot_transfer);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.sobot_queue_layout).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.sobot_transfer).getVisibility());
        List<String> texts = texts(chat);
        // With no agent on duty, the transfer shows the queue, hides the transfer button and ends
        // the list with the queue notice.
        assertTrue(texts.get(texts.size() - 1).startsWith("当前客服繁忙，您已进入排队"));
        click(chat, R.id.sobot_evaluate);
        assertEquals("暂时无法评价", ShadowToast.getTextOfLatestToast());

        // While queued the robot is silent, and a minute without an agent brings a notice.
        ask(chat, "如何还款");
        assertEquals("如何还款", texts(chat).get(texts(chat).size() - 1));
        // A full simulated minute passes without an agent, which posts the waiting notice.
        idleFor(60000);
        assertEquals("客服正忙，请耐心等待", texts(chat).get(texts(chat).size() - 1));

        // An agent-only service with no agent on duty goes offline.
        Intent intent = new Intent().putExtra("uid", "13800330004").putExtra("init_mode_type", 2);
        SobotChatActivity agentOnly = Robolectric.buildActivity(SobotChatActivity.class, intent).setup().get();
        idleFor(1000);
        assertEquals(View.VISIBLE, agentOnly.findViewById(R.id.sobot_offline_layout).getVisibility());
        assertEquals(View.GONE, agentOnly.findViewById(R.id.sobot_queue_layout).getVisibility());
    }

    @Test
    public void evaluationOnlyAfterChattingAndOnlyOnce() {
        SobotChatActivity chat = openChat("13800330005");
        click(chat, R.id.sobot_evaluate);
        // Before any chat the evaluate button gives only a toast and starts no screen.
        assertEquals("咨询后才能评价服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());

        ask(chat, "如何申请额度");
        click(chat, R.id.sobot_evaluate);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(DCRCActivity.class.getName(), intent.getComponent().getClassName());
        // The evaluation screen gets its client model through the "bundle" extra, and it is "301"
        // here.
        assertEquals("301", intent.getBundleExtra("bundle").getString("current_client_model"));

        DCRCActivity dcrc = Robolectric.buildActivity(DCRCActivity.class, intent).setup().get();
        dcrc.findViewById(R.id.sobot_dcrc_submit).performClick();
        // Submitting without a rating is refused, so a rating of 4 is set before submitting again.
        assertEquals("请先选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dcrc.findViewById(R.id.sobot_dcrc_rating)).setRating(4);
        dcrc.findViewById(R.id.sobot_dcrc_submit).performClick();
        idleFor(1000);
        assertTrue(dcrc.isFinishing());
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());

        click(chat, R.id.sobot_evaluate);
        // After one evaluation, a second tap gives a toast and starts no screen.
        assertEquals("您已完成评价", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
