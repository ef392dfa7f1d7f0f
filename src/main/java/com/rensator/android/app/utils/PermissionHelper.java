package com.rensator.android.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.rensator.android.app.callback.ActionHandler;

/**
 * Runtime permissions of one activity. The label names the permission to the user (e.g. "照相机");
 * the grant result goes to the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, int requestCode, String label) {
        requestPermission(permission, requestCode, label, null);
    }

    /**
     * Asks for the permission. After an earlier refusal a dialog first explains why it is needed:
     * "确定" asks again, "取消" runs onCancel (if given).
     */
    public void requestPermission(final String permission, final int requestCode, String label,
                                  final ActionHandler onCancel) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要" + label + "权限才能使用该功能，请允许。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.handle();
                        }
                    }
                })
                .show();
    }

    /**
     * Tells the user that the permission was refused.
     */
    public void notifyDenied(String label) {
        Toast.makeText(activity, label + "权限被拒绝，无法使用该功能", Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers to open the app's system settings page to turn the permission on.
     */
    public void showPermissionDialog(String label) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("没有" + label + "权限，请在设置中开启。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
