/*
 * Shows the device's phone contacts in a sticky-header list grouped by the first pinyin letter,
 * with a side letter bar for jumping and a text box for filtering. onCreate binds the views and
 * calls setupContacts, which loads rows through loadContacts and sorts them with IndexComparator.
 * When at least one contact survives, setupContacts wires the adapter, side bar, header callbacks
 * and filter watcher; when none does, it shows a permission dialog. Each text change runs
 * filterContacts, which picks matches through matchesFilter, re-sorts them and hands them to the
 * adapter.
 */
package com.rensator.android.app.activity.more;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.adapter.ContactsAdapter;
import com.rensator.android.app.model.ContactInfo;
import com.rensator.android.app.utils.PermissionHelper;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.utils.sort.IndexComparator;
import com.rensator.android.app.utils.pinyin.PinyinUtils;
import com.rensator.android.app.views.ExtendClearEditText;
import com.rensator.android.app.views.stickylistview.SideBar;
import com.rensator.android.app.views.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 联系人
 * 
 */
public class ContactsActivity extends BaseActivity implements StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.filter_edit)
    ExtendClearEditText filterEdit;
    @BindView(R.id.slhListView)
    StickyListHeadersListView slhListView;
    @BindView(R.id.sideBar)
    SideBar sideBar;

    /**
     * Switch for the scroll-driven header fade; onStickyHeaderChanged resets the alpha regardless
     * of it.
     */
    private boolean useHeaderFade = true;
    /**
     * Full loaded list. Sorting in setupContacts and filterContacts rearranges it in place.
     */
    private List<ContactInfo> contacts;
    private IndexComparator comparator;
    private ContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts);
        ButterKnife.bind(this);

        setupToolbar(toolbar);
        tvTitle.setText("联系人");

        setupContacts();
    }

    /**
     * Relies on the adapter and comparator, which exist only when setupContacts has attached the
     * text watcher that calls this method.
     */
    private void filterContacts(String filter) {

        List<ContactInfo> filterList = new ArrayList<ContactInfo>();
        // An empty filter reuses the full list itself rather than a copy, so the sort below
        // reorders contacts in place.
        if (TextUtils.isEmpty(filter)) {
            filterList = contacts;
        }
        else {
            filterList.clear();
            for (ContactInfo item : contacts) {
                if (matchesFilter(item.getName(), filter)) {
                    filterList.add(item);
                }
            }
        }
        Collections.sort(filterList, comparator);
        adapter.setData(filterList);
    }

    private void setupContacts() {
        // loadContacts always returns a list, which is empty when the query yields nothing usable.
        contacts = loadContacts(activity);
        // With no contacts, no adapter or listeners are set up, so the filter box and side bar
        // stay inert and only the dialog appears.
        if (contacts.size() > 0) {
            comparator = new IndexComparator();
            Collections.sort(contacts, comparator);
            adapter = new ContactsAdapter(this, contacts);
            slhListView.setAdapter(adapter);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // Only the first character of the touched letter is used. A position of -1
                    // means no section was found and leaves the list where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        slhListView.setSelection(position);
                    }
                }
            });
            slhListView.setOnStickyHeaderChangedListener(this);
            slhListView.setOnStickyHeaderOffsetChangedListener(this);
            filterEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterContacts(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        else {
            new PermissionHelper(activity).showPermissionDialog("读取联系人");
        }
    }

    // Each filter character must appear in the name or, in order, in its pinyin
    private boolean matchesFilter(String name, String filter) {

        // Example: if the pinyin were "zhangsan" and the filter "zs", "z" matches at index 0 and
        // the pinyin shrinks to "hangsan", then "s" is found last and the method returns true. The
        // filter "sz" fails because, after "s" at index 4, only "an" remains. Characters found in
        // the name itself consume no pinyin.
        String pinyin = PinyinUtils.getPinyin(name);
        for (int i = 0; i < filter.length(); i++) {
            String letter = filter.substring(i, i + 1);
            if (name != null && name.contains(letter)) {
                if (i == filter.length() - 1) {
                    return true;
                }
            }
            else if (pinyin.contains(letter)) {
                pinyin = pinyin.substring(pinyin.indexOf(letter) + 1, pinyin.length());
                if (i == filter.length() - 1) {
                    return true;
                }
            }
            else {
                return false;
            }
        }
        // Reached only for an empty filter, which filterContacts never passes, so it yields false.
        return false;
    }

    // slhListView
    @Override
    public void onStickyHeaderOffsetChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int offset) {
        if (useHeaderFade && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Float division makes the offset a fraction of the header height: an offset of 15 on
            // a 60-pixel header gives an alpha of 0.75. The version check guards setAlpha, which
            // needs Honeycomb.
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @Override
    public void onStickyHeaderChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Restores full opacity so a header entering the sticky slot keeps no alpha left over from
        // fading.
        header.setAlpha(1);
    }

    public List<ContactInfo> loadContacts(Context context) {
        // Phone rows are queried rather than contacts, so a person with two numbers becomes two
        // entries sharing a contact id.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        List<ContactInfo> contactList = new ArrayList<ContactInfo>();
        Cursor cursor = null;
        try {
            String[] projection = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID };

            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            // A null cursor leaves the list empty. An exception partway through is logged and the
            // entries collected so far are returned, and the finally block closes the cursor
            // either way.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactInfo contact = new ContactInfo();
                    contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    contact.setContactId(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                    String phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Spaces go first so a split "+86" prefix is joined before removal. For
                    // example, "+86 139 1234 5678" becomes "13912345678". Both prefixes are
                    // removed only at the start of the number.
                    phoneNum = phoneNum.replace(" ", "").replaceFirst("^\\+86", "").replaceFirst("^0086", "");
                    contact.setPhoneNum(phoneNum);
                    contact.setSortKey(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY)));

                    String pinyin = PinyinUtils.getPinyin(contact.getName());
                    // The first pinyin letter picks the index section. Anything outside A–Z, or no
                    // name at all, is grouped under "#".
                    String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                    // Example: the pinyin "li" yields "L"; a pinyin starting with "1" yields "1",
                    // which fails the pattern and becomes "#".
                    if (sortString.matches("[A-Z]")) {
                        contact.setSortLetters(sortString.toUpperCase(Locale.getDefault()));
                    }
                    else {
                        contact.setSortLetters("#");
                    }

                    // 去掉86
                    if (contact.getPhoneNum().startsWith("86")) {
                        // Strips a bare leading 86 left after the earlier prefix removal, so
                        // "8613912345678" becomes "13912345678".
                        contact.setPhoneNum(contact.getPhoneNum().substring(2, contact.getPhoneNum().length()));
                    }
                    // 过滤非法手机号码
                    if (RegexUtils.isPhoneNumber(contact.getPhoneNum())) {
                        // Numbers the check rejects never appear in the list and do not count
                        // toward the non-empty test in setupContacts.
                        contactList.add(contact);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.d("", "Exception ===>" + e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactList;
    }
}
