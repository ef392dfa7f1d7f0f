/*
 * Collects two contacts, a relative and a social contact, each with a relationship type picked
 * from a caller-supplied list and a phone number picked through ContactsActivity. The starting
 * values come from the launching intent. updateCommitState reruns after each change, so commit is
 * enabled only when both types are set and both phones pass RegexUtils.isPhoneNumber. Opening the
 * picker first checks READ_CONTACTS, and pendingRequestCode remembers which contact was wanted so
 * the picker can start once the permission is granted. Commit returns the types, phones and
 * contact names with RESULT_OK.
 */
package com.rensator.android.app.activity.credit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.more.ContactsActivity;
import com.rensator.android.app.utils.PermissionHelper;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.views.ExtendClearEditText;

public class SocialRelationsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llRelativeType)
    LinearLayout llRelativeType;
    @BindView(R.id.tvRelativeType)
    TextView tvRelativeType;
    @BindView(R.id.ibRelativeType)
    ImageButton ibRelativeType;
    @BindView(R.id.cetRelativeType)
    ExtendClearEditText cetRelativeType;
    @BindView(R.id.llSocialType)
    LinearLayout llSocialType;
    @BindView(R.id.tvSocialType)
    TextView tvSocialType;
    @BindView(R.id.ibSocialType)
    ImageButton ibSocialType;
    @BindView(R.id.cetSocialType)
    ExtendClearEditText cetSocialType;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.tvPhoneTip)
    TextView tvPhoneTip;

    /**
     * Relationship choice lists for the two dialogs, read from intent extras.
     */
    private String[] socialTypes;
    private String socialType;
    private String[] relativeTypes;
    private String relativeType;
    /**
     * Phones and contact names change only through onActivityResult; text typed into the two phone
     * fields is not read back into them.
     */
    private String relativePhone;
    private String relativePhoneName;
    private String socialPhone;
    private String socialPhoneName;

    /**
     * Request code of the picker last asked for: 18 for the relative, 19 for the social contact.
     * It is kept across the permission request so the grant callback can start the same picker.
     */
    private int pendingRequestCode;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_relations);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("个人关系");
        permissionHelper = new PermissionHelper(this);

        Intent intent = getIntent();
        relativeTypes = intent.getStringArrayExtra("relativeTypes");
        socialTypes = intent.getStringArrayExtra("socialTypes");
        relativeType = intent.getStringExtra("relativeType");
        relativePhone = intent.getStringExtra("relativePhone");
        relativePhoneName = intent.getStringExtra("relativePhoneName");
        socialType = intent.getStringExtra("socialType");
        socialPhone = intent.getStringExtra("socialPhone");
        socialPhoneName = intent.getStringExtra("socialPhoneName");

        tvRelativeType.setText(relativeType);
        cetRelativeType.setText(relativePhone);
        tvSocialType.setText(socialType);
        cetSocialType.setText(socialPhone);
        // Run once here so the button reflects the prefilled values before any interaction.
        updateCommitState();
    }

    @OnClick({R.id.llRelativeType, R.id.ibRelativeType, R.id.llSocialType, R.id.ibSocialType, R.id.btnCommit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRelativeType:
                new MaterialDialog.Builder(this)
                        .title("亲属关系")
                        .titleGravity(GravityEnum.CENTER)
                        .items(relativeTypes)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                tvRelativeType.setText(text);
                                relativeType = text.toString();
                                updateCommitState();
                            }
                        }).show();
                break;
            case R.id.ibRelativeType:
                // onActivityResult matches 18 to fill the relative's phone and name.
                pendingRequestCode = 18;
                openContactPicker(pendingRequestCode);
                break;
            case R.id.llSocialType:
                new MaterialDialog.Builder(this)
                        .title("社交关系")
                        .titleGravity(GravityEnum.CENTER)
                        .items(socialTypes)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                tvSocialType.setText(text);
                                socialType = text.toString();
                                updateCommitState();
                            }
                        }).show();
                break;
            case R.id.ibSocialType:
                pendingRequestCode = 19;
                openContactPicker(pendingRequestCode);
                break;
            // Contact names are sent along with the phones, so the caller gets both for each
            // contact.
            case R.id.btnCommit:
                Intent result = new Intent();
                result.putExtra("socialType", socialType);
                result.putExtra("relativeType", relativeType);
                result.putExtra("relativePhone", relativePhone);
                result.putExtra("socialPhone", socialPhone);
                result.putExtra("relativePhoneName", relativePhoneName);
                result.putExtra("socialPhoneName", socialPhoneName);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    /**
     * Starts the picker at once if READ_CONTACTS is held. Otherwise it only requests the
     * permission under code 101, and onRequestPermissionsResult later launches the picker with
     * pendingRequestCode.
     */
    private void openContactPicker(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 101);
        } else {
            startActivityForResult(new Intent(activity, ContactsActivity.class), requestCode);
        }
    }

    /**
     * An empty grantResults array, which Android delivers when the request is interrupted, counts
     * as a denial. On denial, a label is passed to permissionHelper.notifyDenied and no picker
     * opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    startActivityForResult(new Intent(activity, ContactsActivity.class), pendingRequestCode);
                } else {
                    // permission denied
                    permissionHelper.notifyDenied("读取联系人");
                }
                break;
        }

    }

    /**
     * Both relationship types must be non-empty and both stored phones must satisfy
     * RegexUtils.isPhoneNumber; failing any one disables commit.
     */
    private void updateCommitState() {
        if (TextUtils.isEmpty(socialType)
                || TextUtils.isEmpty(relativeType)
                || !RegexUtils.isPhoneNumber(relativePhone)
                || !RegexUtils.isPhoneNumber(socialPhone)) {
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setEnabled(true);
        }
    }

    /**
     * Only a RESULT_OK reply updates a contact, chosen by request code: 18 fills the relative's
     * phone and name, 19 the social contact's, both read from the "phone" and "phoneName" extras.
     * The button state is recomputed for every result, including cancelled ones that change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 18:
                    relativePhone = data.getStringExtra("phone");
                    relativePhoneName = data.getStringExtra("phoneName");
                    cetRelativeType.setText(relativePhone);
                    break;
                case 19:
                    socialPhone = data.getStringExtra("phone");
                    socialPhoneName = data.getStringExtra("phoneName");
                    cetSocialType.setText(socialPhone);
                    break;
            }
        }
        updateCommitState();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
