/*
 * Exposes an Android activity to page script through methods marked with JavascriptInterface, so a
 * WebView page can read app, device and account values, keep small strings, open other apps and
 * drive the title bar, status bar and screen orientation. Script calls arrive off the main thread,
 * so methods that touch UI or the host post their work to a Handler on the main looper, while
 * simple getters answer synchronously. Account and token work goes to a WebCallback and goods or
 * payment events go to a WebListener; both are set after construction and checked for null, so
 * earlier calls are dropped or answer an empty string. Page storage is one private
 * SharedPreferences file named jsdata, shared by saveContent, getContent and cleanContent. Most
 * methods take a JSON object string and read single keys with optString or optInt, so a missing
 * key becomes an empty string or 0.
 */
package jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zenrotor.sdkweb.view.TitleView;
import com.zenrotor.sdkweb.view.WebCallback;
import com.zenrotor.sdkweb.view.WebContainer;
import com.zenrotor.sdkweb.view.WebListener;

import device.DeviceIdUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppInfoUtil;
import utils.DeviceUtil;
import utils.LogUtil;
import utils.NetworkUtil;
import utils.ReflectUtil;
import utils.StatusBarUtil;

public class JsBridge {
    /**
     * Used for system services, preferences, starting intents, showing toasts and finishing; it is
     * never null-checked, so it must be supplied.
     */
    private Activity activity;
    /**
     * Null until setCallback runs; every account-related method checks it before use.
     */
    private WebCallback callback;
    /**
     * Several UI methods post their work only when this is non-null, so a null container turns
     * title, orientation and status-bar calls into no-ops.
     */
    private WebContainer container;

    private WebListener webListener;
    /**
     * Returned unchanged by getEnvironment and may be null if constructed with null.
     */
    private String environment;
    /**
     * Bound to the main looper when the bridge is created, so posted tasks run on the UI thread no
     * matter which thread builds the bridge or calls in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * The callback and listener are not part of construction; call setCallback and setWebListener
     * before the page needs them.
     */
    public JsBridge(Activity activity, WebContainer container, String environment) {
        this.activity = activity;
        this.container = container;
        this.environment = environment;
    }

    /**
     * 检查app是否安装
     * @return 1 已安装，0 未安装，-1 无法获取应用列表
     */
    public static int isPackageInstalled(Context context, String pkgName) {
        // Flags 0 asks for no extra package detail; a null or empty list is reported as -1 so
        // callers can tell an unreadable list from a missing package.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages == null || packages.size() == 0) {
            return -1;
        }
        // Exact, case-sensitive match on the package name; a null pkgName never matches, so it
        // yields 0 when the list is readable.
        for(int i = 0; i < packages.size(); i++) {
            String packName = packages.get(i).packageName;
            if(packName.equals(pkgName)) {
                return 1;
            }
        }
        return 0;
    }


    /**
     * Replaces any earlier listener; later calls use the new one.
     */
    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    @JavascriptInterface
    public void callGood(final String data) {
        // The data string is forwarded unparsed, and the listener is read inside the task, so a
        // listener set after the call but before the task runs still receives it.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(webListener != null) {
                    webListener.callGood(data);
                }
            }
        });
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void changeAccount() {
        // Checked before posting, so no task is queued when no callback is set.
        if(callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.changeAccount();
                }
            });
        }
    }


    /**
     * 清除sp数据
     */
    @JavascriptInterface
    public void cleanContent() {
        try {
            // Removes every key in the jsdata file only, written synchronously on the calling
            // thread; any failure is printed and ignored.
            activity.getSharedPreferences("jsdata", Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeUI() {
        // onClose runs immediately on the calling thread, before finish is queued on the main
        // thread, so the container sees the close before the activity goes away.
        if(container != null) {
            container.onClose();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }



    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeWeb() {
        // Same sequence as closeUI: notify the container now, finish on the main thread later.
        if(container != null) {
            container.onClose();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }


    @JavascriptInterface
    public void copyString(String json) {
        try {
            // Expects {"content":"..."}; a missing key copies an empty string, and malformed JSON
            // is caught, leaving the clipboard unchanged.
            JSONObject jsonObject = new JSONObject(json);
            String content = jsonObject.optString("content");
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("text", content);
            cmb.setPrimaryClip(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier callback; getters read the field at call time.
     */
    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public String getAgent() {
        // Answers synchronously on the calling thread; the same null-to-empty-string pattern is
        // used by getAppId, getClientId, getClientKey, getRsaKey and getToken.
        if(callback != null) {
            return callback.getAgent();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getAppId() {
        if(callback != null) {
            return callback.getAppId();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getClientId() {
        if(callback != null) {
            return callback.getClientId();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getClientKey() {
        if(callback != null) {
            return callback.getClientKey();
        } else {
            return "";
        }
    }

    /**
     * 获取sp数据
     */
    @JavascriptInterface
    public String getContent(String json) {
        String value = "";
        try {
            // For {"key":"k"} returns the value saved under k by saveContent, or "" when nothing
            // is stored; a missing "key" field looks up the empty key.
            JSONObject jsonObject = new JSONObject(json);
            String key = jsonObject.optString("key");
            value = activity.getSharedPreferences("jsdata", Context.MODE_PRIVATE).getString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceIdUtil.getDeviceId();
    }

    @JavascriptInterface
    public void getDeviceInfo() {

    }

    @JavascriptInterface
    public String getDeviceName() {
        return DeviceUtil.getDeviceName();
    }

    @JavascriptInterface
    public String getEnvironment() {
        // Reports the constructor argument unchanged.
        return this.environment;
    }

    /**
     * 获取JsSdk版本号
     */
    @JavascriptInterface
    public String getJsSdkVersion() {
        // Fixed value reported to the page regardless of the host app version.
        return "1.0";
    }

    @JavascriptInterface
    public String getMac() {
        return DeviceUtil.getMac();
    }

    @JavascriptInterface
    public String getMobile() {
        // Starts empty, but getLine1Number can return null, so the page may receive null; a thrown
        // failure, such as a permission error, leaves "" instead.
        String phone = "";
        try {
            TelephonyManager tm = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            //手机号字段返回可能为null
            phone = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    @JavascriptInterface
    public String getNetworkType() {
        // Sends the enum constant's name, so the page sees the constant's identifier text.
        return NetworkUtil.getNetworkType().name();
    }

    @JavascriptInterface
    public String getPackname() {
        String packname = "";
        try {
            // Package name of the running application; "" only if reading it throws.
            packname = activity.getApplication().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packname;
    }

    @JavascriptInterface
    public String getRoleInfo() {
        try {
            // Unlike the other getters there is no null check; with no callback the call throws
            // NullPointerException, which the catch turns into the same empty string.
            return callback.getRoleInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public String getRsaKey() {
        if(callback != null) {
            return callback.getRsaKey();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getScreenOrientation() {
        // Only portrait gives "1"; landscape and an undefined orientation both give "0", matching
        // the 1 = portrait convention in setScreenOrientation.
        int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return "1";
        } else {
            return "0";
        }
    }

    @JavascriptInterface
    public String getSysName() {
        return "android";
    }

    @JavascriptInterface
    public String getSysVersion() {
        return DeviceUtil.getSysVersion();
    }

    @JavascriptInterface
    public String getToken() {
        if(callback != null) {
            return callback.getToken();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppInfoUtil.getVersionName();
    }

    @JavascriptInterface
    public void huoGood(String data) {
        // Same flow as callGood: listener read on the main thread, data passed unparsed.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(webListener != null) {
                    webListener.huoGood(data);
                }
            }
        });
    }

    /**
     * SDK 支付
     */
    @JavascriptInterface
    public void huoPay(String data) {
        // The listener is checked when the call arrives and read again when the task runs on the
        // main thread.
        if(webListener != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    webListener.huoPay(data);
                }
            });
        }
    }

    /**
     * app是否安装
     */
    @JavascriptInterface
    public int isInstallApplication(String json) {
        // For {"packageName":"com.example.app"} returns 1, 0 or -1 as isPackageInstalled does; a
        // parse failure also returns -1, indistinguishable from an unreadable package list.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String pkgName = jsonObject.optString("packageName");
            return isPackageInstalled(activity, pkgName);
        } catch (Exception e) {
            Log.e("jsbridge","isInstallApplication:" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 判断是否支持方法调用
     */
    @JavascriptInterface
    public String isSupportMethod(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String methodName =  object.optString("methodName");
            // getMethods lists public methods including inherited ones, but only annotated ones
            // count, so "getToken" gives "1" while "setCallback" gives "0"; matching is by name
            // only and ignores parameter types.
            for (Method method : getClass().getMethods()) {
                if (method.getName().equals(methodName)
                        && method.isAnnotationPresent(JavascriptInterface.class)) {
                    return "1";
                }
            }
            return "0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 注销登录
     */
    @JavascriptInterface
    public void logout() {
        // Checked before posting; the logout itself runs on the main thread.
        if(callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.logout();
                }
            });
        }
    }

    /**
     * 打开应用
     */
    @JavascriptInterface
    public void openApp(String appPackageName) {
        PackageManager packageManager = activity.getPackageManager();
        // Returns null when the package has no launchable activity or is absent, in which case
        // nothing happens; this runs directly on the calling thread.
        Intent intent = packageManager.getLaunchIntentForPackage(appPackageName);
        if (intent == null) {
            return;
        }
        // The launched app receives an int extra "type" with value 1.
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void openPhone(String json) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String mobile = jsonObject.optString("mobile");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    // Starting only when some activity resolves the intent avoids
                    // ActivityNotFoundException on devices without a dialer.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void openUrlByNewUI(String json) {

    }

    /**
     * 跳转到url
     */
    @JavascriptInterface
    public void outWeb(String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads {"url":"..."}; a missing url parses to an empty Uri, which normally
                    // resolves to nothing and takes the log branch.
                    JSONObject jsonObject = new JSONObject(json);
                    String url = jsonObject.optString("url");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) { // 验证是否已存在匹配应用
                        activity.startActivity(intent);
                    } else {
                        Log.e("", "not exists");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付通知
     */
    @JavascriptInterface
    public void payNotify(String data) {
        // Listener checked at call time, then invoked on the main thread with the raw data.
        if(webListener != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    webListener.payNotify(data);
                }
            });
        }
    }

    /**
     * 支付结果回调
     */
    @JavascriptInterface
    public void payResult(final String json) {
        // The listener is checked inside the task, so no parsing happens without one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(webListener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String orderId = "";
                        String status = "";
                        String cp_status = "";
                        String msg = "";
                        // Each field defaults to "" when absent; getString coerces non-string
                        // values, so {"order_id":123} yields "123".
                        if(jsonObject.has("order_id")) {
                            orderId = jsonObject.getString("order_id");
                        }

                        if(jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }

                        if(jsonObject.has("cp_status")) {
                            cp_status = jsonObject.getString("cp_status");
                        }

                        if(jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }

                        // Arguments are passed in the order order_id, status, cp_status, msg.
                        webListener.payResult(orderId, status, cp_status, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 重置或刷新token
     */
    @JavascriptInterface
    public void resetToken() {
        // Checked before posting; the refresh itself is left to the callback on the main thread.
        if(callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.resetToken();
                }
            });
        }
    }

    /**
     * 保存数据至sp
     */
    @JavascriptInterface
    public void saveContent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            // For {"key":"k","value":5} stores the string "5" under k; the commit is synchronous
            // on the calling thread, so a following getContent with k sees it.
            activity.getSharedPreferences("jsdata", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveToAlbum() {
        if(container != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * 切换账号登录
     */
    @JavascriptInterface
    public void selectAccountLogin(final String account, final String password) {
        // Takes two plain string arguments rather than JSON, forwarded unchanged.
        if(callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.selectAccountLogin(account, password);
                }
            });
        }
    }

    /**
     * 发送短信
     */
    @JavascriptInterface
    public void sendSMS(String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String mobile = jsonObject.optString("mobile");
                    String content = jsonObject.optString("content");
                    Uri uri = Uri.parse("smsto:" + mobile);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", content);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void setIdentify(final String identify) {
        // Logged before the null check, so the identify value is logged even when no callback is
        // set.
        LogUtil.log("Identify",identify);
        if(callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.authIdentify(identify);
                }
            });
        }
    }

    /**
     * 设置横竖屏
     */
    @JavascriptInterface
    public void setScreenOrientation(final String json) {
        if(container != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // 1 requests portrait; any other value, including a missing key read as 0,
                        // requests landscape.
                        int ori = jsonObject.optInt("orientation");
                        if (ori == 1) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置状态栏显示
     */
    @JavascriptInterface
    public void setStatusVisibility(final String json) {
        if(container != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only 1 shows the status bar; any other value, including a missing key,
                        // hides it.
                        int type = jsonObject.optInt("type");
                        StatusBarUtil.setStatusBarVisible(activity, type == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置控件标题
     */
    @JavascriptInterface
    public void setTitle(final String json) {
        if(container != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String title = jsonObject.optString("title");

                        // The container may have no title bar, in which case the title is dropped.
                        TitleView bar = container.getTitleView();
                        if (bar != null) {
                            bar.setTitle(title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置标题颜色
     */
    @JavascriptInterface
    public void setTitleColor(final String json) {
        if(container != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The colour string is passed as-is; how it is parsed is up to TitleView.
                        String color = jsonObject.optString("color");
                        TitleView bar = container.getTitleView();
                        if (bar != null) {
                            bar.setTitleColor(color);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置标题显示，隐藏
     */
    @JavascriptInterface
    public void setTitleVisibility(final String json) {
        if(container != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int type = jsonObject.optInt("type");
                        TitleView bar = container.getTitleView();
                        if (bar != null) {
                            // Only 1 shows the bar; other values use GONE, which also removes its
                            // space from the layout.
                            bar.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置token
     */
    @JavascriptInterface
    public void setToken(final String token) {
        // Unlike most callback calls this is not posted; setToken runs on the calling script
        // thread.
        if(callback != null) {
            callback.setToken(token);
        }
    }

    /**
     * 原生弹框提示
     */
    @JavascriptInterface
    public void showHint(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Reads the "hint" key; a missing key shows an empty toast.
                    String msg = jsonObject.optString("hint");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void showLogin(final String url) {
        // The url is a plain string argument, not JSON, forwarded to the callback on the main
        // thread.
        if(callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.loginRetUrl(url);
                }
            });
        }
    }

    @JavascriptInterface
    public void switchFloat(final int type) {
        // The callback is checked inside the task, so one set after the call but before the task
        // runs still receives the int type.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(callback != null) {
                    callback.switchFloat(type);
                }
            }
        });
    }
}
