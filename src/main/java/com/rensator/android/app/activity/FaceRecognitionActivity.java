/*
 * Runs the identity check screen, where the user submits an ID card photo and a face capture and
 * sees each side's server status. Taps pass a camera-then-storage permission gate before the scan
 * or close actions run. Capture results arrive in onActivityResult: the ID image bytes are saved
 * as a JPEG, and the face result JSON is turned into a path list whose last entry is the best
 * image. Either way uploadImages sends the files as multipart parts, and on success onUploadDone
 * sets idCardReady or faceReady. Once both flags are set, loadAuthStatus fetches the stored URLs
 * and statuses again, and these drive the images, status rows and commit button.
 */
package com.rensator.android.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.PicRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.ImageUtils;
import com.rensator.android.app.utils.NetworkUtils;
import com.rensator.android.app.utils.PermissionHelper;
import com.rensator.android.app.utils.webview.TaskExecutor;
import com.rensator.android.app.callback.StringCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for submitting an ID card photo and a face capture. Each successful upload marks its side
 * ready, and once both sides are ready the status is reloaded from the server.
 */
public class FaceRecognitionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.ivIdSubmit)
    ImageView ivIdSubmit;
    @BindView(R.id.ivFaceSubmit)
    ImageView ivFaceSubmit;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.tvFace)
    TextView tvFace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivId)
    ImageView ivId;
    @BindView(R.id.llId)
    LinearLayout llId;
    @BindView(R.id.ivFace)
    ImageView ivFace;
    @BindView(R.id.llFace)
    LinearLayout llFace;
    private PermissionHelper permissionHelper;
    @BindView(R.id.activity_auto_review)
    LinearLayout activityAutoReview;
    /**
     * Set by a successful upload or by a non-empty URL in the status response. Nothing in this
     * class sets it back to false.
     */
    private boolean idCardReady = false;
    /**
     * Face-side counterpart of idCardReady, set by a face upload or a non-empty face URL;
     * loadAuthStatus reruns after an upload only once both flags are true.
     */
    private boolean faceReady = false;
    /**
     * Holds the app's external "Idcard" files folder, set when an ID result arrives; the photo is
     * always written there as idcard.jpg, so each new capture overwrites the last one.
     */
    private String idCardDir;
    /**
     * Raw ID image bytes from the last ID result, kept so the upload success callback can decode
     * them into ivId; null when the result carried no image.
     */
    byte[] idCardBytes;
    /**
     * Path of the "best" face image from the last accepted face result, loaded into ivFace only
     * after the face upload succeeds.
     */
    String bestFacePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("人脸识别");
        permissionHelper = new PermissionHelper(this);
        // Fetches the server's current photos and statuses at start, so sides submitted earlier
        // show as ready before any new upload.
        loadAuthStatus();
    }

    @OnClick({R.id.llId, R.id.llFace, R.id.btnCommit})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // Camera is checked before storage, and only one permission is requested per tap; the
        // tap's action is dropped, so the user taps again after granting. This gate also covers
        // btnCommit, which only closes the screen.
        if (!permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            permissionHelper.requestPermission(Manifest.permission.CAMERA, 12, "照相机");
            return;
        }

        if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 13, "文件读写");
            return;
        }

        switch (v.getId()) {
            case R.id.llId:
                startIdCardScan();
                break;
            case R.id.llFace:
                startFaceScan();
                break;
            case R.id.btnCommit:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and request codes other than 99 and 101, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    //获取身份证识别时的返回结果
                    idCardBytes = data.getByteArrayExtra("idcardImg");
                    idCardDir = activity.getExternalFilesDir("Idcard").getAbsolutePath();
                    final File cardFile = new File(idCardDir + "/idcard.jpg");
                    // When bytes are present, the image is decoded and written as JPEG to
                    // idcard.jpg, and that single path is uploaded 500 ms later on the UI thread
                    // as type "idcard" with an empty delta.
                    if (idCardBytes != null) {
                        Bitmap bitmap = ImageUtils.decodeBitmap(idCardBytes);
                        ImageUtils.saveBitmap(bitmap, cardFile, Bitmap.CompressFormat.JPEG, true);
                        final ArrayList<String> paths = new ArrayList<>();
                        paths.add(cardFile.getAbsolutePath());
                        TaskExecutor.scheduleTaskOnUiThread(500, new Runnable() {
                            @Override
                            public void run() {
                                uploadImages("idcard", "", paths, "action-");
                            }
                        });
                    } else {
                        // With no bytes, ivId falls back to the default ID image and nothing is
                        // uploaded.
                        Picasso.with(activity).load(R.mipmap.ic_identityau_id_n).into(ivId);
                    }
                    break;
                // The face result is a JSON string. Only the exact success text in "result" leads
                // to an upload; any other text, or a result that cannot be read, shows a retry
                // toast.
                case 101://face
                    String responseStr = data.getStringExtra("result");
                    final ArrayList<String> paths = new ArrayList<>();
                    try {
                        final JSONObject json = new JSONObject(responseStr);
                        String res = json.optString("result");
                        if (res.equals("验证成功")) {

                            // The imgs entries come first and the best path is appended last, an
                            // order uploadImages relies on to prefix only the last file with
                            // best-. For example, imgs [a.jpg, b.jpg] and best c.jpg give paths
                            // [a.jpg, b.jpg, c.jpg]. A missing imgs array throws inside the try
                            // and also ends in the retry toast.
                            JSONArray array = json.optJSONArray("imgs");
                            for (int i = 0; i < array.length(); i++) {
                                paths.add(array.optString(i));
                            }
                            bestFacePath = json.optString("best");
                            paths.add(bestFacePath);
                            TaskExecutor.scheduleTaskOnUiThread(500, new Runnable() {
                                @Override
                                public void run() {
                                    // The delta string from the result is sent to the server
                                    // unchanged alongside the images.
                                    uploadImages("face", json.optString("delta"), paths, "action-");
                                }
                            });
                        } else {
                            showLongToast("验证失败，请重试");
                        }
                    } catch (Exception e) {
                        showLongToast("验证失败，请重试");
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial asks again for the same permission, so the prompt repeats until it is
        // granted. Once camera is granted, storage is requested next if it is missing; request 13
        // needs no follow-up.
        switch (requestCode) {
            case 12:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.requestPermission(Manifest.permission.CAMERA, 12, "照相机");
                    return;
                }
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper(activity);
                }
                if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 13, "文件读写");
                    return;
                }
                break;
            case 13:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 13, "文件读写");
                    return;
                }
                break;
        }
    }

    /**
     * Builds one multipart part per path and sends them with type and delta; a progress dialog
     * stays up until the callback succeeds or fails. paths must hold at least one entry, because
     * index 0 or the last index is always read.
     */
    private void uploadImages(final String type, String delta, ArrayList<String> paths, String tag) {
        DialogUtils.showProgressDialog(activity, "上传中...");
        final Map<String, RequestBody> params = new HashMap<>();
        // With several paths, every file except the last gets the tag prefix and the last gets
        // best-; [a.jpg, b.jpg, c.jpg] with tag "action-" gives action-a.jpg, action-b.jpg and
        // best-c.jpg. A single path gets only the tag prefix.
        if (paths.size() > 1) { //多文件
            for (int i = 0; i < paths.size() - 1; i++) {
                File file = new File(paths.get(i));
                //将文件封装成请求体
                RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The map key carries a filename into the part header: with tag "action-" and file
                // a.jpg the key is file"; filename="action-a.jpg. Two files with the same name and
                // prefix share one key, and the HashMap keeps only the later one.
                params.put("file\"; filename=\"" + tag + file.getName(), imgBody);
            }
            File file = new File(paths.get(paths.size() - 1));
            //将文件封装成请求体
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            params.put("file\"; filename=\"" + "best-" + file.getName(), imgBody);
        } else {
            File file = new File(paths.get(0));
            //将文件封装成请求体
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            params.put("file\"; filename=\"" + tag + file.getName(), imgBody);
        }
        CommonUtil.getTask().uploadAuthPicUrl(params, type, delta).enqueue(new CookieCallBack<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                DialogUtils.dismissProgressDialog();
                // Only a successful upload marks its side submitted.
                onUploadDone(type);
                if ("idcard".equals(type)) {
                    if (idCardBytes != null) {
                        ivId.setImageBitmap(ImageUtils.decodeBitmap(idCardBytes));
                    }
                } else if ("face".equals(type)) {
                    if (!TextUtils.isEmpty(bestFacePath)) {
                        Picasso.with(activity).load(new File(bestFacePath)).into(ivFace);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed upload leaves the ready flags and status views as they were.
                super.onFail(code, msg);
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Marks the uploaded side ready and shows it as submitted; an unknown type changes nothing but
     * still reaches the both-ready check. For example, if the ID was uploaded earlier, a face
     * upload sets faceReady, both flags are then true, and loadAuthStatus reloads from the server.
     */
    private void onUploadDone(String type) {
        switch (type) {
            case "idcard":
                idCardReady = true;
                updateStatusView("submit", tvId, ivIdSubmit);
                break;
            case "face":
                faceReady = true;
                updateStatusView("submit", tvFace, ivFaceSubmit);
                break;
        }

        if (idCardReady && faceReady) { //两张照片都已提交，刷新状态
            loadAuthStatus();
        }
    }


    /**
     * 开启身份证识别
     */
    private void startIdCardScan() {
        DialogUtils.showFaceNavigationDialog(this, false, new StringCallback() {
            @Override
            public void onResult(String result) {
            }
        });
    }

    /**
     * 开启人脸识别
     */
    private void startFaceScan() {
        DialogUtils.showFaceNavigationDialog(activity, false, new StringCallback() {
            @Override
            public void onResult(String result) {
            }
        });
    }

    /**
     * Without a network, only a notice dialog is shown and no request is made, so the flags and
     * views keep their current state.
     */
    private void loadAuthStatus() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            DialogUtils.showCommonMultiDialog(activity, "网络不可用", "确定", "", 0, 0, false, null, null);
            return;
        }
        DialogUtils.showProgressDialog(activity, "获取中...");
        CommonUtil.getTask().getPic().enqueue(new CookieCallBack<PicRes>() {

            @Override
            public void onSuccess(PicRes res) {
                DialogUtils.dismissProgressDialog();
                onPicResponse(res);
            }

            public void onPicResponse(PicRes res) {
                // A non-empty URL sets the matching flag and loads that image over the default
                // placeholder. The commit button is enabled only inside the face branch, so it
                // needs a face URL in this response plus idCardReady, which may come from this
                // response or an earlier upload; nothing here disables it again.
                String url = res.getFaceUrl();

                if (!TextUtils.isEmpty(res.getIdCardUrl())) {//身份证
                    idCardReady = true;
                    Picasso.with(activity).load(res.getIdCardUrl()).placeholder(R.mipmap.ic_identityau_id_n).into(ivId);
                }
                if (!TextUtils.isEmpty(url)) {//人脸
                    faceReady = true;
                    Picasso.with(activity).load(res.getFaceUrl()).placeholder(R.mipmap.ic_identityau_face_n).into(ivFace);
                    if (idCardReady) { //两张照片都提交了
                        btnCommit.setEnabled(true);
                    }
                }

                //身份证
                updateStatusView(res.getIdCardStatus(), tvId, ivIdSubmit);
                //人脸
                updateStatusView(res.getFaceStatus(), tvFace, ivFaceSubmit);

            }
        });
    }


    /**
     * Maps a status string to text, colour and icon. Any string other than not, submit, success or
     * fail leaves the views unchanged, and a null status throws, as a switch on a null String
     * does.
     */
    private void updateStatusView(String status, TextView tv, ImageView iv) {
        switch (status) {
            case "not":
                tv.setText("前往提交");
                tv.setTextColor(Color.parseColor("#1372e0"));
                iv.setImageResource(R.mipmap.ic_tabau_submit_n);
                break;
            case "submit":
                tv.setText("已提交");
                tv.setTextColor(Color.parseColor("#1372e0"));
                iv.setImageResource(R.mipmap.ic_tabau_submitted_n);
                break;
            case "success":
                tv.setText("已认证");
                tv.setTextColor(Color.parseColor("#3aa33a"));
                iv.setImageResource(R.mipmap.ic_tabau_success_n);
                break;
            case "fail":
                tv.setText("认证失败");
                tv.setTextColor(Color.parseColor("#ff240e"));
                iv.setImageResource(R.mipmap.ic_tabau_fail_n);
                break;

        }
    }
}
