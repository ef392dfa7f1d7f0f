package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.state.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J6: MainActivity's version check, the update dialog and the APK download. */
public class UpdateJobTest extends AppTestBase {

    /**
     * Starts MainActivity and gives it window focus. Its own check at start may be answered before
     * the window has focus, which the dialog needs; so the server has no newer version then.
     */
    private MainActivity focusedMain() throws Exception {
        server.latestVersion("2.6.1", "2.0.0");
        GlobalState.token = ""; // each version answer sets it to the partner app's download URL
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        waitUntil(() -> !"".equals(GlobalState.token));
        return main;
    }

    /** MainActivity's VersionManager checks again, against the given latest and lowest unforced versions. */
    private static void checkVersion(MainActivity main, String latest, String min) throws Exception {
        server.latestVersion(latest, min);
        GlobalState.token = "";
        main.versionManager.checkVersion();
        waitUntil(() -> !"".equals(GlobalState.token));
    }

    private static MaterialDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    @Test
    public void acceptedUpdateDownloadsApkIntoCacheAndInstallsIt() throws Exception {
        MainActivity main = focusedMain();
        checkVersion(main, "2.7.0", "2.0.0");
        MaterialDialog dialog = updateDialog();
        assertEquals("发现新版本", dialog.getTitleView().getText().toString());
        // The buttons' labels are hidden (""), so the dialog lays them out with no size: pressed directly.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> updateDialog() != null && updateDialog() != dialog);
        updateDialog().getActionButton(DialogAction.POSITIVE).performClick();

        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A file:// Uri leaves the app, and the storage permission is granted, only for a target below 24.
        assertEquals("file", install.getData().getScheme());
        assertTrue(main.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
        File apk = new File(install.getData().getPath());
        assertEquals(main.getExternalCacheDir(), apk.getParentFile());
        assertEquals("app.apk package stand-in 2.7.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sameVersionShowsNoDialogAndForcedUpdateCannotBeDismissed() throws Exception {
        MainActivity main = focusedMain();
        checkVersion(main, "2.6.1", "2.0.0");
        assertNull(updateDialog());

        checkVersion(main, "2.7.0", "2.7.0");
        MaterialDialog dialog = updateDialog();
        assertEquals("发现新版本", dialog.getTitleView().getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
