/*
 * Static runtime-permission helpers that treat checks as applying only from API 23 (M) upward.
 * hasPermission reports true below M, getDeniedPermissions filters a list down to the ungranted
 * entries, and requestPermissions asks the system only for those. As a result, a request code's
 * result arrives only when something was actually denied.
 */
package com.zenrotor.gamesdk.filechooser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils2 {
    private static PermissionUtils2 instance;
    private static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    private static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    /**
     * True for SDK_INT 23 and above, the level where runtime permission checks begin.
     */
    public static final boolean isAboveMarshmallow() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * 查看当前是否有某权限
     */
    public static final boolean hasPermission(Activity activity, String permission) {
        // If the check throws, false is returned; below API 23 the result is always true, so on
        // API 22 any permission counts as held.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取拒绝了的权限数组
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static final List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        // A null or empty input gives null, while a non-empty input gives a list that may be
        // empty.
        if (null == permissions || 0 == permissions.size()) {
            return null;
        }

        List<String> deniedPermissions = new ArrayList<String>();

        for (String permission : permissions) {
            try {
                // A permission whose check throws is logged and left out of the denied list.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return deniedPermissions;
    }

    /**
     * 申请权限（拒绝的权限）
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static final void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        if (null == permissions || 0 == permissions.size()) {
            return;
        }
        // Below API 23 no request is made.
        if (!isAboveMarshmallow()) {
            return;
        }
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        if (null != deniedPermissions && deniedPermissions.size() > 0) {
            // When every permission is already granted, no dialog opens and no
            // onRequestPermissionsResult arrives for this requestCode.
            activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }
}
