/*
 * Serves a web page's file-picking requests and also answers location and console callbacks for
 * the WebView. Both chooser entry points store their callback through setCallbacks. Then, when the
 * page URL starts with a fixed https prefix, they start a front-camera video capture; otherwise
 * they open a system content chooser. The host must pass the activity result to onActivityResult,
 * which answers the pending callback and clears it. contextRef is weak, so this client does not
 * keep the activity reachable.
 */
package me.ele.component.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;

public class FileChooserChromeClient extends WebChromeClient {
    /**
     * When set and supporting a method's key, this hook takes the call and its result replaces the
     * method body.
     */
    private static transient IpChange $ipChange;
    /**
     * The permission prompt uses this public code. REQUEST_FILE_CHOOSER and REQUEST_VIDEO_CAPTURE
     * are the only request codes onActivityResult acts on.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 0x1000;
    private static final int REQUEST_FILE_CHOOSER = 51426;
    private static final int REQUEST_VIDEO_CAPTURE = 51427;

    private AppWebView appWebView;
    private WeakReference<Context> contextRef;
    /**
     * filePathCallback serves the single-URI openFileChooser path and filePathCallbacks serves
     * onShowFileChooser. After setCallbacks, at most one of them is non-null.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    public FileChooserChromeClient(Context context, AppWebView appWebView) {
        this.contextRef = new WeakReference<>(context);
        this.appWebView = appWebView;
    }

    /**
     * Single-URI entry point, forwarded with no accept type and no capture value.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67302")) {
            change.ipc$dispatch("67302", new Object[]{this, valueCallback});
        } else {
            launchChooser(valueCallback, null, null);
        }
    }

    private void launchChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67306")) {
            change.ipc$dispatch("67306", new Object[]{this, valueCallback, acceptType, capture});
            return;
        }
        // Any earlier pending callback is answered with null before this one replaces it.
        setCallbacks(valueCallback, null);
        // The current page URL decides between camera capture and the general file chooser.
        if (isWebankPage()) {
            launchCamera();
        } else {
            startFileChooserIntent();
        }
    }

    /**
     * Multi-URI entry point. Returning true tells the WebView that this client will deliver the
     * result to filePathCallback later.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67291")) {
            return ((Boolean) change.ipc$dispatch("67291", new Object[]{this, webView, filePathCallback, fileChooserParams})).booleanValue();
        }
        setCallbacks(null, filePathCallback);
        if (isWebankPage()) {
            launchCamera();
        } else {
            startFileChooserIntent();
        }
        return true;
    }

    private void setCallbacks(ValueCallback<Uri> callback, ValueCallback<Uri[]> callbacks) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67317")) {
            change.ipc$dispatch("67317", new Object[]{this, callback, callbacks});
            return;
        }
        // Each callback is answered once. An older request that is still waiting gets null before
        // it is dropped, so the page is not left waiting on it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
        }
        filePathCallbacks = callbacks;
    }

    private void startFileChooserIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67312")) {
            change.ipc$dispatch("67312", new Object[]{this});
            return;
        }
        // Accepts openable content of any MIME type through a titled chooser. If the context has
        // been collected or is not an Activity, nothing starts and the callback stays pending.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            if (contextRef.get() != null && (contextRef.get() instanceof Activity)) {
                ((Activity) contextRef.get()).startActivityForResult(
                        Intent.createChooser(intent, contextRef.get().getString(R.string.file_chooser)),
                        REQUEST_FILE_CHOOSER);
            }
        } catch (Exception e) {
            // A launch failure is only printed, and the pending callback is not answered here.
            e.printStackTrace();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67280")) {
            change.ipc$dispatch("67280", new Object[]{this, origin, callback});
        } else {
            // Grants location to whatever origin asks, without prompting the user and without
            // retaining the decision, since the third argument is false.
            callback.invoke(origin, true, false);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "67275") ? ((Boolean) change.ipc$dispatch("67275", new Object[]{this, consoleMessage})).booleanValue() : super.onConsoleMessage(consoleMessage);
    }

    /**
     * Results from the chooser and the capture intent arrive here only when the host forwards
     * them. Other request codes return at once, so the host may pass every result through.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67266")) {
            change.ipc$dispatch("67266", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        if (requestCode != REQUEST_FILE_CHOOSER && requestCode != REQUEST_VIDEO_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A successful result with no data answers nothing. The callback stays pending until
            // setCallbacks answers it with null.
            if (data != null) {
                // Only one field is set at a time, so the else branch covers the multi-URI path.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(data.getData());
                    filePathCallback = null;
                } else if (filePathCallbacks != null) {
                    Uri[] uris = null;
                    // At most one URI is returned. If parsing the data string fails, the exception
                    // is ignored and the callback receives null, the same as a cancel.
                    try {
                        uris = new Uri[]{Uri.parse(data.getDataString())};
                    } catch (Exception ignored) {
                    }
                    filePathCallbacks.onReceiveValue(uris);
                    filePathCallbacks = null;
                }
            }
        } else {
            // Cancelled: answer the pending callback with no result
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    private void launchCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67322")) {
            change.ipc$dispatch("67322", new Object[]{this});
            return;
        }
        // Needs a BaseActivity for its permission helper. Any other context does nothing and
        // leaves the callback pending.
        if (contextRef.get() != null && contextRef.get() instanceof BaseActivity) {
            BaseActivity activity = ((BaseActivity) contextRef.get());
            int hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            final String[] CAMERA = {Manifest.permission.CAMERA};
            // With permission missing, the request goes through the activity. On grant this method
            // runs again and now reaches the capture branch. On denial a toast is shown and the
            // callback stays pending.
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(CAMERA, REQUEST_CAMERA_PERMISSION, new BaseActivity.PermissionCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> deniedWithNoAsk) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "67810")) {
                            change.ipc$dispatch("67810", new Object[]{this, deniedPermissions, deniedWithNoAsk});
                        } else {
                            Toast.makeText(BaseApplication.get(), "请授予相机权限", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionsGranted() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "67817")) {
                            change.ipc$dispatch("67817", new Object[]{this});
                        } else {
                            launchCamera();
                        }
                    }
                });
            } else {
                // Records video rather than a still image, and the result returns under
                // REQUEST_VIDEO_CAPTURE.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Ask the camera app for the front camera
                if (Build.VERSION.SDK_INT >= 22) {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                } else {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                activity.startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
            }
        }
    }

    private boolean isWebankPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67258")) {
            return ((Boolean) change.ipc$dispatch("67258", new Object[]{this})).booleanValue();
        }
        // Reads the live URL on every call, so a page must be loaded and getUrl must not be null.
        // The prefix match is exact and case-sensitive.
        String url = appWebView.getWebView().getUrl();
        return url.startsWith("https://ida.webank.com");
    }

}
