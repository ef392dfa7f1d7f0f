/*
 * Covers FaceRecognitionActivity and FaceResultActivity. The first test uploads an ID photo
 * through the HTTP layer and opens the recognition screen. It checks the status rows read from the
 * server and the camera permission request. It then checks that scanning from either the ID row or
 * the face row ends in one new toast and starts no screen. The second test opens a failed face
 * result, checks that retry is refused with a toast, and that the selfie button takes a camera
 * photo and finishes with a result of "ok".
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
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.rensator.android.app.activity.FaceRecognitionActivity;
import com.rensator.android.app.activity.FaceResultActivity;
import com.rensator.android.app.http.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** J21 face and ID recognition: the Megvii licence stand-in always refuses. */
public class FaceJobTest extends AppTestBase {

    @Test
    public void statusComesFromTheServerAndBothScansAreRefusedTheirLicence() throws Exception {
        login("13800210001");
        // An ID photo sent earlier, as the screen's own upload would send it.
        CommonUtil.getTask().uploadAuthPicUrl(Collections.singletonMap("file\"; filename=\"action-idcard.jpg",
                RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3})), "idcard", "").execute();
        // Because of the upload just before, the server reports the ID as certified while the face
        // row still invites the user to submit.
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class).setup().get();
        waitUntil(() -> "已认证".equals(text(face, R.id.tvId)));
        assertEquals("前往提交", text(face, R.id.tvFace));
        // Commit stays disabled while the face step is not done.
        assertFalse(face.findViewById(R.id.btnCommit).isEnabled());

        // Without camera permission, the first tap only asks for it.
        face.findViewById(R.id.llFace).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(face).getLastRequestedPermission().requestedPermissions[0]);
        // Drains the permission screen's start, so the final assertNull sees only what the scans
        // might launch.
        shadowOf(face).getNextStartedActivityForResult(); // the system's permission screen
        // Both permissions are granted now, so the taps in the loop get past the permission check
        // to the notice dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int row : new int[]{R.id.llId, R.id.llFace}) {
            // The count is taken before the tap, so the wait below needs exactly one new toast for
            // this row.
            int toasts = ShadowToast.shownToastCount();
            shadowOf(Looper.getMainLooper()).idle(); // a later tap: ButterKnife drops taps within one frame
            face.findViewById(row).performClick();
            // Confirms the notice dialog each tap opens; the scan and its licence check start only
            // after this.
            ShadowDialog.getLatestDialog().findViewById(R.id.iGotIt).performClick();
            // The licence check runs on its own thread and tells the user with a toast (its text
            // is one of the code's hidden strings).
            waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
        }
        // Neither row started a scanning screen.
        assertNull(shadowOf(face).getNextStartedActivityForResult());
    }

    @Test
    public void faceResultRetryIsRefusedItsLicenceAndSelfieTakesAPhoto() throws Exception {
        // A failed result with two failed attempts so far.
        FaceResultActivity result = Robolectric.buildActivity(FaceResultActivity.class,
                new Intent().putExtra("success", false).putExtra("faceFailedTimes", 2)).setup().get();
        assertEquals("识别失败", text(result, R.id.tvResult));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btnSelfie).getVisibility());
        result.findViewById(R.id.btnRetry).performClick();
        waitUntil(() -> "活体识别授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The retry launched nothing after its licence was refused.
        assertNull(shadowOf(result).getNextStartedActivityForResult());

        // The selfie is a camera photo, handed back tagged ok.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapped after idling the looper so the tap is not dropped as too close to the last one.
        result.findViewById(R.id.btnSelfie).performClick();
        Intent camera = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Delivers RESULT_OK for the camera intent to the activity's result handling.
        shadowOf(result).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("ok", shadowOf(result).getResultIntent().getStringExtra("result"));
        // Handing back the result also finishes the screen.
        assertTrue(result.isFinishing());
    }
}
