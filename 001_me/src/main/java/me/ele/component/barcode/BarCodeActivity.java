/*
 * Runs a camera or gallery-image code scanner and routes whatever text it reads. A remote config
 * switch can hand the whole launch intent to another capture screen instead. Otherwise, live
 * camera frames and decoded picked images both reach handleResult. That method tries, in order:
 * returning the text to the caller, broadcasting it, opening it as a mini app, treating it as an
 * update payload, routing it in-app, and finally resolving it through a local or remote resolver.
 * Resolver callbacks are posted back to the main looper before they open a web or router link.
 */
package me.ele.component.barcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.orange.OrangeConfig;
import com.taobao.update.datasource.UpdateDataSource;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.ele.base.FeatureFlags;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ContentView;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.barcode.resolver.CodeResolver;
import me.ele.component.barcode.scan.as.tool.ToolsCaptureActivity;
import me.ele.eriver.Miniapp;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;

/**
 * The routing parameters listed here match the needResult, type, windvane and broadCode extras
 * read in onCreate.
 */
@Params({
        ":i{needResult}",
        ":i{type}",
        ":i{windvane}",
        ":S{broadCode}"
})
@RouterAlias("eleme://code_scanner")
public class BarCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    public static final String EXTRA_NEED_RESULT = "needResult";

    public static final String EXTRA_TYPE = "type";

    public static final String RESULT_KEY = "bar_code_result";

    public static final String EXTRA_BROAD_CODE = "broadCode";

    public static final String EXTRA_WINDVANE = "windvane";

    private static final int TYPE_BARCODE = 0x1;

    private static final int TYPE_QR_CODE = 0x2;

    // Bitwise union of the two single types, so 0x1 | 0x2 gives 3. Callers pass 3 to accept both
    // barcodes and QR codes.
    private static final int TYPE_BOTH = TYPE_BARCODE | TYPE_QR_CODE;

    public static final int REQUEST_PICK_IMAGE = 10001;

    private UrlResolver imageDecodeTask;

    private UrlResolver barcodeLookupTask;

    private Handler handler;

    private boolean needResult;

    private String broadCode;

    private String typeTitle;

    private boolean windvane;

    private ProgressBar progressBar;

    private ImageView qrSwitchView;

    private CodeScannerView scannerView;

    // Holds the most recently scanned raw text, so click tracking can report it next to whatever
    // target URL was finally opened.
    private String lastResultText;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hand over to the Alipay scanner when the remote config enables it
        if(TextUtils.equals("1", OrangeConfig.getInstance().getConfig("android_scan_code","use_alipay_scan","1"))){
            // All original extras are copied to the replacement screen, and this activity finishes
            // without building its own views.
            startActivity(new Intent(this, ToolsCaptureActivity.class).putExtras(getIntent()));
            finish();
        }else{
            setContentView(R.layout.bar_code_activity);
            StatusBarView statusBarView = (StatusBarView) findViewById(R.id.toolbar_status_view);
            Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
            qrSwitchView = (ImageView) findViewById(R.id.btn_qr_switch);
            int color = Color.argb(0x99, 0x00, 0x00, 0x00);

            statusBarView.setBackgroundColor(color);
            toolbar.setBackgroundColor(color);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            handler = new Handler(getMainLooper());

            Intent intent = getIntent();

            // Both flags are int extras and are true only for the exact value 1. Absent or any
            // other value means false.
            needResult = intent.getIntExtra(EXTRA_NEED_RESULT, 0) == 1;
            broadCode = intent.getStringExtra(EXTRA_BROAD_CODE);
            windvane = intent.getIntExtra(EXTRA_WINDVANE, 0) == 1;

            scannerView = (CodeScannerView) findViewById(R.id.scanner_view);
            scannerView.setAutoFocus(true);
            scannerView.setResultHandler(this);

            // The default of 0x1 means a caller that passes no type gets barcode-only scanning
            // with EAN-8 and EAN-13 formats.
            int type = intent.getIntExtra(EXTRA_TYPE, 0x1);

            switch (type) {
                case TYPE_BARCODE:
                    scannerView.setFormats(Arrays.asList(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13));
                    typeTitle = "条形码";
                    break;

                case TYPE_QR_CODE:
                    scannerView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
                    typeTitle = "二维码";
                    break;

                case TYPE_BOTH:
                    scannerView.setFormats(Arrays.asList(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.QR_CODE));
                    typeTitle = "二维码/条形码";
                    break;
                // Any value other than 1, 2 or 3 sets neither formats nor typeTitle, so the
                // scanner keeps whatever formats it had.
                default:
                    break;
            }

            setTitle("扫" + typeTitle);
            scannerView.setTitle(typeTitle);

            setupPickButton();
        }
    }

    private void setupPickButton() {
        // The gallery pick button is shown unless this config value is exactly "0"; the default
        // "1" keeps it visible.
        String qrcodeSwitch = OrangeConfig.getInstance().getConfig("android_ele_config", "qr_code_switch", "1");
        if ("0".equals(qrcodeSwitch)) {
            qrSwitchView.setVisibility(View.GONE);
            return;
        }
        qrSwitchView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent pickIntent = new Intent();
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.setType("image/*");

                // The picked image returns through onActivityResult under REQUEST_PICK_IMAGE.
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera and laser animation restart on every resume, once camera permission is
        // confirmed, and onPause stops both.
        runAfterCameraPermission(new Runnable() {
            @Override
            public void run() {
                scannerView.startCamera();
                scannerView.startLaserAnimation();
            }
        });
    }

    @Override
    public String getSpmb() {
        return "bx47995";
    }

    @Override
    public String getPageName() {
        return "Page_scancode";
    }

    // Runs the action at once when camera permission is already held. Otherwise it requests
    // permission with request code 101 and runs the action only on grant. A denial shows a message
    // naming the scan type and closes the screen, because scanning cannot work without the camera.
    private void runAfterCameraPermission(@NonNull final Runnable action) {
        if (PermissionUtils2.hasPermission(Manifest.permission.CAMERA)) {
            action.run();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101,
                    new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted() {
                            action.run();
                        }

                        @Override
                        public void onPermissionsDenied(List<String> granted, List<String> denied) {
                            NaiveToast.makeText(BarCodeActivity.this, String.format(Locale.SIMPLIFIED_CHINESE, "%s需要相机权限", typeTitle), 1500).show();
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // 1024 is passed as both size arguments to the loader, and the bitmap goes straight on
            // to decoding.
            final Bitmap bitmap = BarCodeDecoder.loadBitmap(getContentResolver(), data.getData(), 1024, 1024);
            decodeBitmapAndHandle(bitmap);
        }
    }

    // Decoding runs on the io scheduler so the main thread is not blocked. The result is observed
    // on the main thread, where resultObserver can touch views and call handleResult. The custom
    // Observable emits one onNext and never calls onComplete.
    private void decodeBitmapAndHandle(final Bitmap bitmap) {
        new Observable<DecodeResult<Result>>() {
            @Override
            protected void subscribeActual(Observer<? super DecodeResult<Result>> observer) {

                Result result = BarCodeDecoder.decode(bitmap);

                observer.onNext(new DecodeResult<>(result));
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver);
    }

    // Receives gallery-decode results. A success is fed into handleResult, the same path camera
    // scans take. A failure shows a retry hint and leaves the screen open so another image can be
    // picked.
    private Observer<DecodeResult<Result>> resultObserver = new Observer<DecodeResult<Result>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(DecodeResult<Result> decodeResult) {
            if (!decodeResult.isFailed()) {
                handleResult(decodeResult.getResult());
            } else {
                NaiveToast.makeText(getContext(), "识别失败，换张图片试试？", 1500).show();
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onPause() {
        scannerView.stopCamera();
        scannerView.cancelLaserAnimation();
        super.onPause();
    }

    @Override
    public void handleResult(final Result rawResult) {
        // The raw text is stored as a page property before any branch runs, so every outcome is
        // tracked with the scanned value.
        String resultText = rawResult.getText();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("qrvalue", resultText);
        UTTrackerUtil.updatePageProperties(maps);

        lastResultText = resultText;

        // Caller-result mode takes priority over every other branch. The text is returned under
        // RESULT_KEY and nothing is opened.
        if (needResult) {
            Intent data = new Intent();
            data.putExtra(BarCodeActivity.RESULT_KEY, resultText);
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        if (!TextUtils.isEmpty(broadCode)) {
            // The broadcast action string is the broadCode extra itself, so the listener registers
            // for that exact action.
            Intent data = new Intent(broadCode);
            data.putExtra(BarCodeActivity.RESULT_KEY, resultText);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(data);

            // Clearing broadCode before finishing stops onDestroy from also sending the ERROR_CODE
            // broadcast for the same scan.
            broadCode = null;
            finish();
        } else if (TextUtils.isEmpty(resultText)) {
            // Empty text produces an empty toast, and showToast also finishes the activity.
            showToast(resultText);
        } else if (tryOpenMiniApp(resultText)) {
            trackClickUrl(resultText);
            finish();
        } else if (tryDynamicDeploy(resultText)) {
            finish();
        } else if (openRouterLink(resultText)) {
            trackClickUrl(resultText);
            finish();
        } else if (tryRecognize(resultText)) {
        } else {   // no local resolver applies, look the code up remotely
            resolveRemote(resultText);
        }
    }

    private void trackClickUrl(String qrUrl) {
        Map<String, String> eventArgs = new HashMap<>();
        // qrvalue is the raw scanned text and tzurl is the target that was opened. For resolved
        // codes these can differ, with the scan being a short code and tzurl the resolved link.
        eventArgs.put("qrvalue", lastResultText);
        eventArgs.put("tzurl", qrUrl);
        UTTrackerUtil.trackClick("Clickscancode", eventArgs, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return "dx73187";
            }

            @Override
            public String getSpmc() {
                return "cx79707";
            }
        });
    }

    // Every call closes the screen after showing the message, so each failure path that uses it
    // ends the scan session.
    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void resolveRemote(final String url) {
        // The task is kept in a field so onDestroy can cancel it if the screen closes mid-lookup.
        barcodeLookupTask = new RemoteResolver();
        showProgress();
        barcodeLookupTask.resolve(url, new UrlResolver.ResolveListener() {
            @Override
            public void onResolved(final String target) {
                // The result is posted to the main-looper handler so the progress bar and
                // navigation are handled on the main thread whatever thread the listener is called
                // on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        // The resolved target is tried as an in-app route first and only then as a
                        // web link.
                        if (openRouterLink(target) || openWebLink(target)) {
                            trackClickUrl(target);
                            finish();
                        } else {
                            showToast(String.format(Locale.CHINESE, "不支持打开 %s", url));
                        }
                    }
                });
            }

            @Override
            public void onFailed(int error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        // If the lookup fails, the original scanned text is still opened as a web
                        // page when it looks like a URL. Otherwise a toast names the unsupported
                        // text.
                        if (openWebLink(url)) {
                            finish();
                        } else {
                            showToast(String.format(Locale.CHINESE, "不支持打开 %s", url));
                        }
                    }
                });
            }
        });
    }

    private boolean openWebLink(String url) {
        // A string counts as a web link if it matches the platform URL pattern or simply starts
        // with "http".
        if (Patterns.WEB_URL.matcher(url).matches() || url.startsWith("http")) {
            // The URL is not opened directly. It is passed as the url query parameter to one of
            // two in-app web routes, chosen by the windvane extra.
            Router.route(UrlRouter.buildRoute(this, Uri.parse(windvane ? "eleme://windvane" : "eleme://web").buildUpon()
                    .appendQueryParameter("url", url).build())
                    .withParam("from_app_outside", false).build());
            return true;
        }
        return false;
    }

    private boolean tryRecognize(final String url) {
        // Replaced on each call and kept in a field so onDestroy can cancel an unfinished
        // resolution.
        imageDecodeTask = new CodeResolver();
        // Returns false without starting anything when the resolver does not accept the text, so
        // handleResult falls through to resolveRemote.
        if (imageDecodeTask.canResolve(url)) {
            showProgress();
            imageDecodeTask.resolve(url, new UrlResolver.ResolveListener() {
                @Override
                public void onResolved(final String target) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            if (openRouterLink(target) || openWebLink(target)) {
                                trackClickUrl(target);
                                finish();
                            } else {
                                showToast("识别失败，不支持");
                            }
                        }
                    });
                }

                @Override
                public void onFailed(int error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            // Unlike the remote lookup's failure branch, this fallback also
                            // records a click event before finishing.
                            if (openWebLink(url)) {
                                trackClickUrl(url);
                                finish();
                            } else {
                                showToast("识别失败，不支持");
                            }
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    private boolean openRouterLink(String url) {
        // Only URLs the router reports as routable are opened. Others return false so the caller
        // can try the next handler.
        if (Router.canRoute(this, url)) {
            Router.route(UrlRouter.buildRoute(this, url)
                    .withParam("from_app_outside", false).build());
            return true;
        }
        return false;
    }

    private boolean tryOpenMiniApp(String url) {
        try {
            Uri uri = Uri.parse(url);
            // The text is treated as a mini app link only when an app id can be extracted from it.
            // Any exception while parsing makes this return false so the chain continues.
            if (StringUtils2.isNotEmpty(TRiverUtils.getAppId(uri))) {
                return Miniapp.openMiniApp(getApplicationContext(), url);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both resolver tasks are cancelled here because their callbacks post UI work and finish
        // the activity.
        if (imageDecodeTask != null) {
            imageDecodeTask.cancel();
        }

        if (barcodeLookupTask != null) {
            barcodeLookupTask.cancel();
        }

        // If broadCode is still set, no scan result was broadcast. The "ERROR_CODE" value tells
        // the listener that the screen closed without a result.
        if (!TextUtils.isEmpty(broadCode)) {
            Intent data = new Intent(broadCode);
            data.putExtra(BarCodeActivity.RESULT_KEY, "ERROR_CODE");
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(data);
        }
    }

    private boolean tryOpenWebView(String url) {
        if (FeatureFlags.enabled && !url.startsWith("http")) {
            Router.route(UrlRouter.buildRoute(this, url)
                    .withParam("from_app_outside", false).build());
            return true;
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @NonNull
    @Override
    public ContentView onCreateContent() {
        // The content view is built in fullscreen mode so the scanner preview can extend under the
        // translucent toolbar set up in onCreate.
        boolean fullscreen = true;

        return new ContentView(this, fullscreen);
    }


    // The substring check skips JSON parsing for ordinary scans. An input such as
    // {"dynamicdeploy":{"url":"x"}} registers "x" with the update data source and returns true.
    // Malformed JSON, a missing object or a blank url returns false.
    private static boolean tryDynamicDeploy(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("dynamicdeploy")) {
            try {
                JSONObject data = JSON.parseObject(url);
                if (data.containsKey("dynamicdeploy")) {
                    JSONObject dynamic = data.getJSONObject("dynamicdeploy");
                    String url1 = dynamic.getString("url");
                    if (StringUtils.isNotBlank(url1)) {
                        UpdateDataSource.getInstance().addUpdateInfo(url1);
                        return true;
                    }
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    // The progress view is found lazily on first use and cached for later calls.
    private void showProgress() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.image_decode_progress);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // Guarded because the bar is created only in showProgress, so it stays null if no resolver
        // ever ran.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
