/*
 * Handles file-picker, geolocation and console requests from a web view, turning a file-picker
 * request into either a system content chooser or a front-camera video capture. Each chooser entry
 * stores one pending callback through setCallbacks, and isWebankPage then picks the route: pages
 * under a fixed host go to openCamera, and all others go to startFileChooserIntent. Both routes
 * start an activity for result with their own request code. The picked URI reaches the page only
 * when the owning activity passes its result to onActivityResult, which answers and clears the
 * stored callback. The context is held weakly, so nothing is launched once it has been collected.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;

public class AppWebChromeClient extends WebChromeClient {
    private static transient IpChange $ipChange;
    /**
     * Request code given to BaseActivity.requestPermissions when the camera is not granted; the
     * call site uses the same value 4096 as a literal.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 4096;
    /**
     * Request code of the content chooser; onActivityResult and startFileChooserIntent use the
     * literal 51426, so all three must change together.
     */
    private static final int REQUEST_FILE_CHOOSER = 51426;
    /**
     * Request code of the video capture intent, which openCamera and onActivityResult use as the
     * literal 51427.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 51427;
    /**
     * Held weakly so the client does not keep its Activity alive; once the reference is cleared,
     * the launch methods do nothing.
     */
    private WeakReference<Context> contextRef;
    /**
     * Pending single-URI callback from openFileChooser; setCallbacks stores only one of this and
     * filesCallback, so at most one is set afterwards.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;
    private AppWebView appWebView;

    static {
        ReportUtil.addClassCallTime(1967638893);
    }

    public AppWebChromeClient(Context context, AppWebView appWebView) {
        this.contextRef = new WeakReference<>(context);
        this.appWebView = appWebView;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // When the patch runtime supports this method key, the call goes to the change object and
        // the body below is skipped; every method here opens with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54594")) {
            change.ipc$dispatch("54594", new Object[]{this, uploadFile});
            return;
        }
        // No type hints are passed, and the route is chosen only from the page URL.
        openChooser(uploadFile, null, null);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54587")) {
            return (Boolean) change.ipc$dispatch("54587", new Object[]{this, webView, filePathCallback, fileChooserParams});
        }
        // Stores the array callback and answers any older callback before a picker can return.
        setCallbacks(null, filePathCallback);
        // Pages under the fixed host get a camera recording instead of a file picker; returning
        // true tells the web view that the callback will be answered later.
        if (isWebankPage()) {
            openCamera();
            return true;
        }
        startFileChooserIntent();
        return true;
    }

    private void openChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54598")) {
            change.ipc$dispatch("54598", new Object[]{this, uploadFile, acceptType, captureType});
            return;
        }
        setCallbacks(uploadFile, null);
        if (isWebankPage()) {
            openCamera();
        } else {
            startFileChooserIntent();
        }
    }

    // Cancels any pending callbacks before storing the new ones
    private void setCallbacks(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54609")) {
            change.ipc$dispatch("54609", new Object[]{this, uploadFile, filePathCallback});
            return;
        }
        // An older callback is answered with null so the page that asked earlier is not left
        // waiting, and is then replaced.
        ValueCallback<Uri> valueCallback = this.fileCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        this.fileCallback = uploadFile;
        ValueCallback<Uri[]> valueCallback2 = this.filesCallback;
        if (valueCallback2 != null) {
            valueCallback2.onReceiveValue(null);
        }
        this.filesCallback = filePathCallback;
    }

    private void startFileChooserIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54604")) {
            change.ipc$dispatch("54604", new Object[]{this});
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        try {
            // Only an Activity can start for result; with any other context, or a collected one,
            // nothing starts and the stored callback stays pending until the next setCallbacks
            // call.
            if (this.contextRef.get() != null && this.contextRef.get() instanceof Activity) {
                ((Activity) this.contextRef.get()).startActivityForResult(Intent.createChooser(intent, this.contextRef.get().getString(R.string.file_chooser)), 51426);
            }
        } catch (Exception e) {
            // Failures, such as no activity being able to handle the chooser, are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54583")) {
            change.ipc$dispatch("54583", new Object[]{this, origin, callback});
            return;
        }
        // Grants location to every origin, with retain set to false so the grant is not remembered
        // for later prompts.
        callback.invoke(origin, true, false);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54574")) {
            return (Boolean) change.ipc$dispatch("54574", new Object[]{this, consoleMessage});
        }
        // Keeps the base handling and forwards the message nowhere else.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Not a WebChromeClient callback: the owning activity has to pass its results here, or picked
     * files never reach the page. Results with any other request code are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54554")) {
            change.ipc$dispatch("54554", new Object[]{this, requestCode, resultCode, data});
        } else if (requestCode == 51426 || requestCode == 51427) {
            // -1 is RESULT_OK; any other result code, such as a cancel, answers the pending
            // callback with null and clears it.
            if (resultCode != -1) {
                if (this.fileCallback != null) {
                    this.fileCallback.onReceiveValue(null);
                    this.fileCallback = null;
                } else if (this.filesCallback != null) {
                    this.filesCallback.onReceiveValue(null);
                    this.filesCallback = null;
                }
            } else if (data != null) {
                // The single-URI callback is checked first; since setCallbacks stores just one,
                // normally only one branch applies.
                if (this.fileCallback != null) {
                    this.fileCallback.onReceiveValue(data.getData());
                    this.fileCallback = null;
                } else if (this.filesCallback != null) {
                    Uri[] result;
                    try {
                        // The data string becomes a one-element array, so a content URI string
                        // yields an array holding that Uri; if parsing throws, for example on a
                        // null string, the page receives null.
                        result = new Uri[]{Uri.parse(data.getDataString())};
                    } catch (Exception e) {
                        result = null;
                    }
                    this.filesCallback.onReceiveValue(result);
                    this.filesCallback = null;
                }
            }
        }
    }

    private void openCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54612")) {
            change.ipc$dispatch("54612", new Object[]{this});
        } else if (this.contextRef.get() != null && (this.contextRef.get() instanceof BaseActivity)) {
            final BaseActivity activity = (BaseActivity) this.contextRef.get();
            // 0 is PERMISSION_GRANTED; without the grant, the request is made and this call ends,
            // and capture starts only from the grant callback.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
                activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 4096, new BaseActivity.PermissionCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1115367098);
                        ReportUtil.addClassCallTime(-1619529980);
                    }

                    @Override
                    public void onPermissionsGranted() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54385")) {
                            change.ipc$dispatch("54385", new Object[]{this});
                            return;
                        }
                        // Re-enters openCamera, which now passes the permission check and launches
                        // the capture.
                        AppWebChromeClient.this.openCamera();
                    }

                    @Override
                    public void onPermissionsDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54378")) {
                            change.ipc$dispatch("54378", new Object[]{this, grantedPermissions, deniedPermissions});
                            return;
                        }
                        // Only a short toast is shown; the pending file callback is not answered
                        // here.
                        Toast.makeText(BaseApplication.get(), "请授予相机权限", 0).show();
                    }
                });
                return;
            }
            // Requests video at quality 1, and flag 1 grants read access to the returned URI.
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            intent.putExtra("android.intent.extra.videoQuality", 1);
            intent.addFlags(1);
            // From API 22 on, two more front-camera keys are sent along with CAMERA_FACING; older
            // versions get only CAMERA_FACING.
            if (Build.VERSION.SDK_INT >= 22) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            } else {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
            // The result comes back through onActivityResult under 51427.
            activity.startActivityForResult(intent, 51427);
        }
    }

    private boolean isWebankPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54543")) {
            return (Boolean) change.ipc$dispatch("54543", new Object[]{this});
        }
        // Matches only on the prefix of the current URL, so any path on that host counts.
        return this.appWebView.getWebView().getUrl().startsWith("https://ida.webank.com");
    }
}
