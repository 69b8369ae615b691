/*
 * Answers a WebView page's file-input requests with a picture from the gallery or a camera shot.
 * attachWebView installs a ChromeClient whose listener stores the page's pending ValueCallback and
 * opens a two-item dialog. The chosen item checks runtime permissions, then starts an activity
 * with REQUEST_GALLERY or REQUEST_CAMERA. The host activity must forward its onActivityResult and
 * onRequestPermissionsResult calls here. A picked file becomes a file Uri for the stored callback,
 * while a cancel, a denial or a failure answers it with null so the page is not left waiting. The
 * context must be an Activity, because it is cast for permission checks and for
 * startActivityForResult.
 */
package com.zenrotor.gamesdk.filechooser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenrotor.sdkmaster.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserHelper {

    /**
     * The two launch codes are 0 and 1; onActivityResult accepts only these, and
     * REQUEST_PERMISSIONS (101) keeps permission results apart from them.
     */
    public static final int REQUEST_GALLERY = 0;
    public static final int REQUEST_CAMERA = REQUEST_GALLERY + 1;
    public static final int REQUEST_PERMISSIONS = 101;

    private Context context;
    private WebView webView;
    /**
     * This single-Uri callback comes from openFileChooser, and the array callback below comes from
     * onShowFileChooser; each is held until answered and then set to null.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * The last launched chooser intent, kept so onActivityResult can hand it to
     * FileIntents.getFilePath together with the result data.
     */
    private Intent intent;

    private ChromeClient.ChromeClientListener chromeClientListener = new ChromeClient.ChromeClientListener() {
        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            FileChooserHelper.this.filePathCallback = filePathCallback;
            showChooserDialog();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                         WebChromeClient.FileChooserParams fileChooserParams) {
            FileChooserHelper.this.filePathCallbacks = filePathCallback;
            showChooserDialog();
            // Returning true tells the WebView that this code will answer the callback itself,
            // later or with null.
            return true;
        }
    };

    public FileChooserHelper(Context context) {
        this.context = context;
    }

    private void showChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Dismissing the dialog with back or a tap outside answers the pending callback with null.
        builder.setOnCancelListener(new CancelListener());
        builder.setTitle(StringUtils.getString(this.context , "yl_please_select_an_option"));
        String[] titles =new String[]{"相册", "拍照"};
        builder.setItems(titles, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0, the first title, opens the gallery; any other index opens the camera.
                if (which == 0) {
                    if (PermissionUtils2.isAboveMarshmallow() && !PermissionUtils2.hasPermission((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        String tips = StringUtils.getString(context, "yl_save_phone_permissions_tips");
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                        // The callback is answered with null before the permission request, so
                        // after granting, the user has to trigger the file input again.
                        cancelCallbacks();
                        requestFilePermissions();
                        return;
                    }
                    try {
                        // The intent is stored before launch so the result handler can pair it
                        // with the returned data.
                        intent = FileIntents.createGalleryIntent();
                        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String tips = StringUtils.getString(context, "yl_save_phone_permissions_tips");
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                        cancelCallbacks();
                    }
                } else {
                    // The camera needs both storage-write and camera permission; storage is
                    // checked first, so when both are missing the storage tip is the one shown.
                    if (PermissionUtils2.isAboveMarshmallow()) {
                        if (!PermissionUtils2.hasPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String tips = StringUtils.getString(context, "yl_save_phone_permissions_tips");
                            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                            cancelCallbacks();
                            requestFilePermissions();
                            return;
                        }
                        if (!PermissionUtils2.hasPermission((Activity) context, Manifest.permission.CAMERA)) {
                            String tips = StringUtils.getString(context, "yl_camera_permission_tips");
                            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                            cancelCallbacks();
                            requestFilePermissions();
                            return;
                        }
                    }
                    try {
                        intent = FileIntents.createCameraIntent();
                        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String tips = StringUtils.getString(context, "yl_save_phone_permissions_tips");
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                        cancelCallbacks();
                    }
                }
            }
        }).show();
    }

    /**
     * All three permissions are passed, but PermissionUtils2 requests only the denied ones; below
     * API 23 nothing happens.
     */
    private void requestFilePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            PermissionUtils2.requestPermissions((Activity) context, REQUEST_PERMISSIONS, permissions);
        }
    }

    /**
     * At most one callback is answered: the single-Uri one if set, otherwise the array one. Each
     * is nulled so it cannot be answered twice, and with both null this does nothing.
     */
    private void cancelCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Makes sure the FileIntents cache directory exists before any chooser runs; the result of
     * mkdirs is not checked.
     */
    private void createCacheDir() {
        String path = FileIntents.getCacheDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Replaces any WebViewClient and WebChromeClient already set, turns on JavaScript and allows
     * mixed content in compatibility mode.
     */
    public void attachWebView(WebView webView) {
        this.webView = webView;
        createCacheDir();

        webView.setWebViewClient(new WebClient());
        webView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ChromeClient(chromeClientListener));
    }

    public void loadUrl(String url) {
        // This does nothing before attachWebView or when the url is null or empty.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result answers both callbacks with null, whatever the request code, and
        // clears them so they cannot be answered twice.
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
            return;
        }
        // An OK result with any other request code is left alone.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        try {
            // Only the array callback receives a picked file; when it is null, nothing is
            // delivered.
            if (filePathCallbacks == null) {
                return;
            }
            String filePath = FileIntents.getFilePath(context, this.intent, intent);
            // If the path is empty or the file is missing, the callback is answered with null.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
                return;
            }
            Uri uri = Uri.fromFile(new File(filePath));
            filePathCallbacks.onReceiveValue(new Uri[] { uri });
            filePathCallbacks = null;
        } catch (Exception ex) {
            // Any exception during path lookup still answers the array callback with null.
            ex.printStackTrace();
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    /**
     * grantResults match permissions index for index.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // The toast lists what was denied; the pending callback, already answered before
                // the request, is cleared again in case one was set since.
                showPermissionDeniedTip(permissions, grantResults);
                cancelCallbacks();
                break;
        }
    }

    /**
     * Builds one toast from the denied permissions. For example, if READ_EXTERNAL_STORAGE and
     * CAMERA are denied, sb becomes ",reading,camera", and substring(1) drops the leading comma.
     * Below API 23 nothing is collected and no toast appears.
     */
    private void showPermissionDeniedTip(String[] permissions, int[] grantResults) {
        ArrayList<String> deniedList = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if(PermissionUtils2.isAboveMarshmallow())
                    deniedList.add(permissions[i]);
            }
        }
        if (deniedList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deniedList.size(); i++) {
                String permission = deniedList.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    sb.append("," + StringUtils.getString(context, "yl_file_writing"));
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    sb.append("," + StringUtils.getString(context, "yl_file_reading"));
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    sb.append("," + StringUtils.getString(context, "yl_camera"));
                }
            }
            String tipsStart = StringUtils.getString(context, "yl_please_allow_user_tips");
            String tipsEnd = StringUtils.getString(context, "yl_permission_all_app_function");
            String finalTips = tipsStart + sb.substring(1) + tipsEnd;
            Toast.makeText(context, finalTips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the context, the last intent and both callbacks without answering them; the webView
     * reference is kept.
     */
    public void release() {
        context = null;
        intent = null;
        filePathCallbacks = null;
        filePathCallback = null;
    }

    private class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelCallbacks();
        }
    }
}
