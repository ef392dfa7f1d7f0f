/*
 * Robolectric tests walk the personal-info cert form and its occupation, social-relations and
 * contacts screens. Each sub-screen is built with open from the intent the previous screen
 * started, because Robolectric does not launch activities on its own. Saved answers are posted
 * through the HTTP layer before the form opens, so its fill-in from the server can be checked.
 * choose drives the option dialogs, and PhoneBook serves a fixed contact list under the contacts
 * authority.
 */
package com.rensator.android.app;

import static com.rensator.android.app.CertJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.activity.credit.CertUserInfoActivity;
import com.rensator.android.app.activity.credit.OccupationActivity;
import com.rensator.android.app.activity.credit.SocialRelationsActivity;
import com.rensator.android.app.activity.more.ContactsActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.views.stickylistview.StickyListHeadersListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * J17 personal-info cert. Its commit needs RegexUtils' e-mail and phone patterns, which are hidden
 * (empty), so no e-mail, no contact phone and no phone-book entry ever passes: the form never
 * posts; these tests go as far as the screens take the user.
 */
public class CertUserInfoJobTest extends AppTestBase {

    @Test
    public void personalInfoFormGoesAsFarAsItsHiddenPatternsLetIt() throws Exception {
        login("13800170001");
        ProfileInfoRes saved = new ProfileInfoRes();
        saved.setQq("12345678"); // saved before: the form fills in once the options and it arrive
        // The saved answer is posted before the form is built, so it is part of what the form
        // loads.
        CommonUtil.getTask().postProfileInfo(saved).execute();
        CertUserInfoActivity form = open(new Intent(RuntimeEnvironment.getApplication(), CertUserInfoActivity.class));
        // Waiting for the QQ value shows that both the options and the saved answer have been
        // applied.
        waitUntil(() -> "12345678".equals(text(form, R.id.cetQQ)));
        // Focus goes to the e-mail field first, so the later move to QQ counts as losing focus and
        // runs the check.
        form.findViewById(R.id.cetEmail).requestFocus();
        type(form, R.id.cetEmail, "user@example.com");
        type(form, R.id.cetAddress, "北京市朝阳区建国路1号");
        form.findViewById(R.id.cetQQ).requestFocus(); // leaving the e-mail field checks it
        // The tip becomes visible, so the typed e-mail was rejected.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvEmailTip).getVisibility());
        choose(form, R.id.llEducation, "本科");
        choose(form, R.id.llMarrigiage, "未婚");
        choose(form, R.id.llChildren, "无");
        choose(form, R.id.llResidenceTime, "一年以上");
        assertEquals("本科", text(form, R.id.tvEducation));

        // Occupation: job and income come from the server's options; the work province picker
        // joins province and city with a hidden (empty) joiner that the screen then splits on "-".
        form.findViewById(R.id.llOccupation).performClick();
        // The form starts each sub-screen for a result, so the intent comes from
        // getNextStartedActivityForResult.
        OccupationActivity occupation = open(shadowOf(form).getNextStartedActivityForResult().intent);
        choose(occupation, R.id.llOccupation, "上班族");
        choose(occupation, R.id.llIncome, "2000-5000元");
        type(occupation, R.id.cetWorkUnit, "示例科技有限公司");
        type(occupation, R.id.cetWorkAddress, "北京市海淀区中关村大街2号");
        // No work province is picked in this test and the commit stays disabled. The second test
        // has province and city saved and sees it enabled.
        assertFalse(occupation.findViewById(R.id.btnCommit).isEnabled());

        // Social relations: the contact picker reads the phone book, where no number passes.
        form.findViewById(R.id.llSocialRelations).performClick();
        SocialRelationsActivity social = open(shadowOf(form).getNextStartedActivityForResult().intent);
        choose(social, R.id.llRelativeType, "父母");
        choose(social, R.id.llSocialType, "城镇社保");
        // READ_CONTACTS is granted on the application before the picker button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        social.findViewById(R.id.ibRelativeType).performClick();
        // The provider is registered before the contacts screen is built, so any query it runs
        // reaches PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactsActivity contacts = open(shadowOf(social).getNextStartedActivityForResult().intent);
        // Even with the permission granted, the contacts screen sets no adapter and shows its
        // no-permission dialog.
        assertNull(((StickyListHeadersListView) contacts.findViewById(R.id.slhListView)).getAdapter());
        assertEquals("没有读取联系人权限，请在设置中开启。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(social.findViewById(R.id.btnCommit).isEnabled());
        assertFalse(form.findViewById(R.id.btnCommit).isEnabled());
    }

    @Test
    public void savedInfoFillsTheFormAndTheOccupationScreenHandsItsAnswerBack() throws Exception {
        login("13800170002");
        ProfileInfoRes saved = new ProfileInfoRes();
        saved.setQq("12345678");
        saved.setEmail("user@example.com");
        saved.setEducation("本科");
        saved.setPermanentAddress("北京市朝阳区建国路1号");
        saved.setJob("上班族");
        saved.setIncome("2000-5000元");
        saved.setWorkProvince("北京");
        saved.setWorkCity("朝阳区");
        saved.setWorkUnit("示例科技有限公司");
        saved.setWorkAddress("北京市海淀区中关村大街2号");
        CommonUtil.getTask().postProfileInfo(saved).execute();

        CertUserInfoActivity form = open(new Intent(RuntimeEnvironment.getApplication(), CertUserInfoActivity.class));
        waitUntil(() -> "12345678".equals(text(form, R.id.cetQQ)));
        assertEquals("本科", text(form, R.id.tvEducation));
        // Once an occupation is saved, its row reads "查看" before the sub-screen is opened.
        assertEquals("查看", text(form, R.id.tvOccupation));

        form.findViewById(R.id.llOccupation).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        OccupationActivity occupation = open(request);
        // The saved province and city are shown joined by "-".
        assertEquals("北京-朝阳区", text(occupation, R.id.tvWorkProvince));
        // Changing only the income, with everything else saved, is enough to enable the occupation
        // commit.
        choose(occupation, R.id.llIncome, "5000元以上");
        assertTrue(occupation.findViewById(R.id.btnCommit).isEnabled());
        occupation.findViewById(R.id.btnCommit).performClick();
        // Robolectric does not pass results between separately built activities, so the occupation
        // screen's result code and intent are delivered to the form by hand.
        shadowOf(form).receiveResult(request,
                shadowOf(occupation).getResultCode(), shadowOf(occupation).getResultIntent());
        // After receiving the result, the occupation row reads "填写完成".
        assertEquals("填写完成", text(form, R.id.tvOccupation));
        assertFalse(form.findViewById(R.id.btnCommit).isEnabled()); // the e-mail never passes
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a row (again while its options are still loading) and picks an item of the list it opens. */
    static void choose(Activity activity, int row, String item) throws Exception {
        // A click that finds the options still loading opens no dialog. The loop keeps clicking
        // and idling until a MaterialDialog is showing.
        waitUntil(() -> {
            activity.findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // Robolectric does not lay out the dialog's list, so it is measured within 1000 by 2000
        // and then laid out. Only then does the RecyclerView bind view holders for the visible
        // positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // An item that is missing (indexOf returns -1) or lies beyond the laid-out area has no
        // view holder, and this line then throws.
        list.findViewHolderForAdapterPosition(dialog.getItems().indexOf(item)).itemView.performClick();
        // Idling runs the selection callback, so the row's text is updated before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone book: two contacts, as the contacts provider lists their phone numbers. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the projection the caller asks for, whatever it
            // names.
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] rows = {{"张三", "+86 139 1234 5678"}, {"李四", "13812345678"}};
            for (int i = 0; i < rows.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // Display-name and number columns take the table's values, and every other
                    // column gets the row index plus one, so the two rows get ids 1 and 2. The
                    // first number mixes a country code and spaces, and the second is plain
                    // digits.
                    row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? rows[i][0]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i][1] : i + 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
