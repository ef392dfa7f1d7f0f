/*
 * Drives the loan-platform list screen and a channel's detail screen under Robolectric. Small
 * helpers find views by id, read row texts through ServiceJobsTest's shared helpers, and poll with
 * waitUntil until asynchronous loads have settled. Tests tap tabs, grid cells, check boxes, rows
 * and buttons, then check the next started intent or values fetched again through CommonUtil's
 * task. The three channel tests use different channel keys and phone numbers.
 */
package com.rensator.android.app;

import static com.rensator.android.app.ServiceJobsTest.drag;
import static com.rensator.android.app.ServiceJobsTest.next;
import static com.rensator.android.app.ServiceJobsTest.row;
import static com.rensator.android.app.ServiceJobsTest.rows;
import static com.rensator.android.app.ServiceJobsTest.screen;
import static com.rensator.android.app.ServiceJobsTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rensator.android.app.activity.CommentActivity;
import com.rensator.android.app.activity.ImagePagerActivity;
import com.rensator.android.app.activity.OneKeyApplicationActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.service.LoanActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.request.CommentParams;
import com.rensator.android.app.http.model.response.AllComments2Res;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J31 loan platform search, J32 a channel's page with its comments. */
public class LoanJobsTest extends AppTestBase {

    private static LoanActivity startLoans() throws Exception {
        LoanActivity screen = Robolectric.buildActivity(LoanActivity.class).setup().get();
        // Three platform rows is the unfiltered count that the j31 size waits count down from.
        // Returning on the view alone could let a filter act before the first load.
        waitUntil(() -> screen.findViewById(R.id.rvPlatform) != null && platforms(screen).size() == 3);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rvPlatform);
    }

    /** The first text (name and title) of every platform row. */
    private static List<String> platforms(Activity screen) {
        List<String> names = new ArrayList<>();
        // A row with one text, such as the no-data row that j31NoMatch waits for, is not a
        // platform and is skipped. An empty result therefore gives an empty list.
        for (List<String> row : rows(list(screen))) {
            if (row.size() > 1) {
                names.add(row.get(0));
            }
        }
        return names;
    }

    private static ViewGroup tabs(Activity screen) {
        // The drop-down menu's first child holds the tab headers: child 0 is the amount tab and
        // child 1 the condition tab.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.dropDownMenu)).getChildAt(0);
    }

    /** Opens the amount tab, taps the range and confirms. */
    private static void chooseRange(Activity screen, int range) {
        tabs(screen).getChildAt(0).performClick();
        GridView grid = screen.findViewById(R.id.gvConditions);
        // Gives the grid time to lay out its cells after the tab opens, so getChildAt(range) has a
        // view to click.
        idleFor(50);
        grid.performItemClick(grid.getChildAt(range), range, range);
        ((View) grid.getParent()).findViewById(R.id.btnConfirm).performClick();
    }

    /** Opens the condition tab, ticks the boxes and confirms. */
    private static void chooseConditions(Activity screen, int... boxes) {
        tabs(screen).getChildAt(1).performClick();
        ViewGroup flow = screen.findViewById(R.id.flConditions);
        for (int box : boxes) {
            flow.getChildAt(box).performClick();
        }
        ((View) flow.getParent()).findViewById(R.id.btnConfirm).performClick();
    }

    /** Taps the middle of the child by touch, as a finger would. */
    private static void tap(View parent, View child) {
        int[] p = new int[2], c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        // Gives the child's centre in the parent's coordinates. For example, with the parent at
        // window (0,100) and a 720×200 child at (0,300), x = 0 + 360 = 360 and y = 200 + 100 =
        // 300.
        float x = c[0] - p[0] + child.getWidth() / 2f, y = c[1] - p[1] + child.getHeight() / 2f;
        // A down at time 0 and an up at 50 ms make a short tap rather than a long press, so the
        // list's own touch handling decides which row was hit.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click posted by the touch run before the caller reads the next intent.
        idleFor(500);
    }

    @Test
    public void j31RangeAndConditionsFilterThePlatformsAndARowOpensItsChannel() throws Exception {
        LoanActivity screen = startLoans();
        assertEquals(Arrays.asList("不限", "类型不限"), texts(tabs(screen)));
        assertEquals(Arrays.asList("易贷-凭信用卡提额", "1000-20000元", "身份证", "信用卡", "今日申请:860人", "通过率:72%"),
                rows(list(screen)).get(1));
        // Opening each tab shows its options. The condition tab is tapped again before
        // chooseRange, which opens the amount tab itself.
        tabs(screen).getChildAt(0).performClick();
        idleFor(50);
        assertEquals(Arrays.asList("不限", "2000元以下", "2000-10000元", "10000元以上"),
                texts(screen.findViewById(R.id.gvConditions)));
        tabs(screen).getChildAt(1).performClick();
        assertEquals(Arrays.asList("不限", "身份证", "信用卡", "社保", "公积金"),
                texts(screen.findViewById(R.id.flConditions)));
        tabs(screen).getChildAt(1).performClick();

        chooseRange(screen, 3);
        // Range 3 leaves two of the three platforms.
        waitUntil(() -> platforms(screen).size() == 2);
        assertEquals(Arrays.asList("易贷-凭信用卡提额", "公积金贷-有公积金就能借"), platforms(screen));
        chooseConditions(screen, 1, 2);
        waitUntil(() -> platforms(screen).size() == 1);
        assertEquals(Arrays.asList("易贷-凭信用卡提额"), platforms(screen));
        // After the choices, the tabs show the chosen amount and the two conditions joined into
        // one label.
        assertEquals(Arrays.asList("10000元以上", "身份证、信用卡"), texts(tabs(screen)));

        // After filtering, EasyLoan's platform is the only one, so tapping row 0 opens its
        // channel.
        tap(list(screen), row(list(screen), 0));
        Intent channel = next(screen);
        assertEquals(OneKeyApplicationActivity.class.getName(), screen(channel));
        assertEquals("EasyLoan", channel.getStringExtra("channelKey"));
    }

    @Test
    public void j31NoMatchShowsNoDataAndAllClearsTheOtherConditions() throws Exception {
        LoanActivity screen = startLoans();
        chooseRange(screen, 1);
        // Range 1 is the lowest amount option.
        waitUntil(() -> platforms(screen).size() == 2); // every platform lending under 2000
        chooseConditions(screen, 3);
        // Box 3 is the social-security condition. No platform matches it, so the list holds only
        // the no-data row, which platforms() skips.
        waitUntil(() -> rows(list(screen)).contains(Arrays.asList("暂无数据")));
        assertTrue(platforms(screen).isEmpty());

        // Ticking box 0 checks "no limit" and unchecks the other boxes, so box 3 is cleared. The
        // two platforms from the range filter come back.
        chooseConditions(screen, 0);
        ViewGroup flow = screen.findViewById(R.id.flConditions);
        assertTrue(((CheckBox) flow.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) flow.getChildAt(3)).isChecked());
        waitUntil(() -> platforms(screen).size() == 2);
    }

    /** Opens the channel and waits for its title and its first page of comments (rows with header and footer). */
    private static OneKeyApplicationActivity startChannel(String key, int rows) throws Exception {
        Intent intent = new Intent().putExtra("channelKey", key);
        OneKeyApplicationActivity screen = Robolectric.buildActivity(OneKeyApplicationActivity.class, intent).setup().get();
        // The count includes the header and a footer. QuickCash with no comments expects 2, and
        // EasyLoan with one comment expects 3. FundLoan with 11 comments expects 12: a header, a
        // first page of 10 and a footer.
        waitUntil(() -> text(screen, R.id.tvTitle).length() > 0 && comments(screen).getAdapter().getItemCount() == rows);
        return screen;
    }

    private static RecyclerView comments(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int applicants(String key) throws Exception {
        // Reads the applicant total straight from the server, not from the screen, so the screen's
        // number can be checked against it.
        return CommonUtil.getTask().getPlattitle(key).execute().body().getSumApplyCount();
    }

    @Test
    public void j32ChannelShowsItsDetailsAndApplyingCountsOneMore() throws Exception {
        OneKeyApplicationActivity screen = startChannel("QuickCash", 2);
        assertEquals("快借", text(screen, R.id.tvTitle));
        // Row 0 is the header. It holds the channel's details, the steps and the link for writing
        // a comment.
        assertEquals(Arrays.asList("快借", "-最快10分钟放款", "身份证", "最高额度：", "3000", "申请人数：1200人",
                "审核时间：平均10分钟", "申请流程", "填写资料", ">", "审核", ">", "放款", "用户评论", "我要评论"),
                texts(row(comments(screen), 0)));

        // The scroll view's first child holds the step images. Tapping the second one opens the
        // pager at index 1, with the URLs of all three steps.
        ViewGroup flows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrollView)).getChildAt(0);
        flows.getChildAt(1).performClick();
        Intent pager = next(screen);
        assertEquals(ImagePagerActivity.class.getName(), screen(pager));
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertArrayEquals(new String[]{server.url() + "/img/QuickCash-step0", server.url() + "/img/QuickCash-step1",
                server.url() + "/img/QuickCash-step2"}, pager.getStringArrayExtra("image_urls"));

        // The right-hand title button shows the hotline in a dialog, and confirming starts
        // ACTION_DIAL with a tel: URI.
        screen.findViewById(R.id.tvRight).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0001", ((TextView) call.findViewById(R.id.title)).getText().toString());
        call.findViewById(R.id.btn_ok).performClick();
        Intent dial = next(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0001", dial.getDataString());

        // Applying needs a login. It opens the channel's web page and raises the count from 1200
        // to 1201, both on screen and on the server.
        login("13800138032");
        idleFor(100);
        screen.findViewById(R.id.btnOk).performClick();
        Intent web = next(screen);
        assertEquals(WebActivity.class.getName(), screen(web));
        assertEquals(server.url() + "/#/channel/QuickCash", web.getStringExtra("url"));
        waitUntil(() -> text(screen, R.id.personNum).equals("申请人数：1201人"));
        assertEquals(1201, applicants("QuickCash"));
    }

    @Test
    public void j32LoggedOutApplyLikeAndCommentGoToLogin() throws Exception {
        login("13800138132");
        postComments("EasyLoan", 1);
        // Removing this preference after posting makes the channel open as if logged out, with one
        // comment on the server.
        com.rensator.android.app.utils.prefs.PrefsHelper.remove("cbtk");
        OneKeyApplicationActivity screen = startChannel("EasyLoan", 3);

        // Applying, liking and writing a comment each go to the login screen. The comment box
        // stays hidden.
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), screen(next(screen)));
        row(comments(screen), 1).findViewById(R.id.llLike).performClick();
        assertEquals(LoginActivity.class.getName(), screen(next(screen)));
        row(comments(screen), 0).findViewById(R.id.tvIWouldComment).performClick();
        idleFor(10);
        assertEquals(LoginActivity.class.getName(), screen(next(screen)));
        assertEquals(View.GONE, screen.findViewById(R.id.rlPostComment).getVisibility());
        // Still 860, the count the j31 row showed, so the logged-out apply did not count.
        assertEquals(860, applicants("EasyLoan"));
    }

    private static void postComments(String key, int count) throws Exception {
        // Comments are numbered 评论0 to 评论(count-1) in the order they are posted, so the last one
        // posted is the newest. The responses are not checked.
        for (int i = 0; i < count; i++) {
            CommentParams params = new CommentParams();
            params.setChannelKey(key);
            params.setComment("评论" + i);
            CommonUtil.getTask().postComment(params).execute();
        }
    }

    private static List<AllComments2Res> serverComments(String key) throws Exception {
        // Fetches up to 50 comments from offset 0. The test reads index 0 as the newest comment.
        return CommonUtil.getTask().getAllCommentsByKey(key, 50, 0).execute().body();
    }

    @Test
    public void j32CommentsPageLikeUnlikeAndANewCommentAndRepliesReachTheServer() throws Exception {
        login("13800138232");
        postComments("FundLoan", 11);
        // A second user logs in, so the likes and replies come from someone other than the sender.
        login("13800138233");
        OneKeyApplicationActivity screen = startChannel("FundLoan", 12);
        RecyclerView list = comments(screen);
        // Row 1 is the first comment under the header, which is 评论10. The time at index 1 is
        // skipped.
        List<String> newest = texts(row(list, 1)); // sender, time, likes, text
        assertEquals(Arrays.asList("138****8232", "0", "评论10"), Arrays.asList(newest.get(0), newest.get(2), newest.get(3)));
        // Dragging loads the next page, which holds the eleventh comment. That gives 13 items, and
        // row 12 is the footer saying nothing more is left.
        drag(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("没有更多了", texts(row(list, 12)).get(0));

        row(list, 1).findViewById(R.id.llLike).performClick();
        waitUntil(() -> ((TextView) row(list, 1).findViewById(R.id.tvLikeNo)).getText().toString().equals("1"));
        assertTrue(serverComments("FundLoan").get(0).isIsFavor());
        // Lets the first like's handling finish before the second tap, so the second tap unlikes.
        idleFor(100);
        row(list, 1).findViewById(R.id.llLike).performClick();
        waitUntil(() -> ((TextView) row(list, 1).findViewById(R.id.tvLikeNo)).getText().toString().equals("0"));
        assertEquals(0, serverComments("FundLoan").get(0).getTotalFavor());

        // Replying to row 1 shows the comment box with a hint naming the masked sender. The reply
        // is stored as the first child of that comment, with the sender as its parent.
        row(list, 1).findViewById(R.id.tvComment).performClick();
        idleFor(10);
        EditText input = screen.findViewById(R.id.edtComment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlPostComment).getVisibility());
        assertEquals("回复138****8232：", input.getHint().toString());
        input.setText("说得对");
        screen.findViewById(R.id.btnPostComment).performClick();
        waitUntil(() -> "提交成功,正在审核！".equals(ShadowToast.getTextOfLatestToast()));
        AllComments2Res.ChildrenBean reply = serverComments("FundLoan").get(0).getChildren().get(0);
        assertEquals("说得对", reply.getComment());
        assertEquals("138****8232", reply.getParentSender());

        idleFor(100);
        // The header's link starts a top-level comment instead, so the server count goes from 11
        // to 12 and the new comment is first.
        row(comments(screen), 0).findViewById(R.id.tvIWouldComment).performClick();
        idleFor(10);
        assertEquals("评论：", input.getHint().toString());
        input.setText("放款很快");
        screen.findViewById(R.id.btnPostComment).performClick();
        waitUntil(() -> serverComments("FundLoan").size() == 12);
        assertEquals("放款很快", serverComments("FundLoan").get(0).getComment());

        // CommentActivity replies to the newest comment by its id, then finishes with RESULT_OK.
        // The reply becomes that comment's first child.
        Intent intent = new Intent().putExtra("channelKey", "FundLoan")
                .putExtra("commentId", String.valueOf(serverComments("FundLoan").get(0).getCommentId()));
        CommentActivity commenting = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) commenting.findViewById(R.id.edtComment)).setText("同意");
        commenting.findViewById(R.id.btnCommit).performClick();
        waitUntil(commenting::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(commenting).getResultCode());
        assertEquals("同意", serverComments("FundLoan").get(0).getChildren().get(0).getComment());
    }
}
