/*
 * Hosts a Weex page fragment and serves the native abilities the page asks for: code scanning,
 * taking or picking a photo, choosing a contact and closing the page. onCreate may first rewrite
 * and re-route a cold-launch link, then inflates the layout, finds the fragment and sets up the
 * window and toolbar. Each ability method stores the page's callback in a field and starts a
 * separate screen. onActivityResult matches the request code to the stored callback, then passes
 * the result on to the fragment's instance. Through interceptScrollEvent the page can take over
 * the back button until the activity is destroyed.
 */
package me.ele.muise.page;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.DigestUtils;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.view.PopupWindowController;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.android.abilityidl.ability.IELMScanCodeCompletedEvents;
import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICompletedEvents;
import me.ele.android.mega_kit.ability.adapter.IEleMegaMediaAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaPageAdapter;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ScreenUtil2;
import me.ele.muise.adapter.toolbar.EleWeeXToolbar;
import me.ele.muise.adapter.toolbar.NavBarAdapter;
import me.ele.muise.adapter.toolbar.ToolbarController;
import me.ele.muise.h.WeexPageHandler;
import me.ele.muise.utils.CameraUtils2;
import me.ele.muise.utils.CodeScannerLauncher;
import me.ele.muise.utils.ContactUtils2;
import me.ele.muise.utils.WindowInputModeHelper;
import me.ele.router.RouteRequest;

import p.r.o.x.y.PrivacyApi;

/**
 * Implementing both mega-kit adapter interfaces routes the page's media abilities (scan, camera,
 * album, contacts) and page abilities (close, tracking) to this activity, and InterceptScrollHost
 * lets the page divert back presses.
 */
public class WeexPageActivity extends BaseActivity implements IEleMegaMediaAdapter, IEleMegaPageAdapter, InterceptScrollHost {
    /**
     * Patch hook checked first in each method of this class: when it supports the method's id, the
     * call is handed to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * onActivityResult tests the literal 256 rather than this constant, so the two values must
     * stay equal.
     */
    public static final int REQUEST_CODE_SCAN = 256;

    /**
     * Written only by interceptScrollEvent; back presses are diverted only while this is true and
     * interceptCallback is non-null.
     */
    private boolean interceptBack = false;
    /**
     * Looked up in onCreate after setContentView, because the fragment comes from the inflated
     * layout; most users null-check it before calling into it.
     */
    protected WeexCommonFragment commonFragment;
    /**
     * Owned by this activity: the previous callback is released whenever a new one is set, and the
     * current one is released in onDestroy.
     */
    private MUSCallback interceptCallback;
    /**
     * Holds the callback from the most recent scanCode call only, so a second scan started before
     * the first returns replaces the first callback.
     */
    private IAbilityCallback scanCallback;

    /**
     * Set by takePhoto and read by the 8001 and 8002 branches of onActivityResult and by the
     * permission runnables, which all report success or failure through it.
     */
    private IEleWVCameraCameraCallbackEvents cameraCallback;

    /**
     * Filled asynchronously by the ValueCallback given to CameraUtils2.takePhoto; a null result
     * never overwrites it. The 8001 branch reads needBase64, localUrl and localPath from it.
     */
    private JSONObject takePhotoResult;

    /**
     * Created the first time takePhoto gets a type other than "camera" or "photo", then reused for
     * later calls.
     */
    private PopupWindowController popupWindowController;
    /**
     * Wall-clock time captured at the very start of onCreate, before super.onCreate runs.
     */
    private long createTime;

    /**
     * Labels shown in the chooser popup; the click handler matches a view's tag against index 0 to
     * take a photo and index 1 to pick one, so the order matters.
     */
    private String[] photoOptions = {"拍照", "从相册选择"};

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62317")) {
            ipChange.ipc$dispatch("62317", new Object[]{this, bundle});
            return;
        }
        // Captured before super.onCreate, so the time includes the base activity's own setup.
        recordCreateTime();
        super.onCreate(bundle);
        // Runs after super.onCreate so the intent and context are ready, and before the layout is
        // inflated; it may already call finish() here.
        handleExtLink();
        setContentView(R.layout.sc_activity_weex_page);
        // Must come after setContentView, because the fragment is declared in the inflated layout
        // and does not exist before it.
        this.commonFragment = (WeexCommonFragment) getSupportFragmentManager().findFragmentById(R.id.weex_common_page_fragment);
        // initWindow, called from here, uses commonFragment for the transparent status bar, so the
        // lookup above must happen first.
        initPageView();
    }

    /**
     * On a cold-launch skip, rewrites an eleme://web link into a weex_page link and copies its query into the intent extras.
     */
    private void handleExtLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62225")) {
            ipChange.ipc$dispatch("62225", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Only launches flagged isColdLauncherSkip are rewritten and re-routed; any other
            // launch passes through untouched.
            if (intent.getBooleanExtra("isColdLauncherSkip", false)) {
                String dataString = intent.getDataString();
                try {
                    String replaced = dataString.replaceFirst("eleme://web\\?url", "eleme://weex_page\\?weex_tpl");
                    Uri parse = Uri.parse(replaced);
                    if (replaced.startsWith("eleme://web")) {
                        Uri.Builder clearQuery = parse.buildUpon().authority("weex_page").clearQuery();
                        for (String str : parse.getQueryParameterNames()) {
                            clearQuery.appendQueryParameter(str.equals("url") ? "weex_tpl" : str, parse.getQueryParameter(str));
                        }
                        parse = clearQuery.build();
                    }
                    intent.setData(parse);
                    // Each query parameter of the final URI is also copied into the extras as a
                    // string, for code that reads extras rather than the data URI.
                    for (String str2 : parse.getQueryParameterNames()) {
                        intent.putExtra(str2, parse.getQueryParameter(str2));
                    }
                } catch (Throwable th) {
                    // Any failure, including a null data string, is only logged, and routing below
                    // is still attempted with whatever data the intent holds.
                    MUSLog.e("WeexPageActivity", "handleExtLink error" + Log.getStackTraceString(th));
                }
                // If the router cannot open the link, the intent is marked user_finish and this
                // activity closes itself.
                if (!WeexPageHandler.openPage(RouteRequest.newBuilder(getContext(), intent.getData()).build(), intent, null)) {
                    intent.putExtra("user_finish", true);
                    finish();
                }
            }
        }
    }

    private void recordCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62330")) {
            ipChange.ipc$dispatch("62330", new Object[]{this});
            return;
        }
        this.createTime = System.currentTimeMillis();
    }

    private void initWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62252")) {
            ipChange.ipc$dispatch("62252", new Object[]{this});
            return;
        }
        View findViewById = findViewById(R.id.root_layout);
        Window window = getWindow();
        // The plain path runs when there is no window, no intent, or hide_vbtn is anything but
        // exactly "true"; only "true" selects the immersive setup below.
        if (window == null || getIntent() == null || getIntent().getStringExtra("hide_vbtn") == null || !getIntent().getStringExtra("hide_vbtn").equals("true")) {
            WeexCommonFragment weexCommonFragment = this.commonFragment;
            if (weexCommonFragment != null) {
                weexCommonFragment.setTransparentStatusBar(this);
            }
            // The soft input mode helper runs on both paths, after the status bar or system UI
            // flags have been set.
            WindowInputModeHelper.applySoftInputMode(getIntent(), window, findViewById);
            return;
        }
        // Immersive full screen with the navigation buttons hidden
        window.setSoftInputMode(51);
        window.getDecorView().setSystemUiVisibility(5890);
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        WindowInputModeHelper.applySoftInputMode(getIntent(), window, findViewById);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62321")) {
            ipChange.ipc$dispatch("62321", new Object[]{this});
            return;
        }
        super.onDestroy();
        MUSCallback mUSCallback = this.interceptCallback;
        if (mUSCallback != null) {
            // Releasing here keeps the page's callback from outliving the activity.
            mUSCallback.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62269")) {
            ipChange.ipc$dispatch("62269", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 256 is a scan, 8001 a camera capture and 8002 an album pick; any other code
        // skips to forwarding the result to the fragment instance.
        if (requestCode != 256) {
            if (requestCode != 8001) {
                if (requestCode == 8002) {
                    // A pick needs result code -1 (Activity.RESULT_OK), a result intent and a
                    // stored camera callback; otherwise the else branch reports a failure.
                    if (resultCode == -1 && intent != null && this.cameraCallback != null) {
                        Uri data = intent.getData();
                        String picturePath = null;
                        if (data != null) {
                            // A file: URI already holds the path; any other URI is resolved
                            // through the content resolver's _data column.
                            if ("file".equalsIgnoreCase(data.getScheme())) {
                                picturePath = data.getPath();
                            } else {
                                String[] projection = {"_data"};
                                Cursor cursor = null;
                                try {
                                    cursor = PrivacyApi.query(getContext().getContentResolver(), data, projection, null, null, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int columnIndex = cursor.getColumnIndex(projection[0]);
                                        // When the _data column is missing, the failure is
                                        // reported as CANCELED_BY_USER, and the return also skips
                                        // forwarding the result to the fragment instance.
                                        if (columnIndex == -1) {
                                            MUSLog.e("WeexPageActivity", "call pick photo fail. columnIndex: " + columnIndex);
                                            HashMap hashMap = new HashMap();
                                            hashMap.put("message", "pick photo fail! columnIndex=" + columnIndex + ",uri=" + data.toString());
                                            hashMap.put("status", "CANCELED_BY_USER");
                                            this.cameraCallback.onFailed(hashMap);
                                            return;
                                        }
                                        picturePath = cursor.getString(columnIndex);
                                    } else {
                                        // On an empty cursor picturePath stays null, so the
                                        // readability probe below fails and the copy path is
                                        // tried.
                                        MUSLog.e("WeexPageActivity", "call pick photo fail. Cursor is empty, imageUri: " + data.toString());
                                    }
                                } catch (Throwable th) {
                                    MUSLog.e("WeexPageActivity", "query fail:" + th.getMessage());
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }
                        // Probe whether the picture file can be read directly
                        boolean hasFileAccess = false;
                        // Any exception, including a null picturePath, leaves hasFileAccess false;
                        // the stream is opened only to test access and is closed right away.
                        try {
                            FileInputStream fileInputStream = new FileInputStream(picturePath);
                            try {
                                fileInputStream.close();
                            } catch (IOException unused) {
                            }
                            hasFileAccess = true;
                        } catch (Exception unused2) {
                        }
                        MUSLog.e("WeexPageActivity", "hasFileAccessPermission = " + hasFileAccess);
                        if (!hasFileAccess) {
                            try {
                                MUSLog.i("WeexPageActivity", "开始copy图片文件...");
                                // The copy is written to the cache directory as <millis>-copy, for
                                // example <cacheDir>/12345-copy, and on success replaces
                                // picturePath.
                                String copyPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + System.currentTimeMillis() + "-copy";
                                FileManager.copyFile(getContext().getContentResolver().openInputStream(data), new File(copyPath));
                                picturePath = copyPath;
                            } catch (Exception unused4) {
                                MUSLog.e("WeexPageActivity", "图片拷贝失败，回滚图片路径");
                                // When the copy also fails, storage permissions are requested and
                                // the original picturePath is kept for use once they are granted.
                                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                                final String finalPicturePath = picturePath;
                                // The permission task finishes later, so the outcome reaches
                                // cameraCallback only through these two runnables.
                                PermissionProposer.buildPermissionTask(getContext(), permissions).setTaskOnPermissionGranted(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "61655")) {
                                            ipChange.ipc$dispatch("61655", new Object[]{this});
                                            return;
                                        }
                                        MUSLog.e("WeexPageActivity", "权限获取成功...");
                                        // A file that does not exist after the grant is only
                                        // logged, and cameraCallback is not notified.
                                        if (FileAccesser.exists(finalPicturePath)) {
                                            // The timestamp makes each cache URL unique, and the
                                            // cache file name is the hex MD5 of that URL, so every
                                            // pick gets its own file.
                                            String cacheUrl = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                                            String cachePath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(cacheUrl);
                                            // needBase64 comes from the result intent here, unlike
                                            // the camera path, which takes it from
                                            // takePhotoResult.
                                            boolean booleanExtra = intent.getBooleanExtra("needBase64", false);
                                            CameraUtils2.savePhotoToCache(finalPicturePath, cachePath, cacheUrl, booleanExtra, WeexPageActivity.this.cameraCallback);
                                            return;
                                        }
                                        MUSLog.e("WeexPageActivity", "pick photo fail, picture not exist, picturePath: " + finalPicturePath);
                                    }
                                }).setTaskOnPermissionDenied(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "62464")) {
                                            ipChange.ipc$dispatch("62464", new Object[]{this});
                                            return;
                                        }
                                        MUSLog.e("WeexPageActivity", "no permission to open system album.");
                                        HashMap hashMap = new HashMap();
                                        hashMap.put("status", "NO_PERMISSION");
                                        hashMap.put("message", "no permission to open system album.");
                                        WeexPageActivity.this.cameraCallback.onFailed(hashMap);
                                    }
                                }).execute();
                                // The return leaves completion to the permission runnables and
                                // also skips forwarding the result to the fragment instance.
                                return;
                            }
                        }
                        if (FileAccesser.exists(picturePath)) {
                            String cacheUrl = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                            CameraUtils2.savePhotoToCache(picturePath, WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(cacheUrl), cacheUrl, intent.getBooleanExtra("needBase64", false), this.cameraCallback);
                            return;
                        }
                        // A missing file here is only a warning and cameraCallback is not
                        // notified; the result is still forwarded to the fragment below.
                        TaoLog.w("WeexPageActivity", "pick photo fail, picture not exist, picturePath: " + picturePath);
                    } else {
                        // Reached for a non-OK result, a missing intent or a missing callback;
                        // onFailed is called only when a callback exists.
                        MUSLog.e("WeexPageActivity", "call pick photo fail. resultCode: " + resultCode);
                        HashMap hashMap = new HashMap();
                        hashMap.put("status", "CANCELED_BY_USER");
                        hashMap.put("message", "call pick photo fail. resultCode: " + resultCode);
                        if (this.cameraCallback != null) {
                            this.cameraCallback.onFailed(hashMap);
                        }
                    }
                }
            } else if (resultCode != -1 || this.takePhotoResult == null || this.cameraCallback == null) {
                MUSLog.e("WeexPageActivity", "call takePhoto fail. resultCode: " + resultCode);
                HashMap hashMap2 = new HashMap();
                hashMap2.put("status", "CANCELED_BY_USER");
                hashMap2.put("message", "call takePhoto fail. resultCode: " + resultCode);
                if (this.cameraCallback != null) {
                    this.cameraCallback.onFailed(hashMap2);
                }
            } else {
                Boolean bool = this.takePhotoResult.getBoolean("needBase64");
                String string = this.takePhotoResult.getString("localUrl");
                String string2 = this.takePhotoResult.getString("localPath");
                // localPath is passed as both the source and the cache target, with localUrl as
                // the URL the page receives.
                CameraUtils2.savePhotoToCache(string2, string2, string, bool.booleanValue(), this.cameraCallback);
            }
        } else if (this.scanCallback != null) {
            // With result code -1 and a result intent, the scanned text comes from the
            // bar_code_result extra; any other outcome delivers an empty string as a success.
            String stringExtra = !(resultCode != -1 || intent == null) ? intent.getStringExtra("bar_code_result") : "";
            IAbilityCallback iAbilityCallback = this.scanCallback;
            // The stored callback is one of the two scanCode callback types, and onSuccess is
            // called on whichever type it is.
            if (iAbilityCallback instanceof IELMScanCodeCompletedEvents) {
                ((IELMScanCodeCompletedEvents) iAbilityCallback).onSuccess(stringExtra);
            } else if (iAbilityCallback instanceof IEleWVHybridAPICompletedEvents) {
                ((IEleWVHybridAPICompletedEvents) iAbilityCallback).onSuccess(stringExtra);
            }
        }
        // After the branches above (unless one of them returned early), every result is also
        // passed to the fragment's page instance, so page-side handlers see it too.
        WeexCommonFragment weexCommonFragment = this.commonFragment;
        if (weexCommonFragment != null && weexCommonFragment.getInstance() != null) {
            this.commonFragment.getInstance().onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void interceptScrollEvent(boolean intercept, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62363")) {
            ipChange.ipc$dispatch("62363", new Object[]{this, Boolean.valueOf(intercept), callback});
            return;
        }
        // Releasing the previous callback before replacing it keeps only one live callback at a
        // time.
        MUSCallback mUSCallback2 = this.interceptCallback;
        if (mUSCallback2 != null) {
            mUSCallback2.release();
        }
        this.interceptBack = intercept;
        this.interceptCallback = callback;
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62306")) {
            ipChange.ipc$dispatch("62306", new Object[]{this});
        } else if (!this.interceptBack || this.interceptCallback == null) {
            super.onBackPressed();
        } else {
            // invokeAndKeepAlive lets the same callback fire again on every later back press until
            // it is replaced or released.
            this.interceptCallback.invokeAndKeepAlive();
        }
    }

    protected void initPageView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62239")) {
            ipChange.ipc$dispatch("62239", new Object[]{this});
            return;
        }
        // The window is set up first, while commonFragment is already known, and the toolbar is
        // wired afterwards.
        initWindow();
        EleWeeXToolbar eleWeeXToolbar = (EleWeeXToolbar) findViewById(R.id.translucentToolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The action bar is set only when the layout contains a toolbar view.
            setSupportActionBar(toolbar);
        }
        WeexCommonFragment weexCommonFragment = (WeexCommonFragment) getSupportFragmentManager().findFragmentById(R.id.weex_common_page_fragment);
        if (weexCommonFragment != null) {
            // Toolbar calls from the page go through NavBarAdapter to a ToolbarController that
            // drives the translucent toolbar.
            weexCommonFragment.setToolbarAdapter(new NavBarAdapter(this, new ToolbarController(eleWeeXToolbar)));
        }
    }

    public void dispatchWeexEvent(String str, int i, int i2, String str2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62395")) {
            ipChange.ipc$dispatch("62395", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2), str2, Boolean.valueOf(z)});
            return;
        }
        WeexCommonFragment weexCommonFragment = this.commonFragment;
        if (weexCommonFragment != null) {
            // The five arguments go to onImageLoadFailed unchanged; nothing happens while
            // commonFragment is null.
            weexCommonFragment.onImageLoadFailed(str, i, i2, str2, z);
        }
    }

    public void dispatchWeexFlag(String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62408")) {
            ipChange.ipc$dispatch("62408", new Object[]{this, str, Boolean.valueOf(z)});
            return;
        }
        WeexCommonFragment weexCommonFragment = this.commonFragment;
        if (weexCommonFragment != null) {
            // Both arguments go to onImageLoaded unchanged; nothing happens while commonFragment
            // is null.
            weexCommonFragment.onImageLoaded(str, z);
        }
    }

    public void adjustRenderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62216")) {
            ipChange.ipc$dispatch("62216", new Object[]{this});
            return;
        }
        // Needs the fragment's view to exist and render_container to have at least one child.
        ViewGroup viewGroup = (ViewGroup) this.commonFragment.getView().findViewById(R.id.render_container);
        View childAt = viewGroup.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
        // The first child becomes 8 dp shorter than the container, for example 1000 − 24 = 976 if
        // dpToPx(8.0f) returns 24. Before layout the container's height is 0, so call this once it
        // has been measured.
        layoutParams.height = viewGroup.getHeight() - ScreenUtil2.dpToPx(8.0f);
        childAt.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62326")) {
            ipChange.ipc$dispatch("62326", new Object[]{this});
            return;
        }
        // A value of "true", in any case, turns off the exit transition; it is set in onPause,
        // before super.onPause.
        if ("true".equalsIgnoreCase(getIntent().getStringExtra("wx_dis_exit_anim"))) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    @Override
    public void scanCode(List<String> list, int i, IELMScanCodeCompletedEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62345")) {
            ipChange.ipc$dispatch("62345", new Object[]{this, list, Integer.valueOf(i), callback});
            return;
        }
        // The callback must be stored before launching, because the result comes back later
        // through onActivityResult.
        this.scanCallback = callback;
        CodeScannerLauncher.launch(this, list, i);
    }

    @Override
    public void scanCode(List<String> list, int i, IEleWVHybridAPICompletedEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62354")) {
            ipChange.ipc$dispatch("62354", new Object[]{this, list, Integer.valueOf(i), callback});
            return;
        }
        // Same flow as the other overload; only the callback type differs, and onActivityResult
        // checks it.
        this.scanCallback = callback;
        CodeScannerLauncher.launch(this, list, i);
    }

    @Override
    public void takePhoto(final String type, final int i, final boolean needBase64, final IEleWVCameraCameraCallbackEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62375")) {
            ipChange.ipc$dispatch("62375", new Object[]{this, type, Integer.valueOf(i), Boolean.valueOf(needBase64), callback});
            return;
        }
        // The soft keyboard is hidden first so it does not cover the camera, album or chooser;
        // this is skipped if the decor view does not exist yet.
        View peekDecorView = getWindow().peekDecorView();
        if (peekDecorView != null) {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
        // Stored for onActivityResult, which finishes both the camera and album flows through this
        // field.
        this.cameraCallback = callback;
        if ("camera".equals(type)) {
            // The ValueCallback stores CameraUtils2's result so the 8001 branch can later read
            // localPath, localUrl and needBase64 from it.
            CameraUtils2.takePhoto(this, needBase64, callback, new ValueCallback<JSONObject>() {
                private static transient IpChange $ipChange;

                public void handleResult(JSONObject jSONObject) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62480")) {
                        ipChange.ipc$dispatch("62480", new Object[]{this, jSONObject});
                    } else if (jSONObject != null) {
                        WeexPageActivity.this.takePhotoResult = jSONObject;
                    }
                }

                @Override
                public void onReceiveValue(JSONObject jSONObject) {
                    handleResult(jSONObject);
                }
            });
        } else if ("photo".equals(type)) {
            // Picking from the album ends in the 8002 branch of onActivityResult.
            CameraUtils2.pickPhoto(this, needBase64, callback);
        } else {
            try {
                // The popup and its click listener are built only once, anchored to the decor view
                // taken above.
                if (this.popupWindowController == null) {
                    this.popupWindowController = new PopupWindowController(this, peekDecorView, this.photoOptions, new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62434")) {
                                ipChange.ipc$dispatch("62434", new Object[]{this, view});
                                return;
                            }
                            // The popup is hidden before any action so it does not stay over the
                            // camera or album screen.
                            WeexPageActivity.this.popupWindowController.hide();
                            HashMap hashMap = new HashMap();
                            // The click is decided by comparing the view's tag with the option
                            // labels; a tag matching neither label reports CANCELED_BY_USER.
                            if (WeexPageActivity.this.photoOptions[0].equals(view.getTag())) {
                                CameraUtils2.takePhoto(WeexPageActivity.this, needBase64, callback, new ValueCallback<JSONObject>() {
                                    private static transient IpChange $ipChange;

                                    public void handleResult(JSONObject jSONObject) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "62450")) {
                                            ipChange.ipc$dispatch("62450", new Object[]{this, jSONObject});
                                        } else if (jSONObject != null) {
                                            WeexPageActivity.this.takePhotoResult = jSONObject;
                                        }
                                    }

                                    @Override
                                    public void onReceiveValue(JSONObject jSONObject) {
                                        handleResult(jSONObject);
                                    }
                                });
                            } else if (WeexPageActivity.this.photoOptions[1].equals(view.getTag())) {
                                CameraUtils2.pickPhoto(WeexPageActivity.this, needBase64, callback);
                            } else {
                                hashMap.put("status", "CANCELED_BY_USER");
                                MUSLog.e("WeexPageActivity", "take photo cancel, and callback.");
                                callback.onFailed(hashMap);
                            }
                        }
                    });
                }
                this.popupWindowController.show();
            } catch (Exception e) {
                MUSLog.w("WeexPageActivity", e.getMessage());
            }
        }
    }

    @Override
    public void choose(IContactsContactChooseEvents iContactsContactChooseEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62203")) {
            ipChange.ipc$dispatch("62203", new Object[]{this, iContactsContactChooseEvents});
            return;
        }
        // Choosing a contact is handed entirely to ContactUtils2, which reports to the given
        // callback.
        ContactUtils2.chooseContact(this, iContactsContactChooseEvents);
    }

    @Override
    public void query(IContactsContactQueryEvents iContactsContactQueryEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62338")) {
            ipChange.ipc$dispatch("62338", new Object[]{this, iContactsContactQueryEvents});
        }
    }

    @Override
    public void closePage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62211")) {
            ipChange.ipc$dispatch("62211", new Object[]{this});
            return;
        }
        // Lets the page close itself by finishing this activity.
        finish();
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62262")) {
            return ((Boolean) ipChange.ipc$dispatch("62262", new Object[]{this})).booleanValue();
        }
        // Always reports page tracking as off for this activity.
        return false;
    }
}
