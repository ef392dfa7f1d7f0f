package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.activity.service.AddProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileJobsTest extends AppTestBase {

    /** Picks the item with this text from the list dialog the row opened. */
    private static void pick(View row, String text) {
        row.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        idleFor(100);
        int n = dialog.getRecyclerView().getChildCount();
        for (int i = 0; i < n; i++) {
            View item = dialog.getRecyclerView().getChildAt(i);
            if (item.toString().length() > 0 && ((TextView) item.findViewById(com.afollestad.materialdialogs.R.id.md_title)).getText().toString().equals(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text + " among " + n);
    }

    /** Drags the wheel up by about this many items and lets it come to rest. */
    private static void spin(View wheel, int items) {
        int step = 60 * items;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 100, android.view.MotionEvent.ACTION_MOVE, 10, 300 - step * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, 10, 300 - step, 0));
        idleFor(1500);
    }

    @Test
    public void j25BindCard() throws Exception {
        login("13800138025");
        com.rensator.android.app.activity.service.PersonBindCardActivity a = Robolectric.buildActivity(com.rensator.android.app.activity.service.PersonBindCardActivity.class).setup().get();
        EditText cardNo = a.findViewById(R.id.cetCardNo);
        cardNo.setText("");
        for (char c : "6222020200112233445".toCharArray()) cardNo.append(String.valueOf(c));
        System.out.println("CARD=" + cardNo.getText());
        a.findViewById(R.id.llOpenBank).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        idleFor(100);
        spin(d.findViewById(R.id.wvvOpeningBank), 1);
        d.findViewById(R.id.confirm).performClick();
        System.out.println("BANK=" + ((TextView) a.findViewById(R.id.tvOpenBank)).getText() + " showing=" + d.isShowing());
        a.findViewById(R.id.llOpenCity).performClick();
        d = ShadowDialog.getLatestDialog();
        idleFor(100);
        spin(d.findViewById(R.id.left), 1);
        spin(d.findViewById(R.id.right), 2);
        d.findViewById(R.id.confirm).performClick();
        System.out.println("CITY=" + ((TextView) a.findViewById(R.id.tvOpenCity)).getText() + " showing=" + d.isShowing());
        System.out.println("PHONE=" + ((TextView) a.findViewById(R.id.cetPhone)).getText());
        a.findViewById(R.id.btnCommit).performClick();
        System.out.println("TOAST=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j24Profile() throws Exception {
        login("13800138024");
        AddProfileActivity a = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        waitUntil(() -> true);
        ((EditText) a.findViewById(R.id.cetName)).setText("张三");
        ((EditText) a.findViewById(R.id.cetIdNo)).setText("11010519491231002X");
        pick(a.findViewById(R.id.llOccupation), "上班族");
        pick(a.findViewById(R.id.llIncome), "2000-5000元");
        pick(a.findViewById(R.id.llCreditCard), "有");
        pick(a.findViewById(R.id.llAccumulationFund), "无");
        assertEquals("上班族", ((TextView) a.findViewById(R.id.tvOccupation)).getText().toString());
        assertFalse(a.findViewById(R.id.btnCommit).isEnabled());
    }
}
