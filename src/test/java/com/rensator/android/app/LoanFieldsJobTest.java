/*
 * Tests PersonInfoActivity, which lists a channel's extra loan fields under group headers and
 * takes the loan amount and duration from a quota popup. open() fetches the quota from the server,
 * passes it in the intent and waits until field names are shown. The helpers walk the window's
 * view tree to find rows by label, read inputs and error strips, and read back what the server
 * stored. Tests cover the popup and picker, refusal of malformed ID, QQ and e-mail values, what a
 * valid commit posts, and a list row reused for another field.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensator.android.app.activity.PersonInfoActivity;
import com.rensator.android.app.adapter.LoanFieldAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.BorrowingRecordsRes;
import com.rensator.android.app.http.model.response.LoanfieldParams;
import com.rensator.android.app.views.stickylistview.StickyListHeadersListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J34: a channel's extra loan fields on PersonInfoActivity, the quota popup and postFieldvalue. */
public class LoanFieldsJobTest extends AppTestBase {

    private static PersonInfoActivity open(String channelKey) throws Exception {
        // The quota is fetched synchronously before the activity is built, so it arrives in the
        // intent extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
                .putExtra("channelKey", channelKey)
                .putExtra("quotaParams", CommonUtil.getTask().getQuota(channelKey).execute().body());
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        // At least one shown field name means the field list has loaded.
        waitUntil(() -> !texts(activity, R.id.name).isEmpty());
        return activity;
    }

    /** The texts of all shown views with this id. */
    private static List<String> texts(Activity activity, int id) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), id, out, null);
        return out;
    }

    private static void collect(View view, int id, List<String> texts, List<View> views) {
        // isShown is true only when the view and all its ancestors are visible; either list may be
        // null, so one walk fills texts, views or both.
        if (view.getId() == id && view.isShown()) {
            if (texts != null) {
                // Assumes every view with the id is a TextView.
                texts.add(((TextView) view).getText().toString());
            }
            if (views != null) {
                views.add(view);
            }
        }
        // Walks depth-first in child order, so texts come out in screen order, which the list
        // assertions rely on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts, views);
            }
        }
    }

    /** The row of the field with this name. */
    private static View row(Activity activity, String fieldName) {
        List<View> names = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), R.id.name, null, names);
        for (View name : names) {
            if (((TextView) name).getText().toString().equals(fieldName)) {
                // The row is the label's grandparent, the view that holds the input and error
                // strip.
                return (View) name.getParent().getParent();
            }
        }
        // The first label with the name wins; this is reached when none matches.
        throw new AssertionError("no field " + fieldName);
    }

    private static EditText input(Activity activity, String fieldName) {
        return row(activity, fieldName).findViewById(R.id.inputEdt);
    }

    private static void commit(Activity activity) {
        activity.findViewById(R.id.btnCommit).performClick();
        // Gives the checks and the post time to run.
        idleFor(1000);
    }

    /** The field's error strip is open with its warning. */
    private static void assertRefused(Activity activity, String fieldName) {
        View row = row(activity, fieldName);
        // A height above zero means the error strip has opened.
        assertTrue(row.findViewById(R.id.errorLayout).getHeight() > 0);
        assertEquals(fieldName + "格式不正确", ((TextView) row.findViewById(R.id.waringTv)).getText().toString());
    }

    /** The values the server keeps for the channel's fields, by field name. */
    private static String serverValue(String channelKey, String fieldName) throws Exception {
        // Fields come back grouped; the first field with the name gives its stored value, null
        // when nothing was saved.
        for (List<LoanfieldParams> group : CommonUtil.getTask().getLoanfield(channelKey).execute().body().values()) {
            for (LoanfieldParams field : group) {
                if (field.getFieldName().equals(fieldName)) {
                    return field.getValue();
                }
            }
        }
        // Fails when the server lists no field with this name.
        throw new AssertionError("no field " + fieldName);
    }

    /** Drags the wheel up by about this many rows and lets it come to rest. */
    private static void spin(View wheel, int rows) {
        // Assumes about 40 px per wheel row; one row is a 40 px drag.
        float step = 40 * rows;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spread over a second make a slow drag rather than a fling.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, 10, 300 - step * i / 10, 0));
        }
        // Lifting at 3000 ms, long after the last move, adds no fling speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 300 - step, 0));
        // Lets the wheel come to rest on a row.
        idleFor(1500);
    }

    @Test
    public void fieldsAndChosenQuotaReachTheServer() throws Exception {
        login("13800340001");
        PersonInfoActivity activity = open("EasyLoan");
        // Two groups, each with one field.
        assertEquals(Arrays.asList("身份信息", "学历信息"), texts(activity, R.id.header));
        assertEquals(Arrays.asList("身份证号", "学历"), texts(activity, R.id.name));
        assertEquals("金额:1000元", ((TextView) activity.findViewById(R.id.money)).getText().toString());
        assertEquals("时长:3个月", ((TextView) activity.findViewById(R.id.day)).getText().toString());

        // The quota popup opens at the header's amount; its last step, 20000 yuan, over 6 months.
        activity.findViewById(R.id.chooseLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView popupMoney = popup.getContentView().findViewById(R.id.tvMoney);
        assertEquals("1000元", popupMoney.getText().toString());
        SeekBar money = popup.getContentView().findViewById(R.id.seekbarMoney);
        // The maximum progress is the popup's last amount step.
        money.setProgress(money.getMax());
        ((SeekBar) popup.getContentView().findViewById(R.id.seekbarDay)).setProgress(1);
        // Only the amount text is checked here; the duration shows once the popup is confirmed.
        assertEquals("20000元", popupMoney.getText().toString());
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals("金额:20000元", ((TextView) activity.findViewById(R.id.money)).getText().toString());
        assertEquals("时长:6个月", ((TextView) activity.findViewById(R.id.day)).getText().toString());

        // The education picker.
        row(activity, "学历").performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // One row down the list from the starting choice.
        spin(wheel.findViewById(R.id.wvvOpeningBank), 1);
        wheel.findViewById(R.id.confirm).performClick();
        assertEquals("硕士及以上", input(activity, "学历").getText().toString());

        // A wrong ID number is refused: nothing is sent.
        input(activity, "身份证号").setText("110105194912310021");
        // This number differs from the accepted one only in its last character, and the commit
        // sends nothing.
        commit(activity);
        // Null because the server never received the field.
        assertNull(serverValue("EasyLoan", "身份证号"));
        assertRefused(activity, "身份证号");

        input(activity, "身份证号").setText("11010519491231002X");
        commit(activity);
        // The post is asynchronous, so the test waits for the stored value.
        waitUntil(() -> "11010519491231002X".equals(serverValue("EasyLoan", "身份证号")));
        assertEquals("硕士及以上", serverValue("EasyLoan", "学历"));
        // The first record on page 1 (10 per page) holds the loan this commit created.
        BorrowingRecordsRes.DatasBean.ItemsBean loan = CommonUtil.getTask().getBorrowingRecords(1, 10).execute()
                .body().getDatas().get(0).getItems().get(0);
        assertEquals("20000", loan.getAmount());
        // The duration stored is the one chosen in the popup.
        assertEquals("6个月", loan.getDays());
    }

    @Test
    public void wrongQqAndEmailAreRefused() throws Exception {
        login("13800340002");
        PersonInfoActivity activity = open("QuickCash");
        EditText qq = input(activity, "QQ");
        EditText mail = input(activity, "邮箱");
        // Each field is checked when it loses focus, so moving focus after typing shows that
        // field's toast.
        qq.requestFocus();
        qq.setText("0123");
        mail.requestFocus();
        assertEquals("QQ填写不正确", ShadowToast.getTextOfLatestToast());
        mail.setText("abc@");
        qq.requestFocus();
        assertEquals("邮箱填写不正确", ShadowToast.getTextOfLatestToast());
        commit(activity);
        // Neither refused value was stored.
        assertNull(serverValue("QuickCash", "QQ"));
        assertNull(serverValue("QuickCash", "邮箱"));
        assertRefused(activity, "QQ");
        assertRefused(activity, "邮箱");
    }

    @Test
    public void aRowReusedForAnotherFieldShowsAndStoresOnlyThatField() throws Exception {
        login("13800340003");
        PersonInfoActivity activity = open("QuickCash");
        input(activity, "QQ").setText("12345678");
        // The list hands the QQ row to the e-mail field, as it does when the form scrolls.
        StickyListHeadersListView list = activity.findViewById(R.id.personInfoList);
        LoanFieldAdapter adapter = (LoanFieldAdapter) list.getAdapter();
        // Passing the QQ row as convertView for position 1, the e-mail field, mimics recycling
        // while scrolling.
        EditText box = adapter.getView(1, row(activity, "QQ"), list).findViewById(R.id.inputEdt);
        // The reused input is cleared rather than keeping the QQ text.
        assertEquals("", box.getText().toString());
        box.setText("a@example.com");
        // Typing into the reused row changes only the e-mail item; the QQ item keeps its value.
        assertEquals("12345678", ((LoanfieldParams) adapter.getItem(0)).getValue());
        assertEquals("a@example.com", ((LoanfieldParams) adapter.getItem(1)).getValue());
    }
}
