/*
 * These Robolectric tests drive the identity-profile, card-binding and saved-card screens against
 * the test server inherited from AppTestBase, signing in with login first wherever the screen
 * needs a user. The pick, spin and text helpers tap an item in a list dialog, drag a wheel picker
 * until it settles, and read a TextView. Each test builds its activity with setup(), drives the
 * views, and then checks two things: what the screen shows, and what the server holds. The server
 * side is read by executing CommonUtil.getTask() calls synchronously. waitUntil and idleFor, also
 * inherited, run the main looper until asynchronous responses have been applied.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.activity.service.BankCardListActivity;
import com.rensator.android.app.activity.service.PersonBindCardActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.spinnerwheel.AbstractWheel;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24 identity profile, J25 binding a bank card, J26 picking a saved card. */
public class ProfileJobsTest extends AppTestBase {

    /** Opens the row's list dialog and taps the item with this text. */
    private static void pick(View row, String text) throws Exception {
        // The click must open a MaterialDialog, because the latest dialog is cast to one and any
        // other dialog type fails the cast.
        row.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // RecyclerView binds its rows on layout, so the items only exist as children once the
        // dialog has been laid out.
        waitUntil(() -> list.getChildCount() > 0);
        // Only rows currently laid out are searched, so an item that has not been laid out is
        // missed and ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(com.afollestad.materialdialogs.R.id.md_title);
            if (item.getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                // Idling lets the dialog dismiss and the row's TextView take the chosen value
                // before the caller asserts on it.
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Drags the wheel up by a finger's length and lets it come to rest; returns the item it shows. */
    private static int spin(AbstractWheel wheel) {
        // The finger goes down at y=300 and moves up 12px every 100ms, ending at y=180 after ten
        // moves. It then lifts two seconds after the last move, so the drag is 120px with almost
        // no velocity and the wheel does not fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, 10, 300 - 12 * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 180, 0));
        // The wheel needs time to snap to the nearest item. Its resulting index depends on item
        // height, so callers use the returned index rather than a fixed one.
        idleFor(1500);
        return wheel.getCurrentItem();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void j24ProfileFilledInStopsAtTheHiddenIdNumberPattern() throws Exception {
        login("13800138024");
        AddProfileActivity screen = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.cetName)).setText("张三");
        ((EditText) screen.findViewById(R.id.cetIdNo)).setText("11010519491231002X");
        // Each label must match an option exactly as the server sends it, otherwise pick throws.
        pick(screen.findViewById(R.id.llOccupation), "上班族"); // the server's jobTypes
        pick(screen.findViewById(R.id.llIncome), "2000-5000元"); // the server's incomeRanges
        pick(screen.findViewById(R.id.llCreditCard), "有");
        pick(screen.findViewById(R.id.llAccumulationFund), "无");

        assertEquals("上班族", text(screen, R.id.tvOccupation));
        assertEquals("2000-5000元", text(screen, R.id.tvIncome));
        // RegexUtils' ID-number pattern is a hidden (empty) string: no ID number passes it, so
        // commit stays disabled and postProfile is never sent.
        assertFalse(screen.findViewById(R.id.btnCommit).isEnabled());
        // An empty stored CardNo shows the profile was never saved locally.
        assertEquals("", PrefsHelper.getString("CardNo"));
        // Reading the profile back from the server confirms nothing was posted for this user.
        assertNull(CommonUtil.getTask().getProfile().execute().body().getCardNo());
    }

    @Test
    public void j24RowsWithoutTheirOptionsSayNoData() throws Exception {
        // Nothing listens on port 1 of the loopback address, so every request fails with a
        // connection error and the option lists stay empty.
        CommonUtil.DOMAIN = "http://127.0.0.1:1"; // the options request fails
        AddProfileActivity screen = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        // The toast appears synchronously on the click, because the options never arrived.
        screen.findViewById(R.id.llOccupation).performClick();
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
        idleFor(1);
        // Without the reset, the next assertion would still see the first toast and pass even if
        // the income row showed nothing.
        ShadowToast.reset();
        screen.findViewById(R.id.llIncome).performClick();
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j25CardFilledInStopsAtTheHiddenProvinceJoiner() throws Exception {
        login("13800138025");
        PersonBindCardActivity screen = Robolectric.buildActivity(PersonBindCardActivity.class).setup().get();
        EditText cardNo = screen.findViewById(R.id.cetCardNo);
        // Appending one digit at a time runs the card-number formatter on each keystroke, as
        // typing would. The 19 digits come out as four groups of four and one group of three.
        for (char digit : "6222020200112233446".toCharArray()) {
            cardNo.append(String.valueOf(digit));
        }
        assertEquals("6222 0202 0011 2233 446", cardNo.getText().toString());
        // The phone field starts filled with the signed-in user's number.
        assertEquals("13800138025", text(screen, R.id.cetPhone));

        screen.findViewById(R.id.llOpenBank).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        int bank = spin(banks.findViewById(R.id.wvvOpeningBank));
        banks.findViewById(R.id.confirm).performClick();
        // The expected bank name is looked up with the wheel's settled index, so the check holds
        // wherever the drag lands.
        assertEquals(screen.getResources().getStringArray(R.array.bank_item)[bank], text(screen, R.id.tvOpenBank));

        screen.findViewById(R.id.llOpenCity).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // The left wheel holds the provinces, and its index selects from province_item.
        int province = spin(cities.findViewById(R.id.left));
        cities.findViewById(R.id.confirm).performClick();
        assertFalse(cities.isShowing());
        String provinceName = screen.getResources().getStringArray(R.array.province_item)[province];
        // The picker joins province and city with a hidden (empty) string, so the screen finds no
        // "-" to split at: the city stays unset and commit asks for the province and city again.
        String shown = text(screen, R.id.tvOpenCity);
        // The shown text must begin with the province name and carry more text after it (the
        // city), with no "-" anywhere.
        assertTrue(shown.startsWith(provinceName) && shown.length() > provinceName.length() && !shown.contains("-"));

        screen.findViewById(R.id.btnCommit).performClick();
        assertEquals("请选择开户省市", ShadowToast.getTextOfLatestToast());
        // The server still has no card for this user, so the commit sent nothing.
        assertTrue(CommonUtil.getTask().getBankCard().execute().body().isEmpty());
    }

    @Test
    public void j25LeavingABadCardNumberOrPhoneShowsItsTip() throws Exception {
        login("13800138125");
        PersonBindCardActivity screen = Robolectric.buildActivity(PersonBindCardActivity.class).setup().get();
        EditText cardNo = screen.findViewById(R.id.cetCardNo), phone = screen.findViewById(R.id.cetPhone);
        // The tips are checked when a field loses focus, so each value is set while its field has
        // focus and then focus moves to the other field.
        cardNo.requestFocus();
        cardNo.setText("6222020200112233445"); // fails the check digit
        phone.requestFocus();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvCardNoTip).getVisibility());
        // Ten digits is one short of a mobile number's eleven.
        phone.setText("1380013800");
        cardNo.requestFocus();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvPhoneTip).getVisibility());
        // Moving focus back to the card field hides its tip, even though the value is still
        // invalid.
        assertEquals(View.GONE, screen.findViewById(R.id.tvCardNoTip).getVisibility());

        // This number differs from the failing one only in its last digit, which makes it pass.
        cardNo.setText("6222020200112233446");
        phone.requestFocus();
        assertEquals(View.GONE, screen.findViewById(R.id.tvCardNoTip).getVisibility());
        phone.setText("13800138125");
        cardNo.requestFocus();
        assertEquals(View.GONE, screen.findViewById(R.id.tvPhoneTip).getVisibility());
    }

    @Test
    public void j26TappedCardGoesBackToTheCaller() throws Exception {
        login("13800138026");
        // The seeded card is the user's only card, so the list must show exactly one row.
        UserSeeds.addCard("中国银行", "6217000010001234567");
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        ListView cards = list.findViewById(R.id.lvBankCard);
        // The list fills asynchronously, so the test waits for both an adapter and its single row.
        waitUntil(() -> cards.getAdapter() != null && cards.getChildCount() == 1);
        View row = cards.getChildAt(0);
        assertEquals("6217000010001234567", ((TextView) row.findViewById(R.id.tvCardNo)).getText().toString());
        assertEquals("中国银行", ((TextView) row.findViewById(R.id.tvBank)).getText().toString());
        // With only one card, it is shown as the default.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDefault).getVisibility());

        // Item clicks go through the ListView's listener, so performItemClick is used rather than
        // clicking the row view.
        cards.performItemClick(row, 0, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The chosen card returns to the caller as a parcelable under "bank", and the screen
        // finishes with RESULT_OK.
        BankCardRes card = shadowOf(list).getResultIntent().getParcelableExtra("bank");
        assertEquals("6217000010001234567", card.getBankCardNo());
        // The returned key must equal the key the server holds for that card.
        assertEquals(CommonUtil.getTask().getBankCard().execute().body().get(0).getBankCardKey(), card.getBankCardKey());
    }

    @Test
    public void j26WithoutCardsAsksToBindOneAndPlusOpensBinding() throws Exception {
        login("13800138126");
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        // The toast only appears after the empty card list has loaded, so the test waits for it.
        waitUntil(() -> "请先绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // The title bar's right button opens the binding screen.
        list.findViewById(R.id.tvRight).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonBindCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
