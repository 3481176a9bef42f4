/*
 * Runs a floating debug overlay for the detection tool and feeds it text and screenshots. A lazily
 * created singleton holds the overlay window, whether it is attached, and the current listener.
 * toggle() adds or removes the overlay. While it is attached the overlay itself is the listener,
 * so setStage, dispatchScreenshot and dispatchDetectModel post into its views; otherwise they only
 * store the stage text. The overlay's buttons start detection and report the top activity, which
 * is found by reflection. They also let the user edit the shared DetectConfig in place, switching
 * the window between non-focusable and focusable modes.
 */
package me.ele.ewatcher.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.ewatcher.b.EWatcherConfig;
import me.ele.ewatcher.c.ConfigStore;
import me.ele.ewatcher.c.DetectConfig;
import me.ele.ewatcher.d.DetectModel;
import me.ele.ewatcher.d.Detector;
import me.ele.ewatcher.h.Reporter;
import me.ele.ewatcher.utils.Logger;

import p.r.o.x.y.PrivacyApi;

public class EWatcherTool {

    private static final String TAG = EWatcherTool.class.getSimpleName();

    /**
     * Receiver of overlay output; Stage is the implementation shown, and it posts both calls onto
     * its own views.
     */
    public interface OutputListener {
        void onStage(String stage);

        void onFetchScreenshot(Bitmap bitmap);
    }

    private Application application;
    private WindowManager windowManager;
    private Stage stage;

    /**
     * True between addStageView() and hide(); toggle() uses it to choose between showing and
     * hiding.
     */
    private boolean attached = false;

    private OutputListener listener;
    /**
     * Last stage text, kept even with no listener so a newly attached overlay shows it at once.
     */
    private String stageText = "未初始化";

    private static EWatcherTool instance;

    private EWatcherTool() {

    }

    /**
     * Created on the first call and reused afterwards; the constructor is private, so this is the
     * only way to obtain the tool.
     */
    public static EWatcherTool getInstance() {
        if (instance == null) {
            instance = new EWatcherTool();
        }
        return instance;
    }

    private void attachListener(OutputListener listener) {
        this.listener = listener;
        // Pushes the stored stage text right away so the overlay isn't blank until the next
        // setStage call.
        this.listener.onStage(stageText);
    }

    private void detachListener() {
        this.listener = null;
    }

    /**
     * Maps a status code to a label: 0 gives FAIL, 1 gives PASS, and any other value, such as -1,
     * gives UNQUALIFIED.
     */
    private void appendStatus(StringBuilder sb, int status) {
        switch(status) {
            case 0:
                sb.append("FAIL");
                break;
            case 1:
                sb.append("PASS");
                break;
            default:
                sb.append("UNQUALIFIED");
        }
    }

    public void setStage(String stageText) {
        this.stageText = stageText;
        if (listener != null) {
            listener.onStage(stageText);
        }
    }

    public void dispatchScreenshot(Bitmap bitmap) {
        if (listener != null) {
            // Passes the listener its own immutable copy made by Bitmap.copy, in the same pixel
            // config as the source.
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), false);
            listener.onFetchScreenshot(newBitmap);
        }
    }


    /**
     * Builds a multi-line report from the model and shows it as the stage text; does nothing when
     * no overlay is attached.
     */
    public void dispatchDetectModel(DetectModel model) {
        if (listener != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("pageCode: ").append(model.pageCode).append("\n");
            sb.append("pageType: ").append(model.pageType).append("\n");

            // For an undetected page each failing condition adds its reason: global switch off,
            // page not in the white list, or a browse time that is positive but not long enough.
            if (!model.isDetected()) {
                sb.append("检测: 否; ");
                if (!EWatcherConfig.getConfig().isGlobalSwitchOn()) {
                    sb.append("总开关关闭; ");
                }

                if (!EWatcherConfig.getConfig().isInWhiteList(model.pageCode)) {
                    sb.append("页面不在白名单");
                }

                if (!model.isLongEnough() && model.browseTime > 0) {
                    sb.append("页面浏览时间过短");
                }

                // A null screenshot makes Stage hide its image view, so a screenshot from an
                // earlier page doesn't linger.
                listener.onFetchScreenshot(null);
            } else {
                //页面检测结果
                sb.append("页面检查结果: " + (model.isBlank() ? "白屏" : "正常")).append("\n");
                //元素数量检查结果
                sb.append("元素检查结果：");
                // A missing results map or a missing countAnalyzer entry prints unqualified in
                // lower case instead of going through appendStatus.
                if (model.analyzerResults == null || model.analyzerResults.get("countAnalyzer") == null) {
                    sb.append("unqualified");
                } else {
                    appendStatus(sb, model.analyzerResults.get("countAnalyzer"));
                }
                sb.append("元素个数：" + model.elementCount);
                sb.append("\n");
                //加载中检测
                sb.append("加载中检测结果: ");
                if (model.analyzerResults == null || model.analyzerResults.get("loadingAnalyzer") == null) {
                    sb.append("unqualified");
                } else {
                    appendStatus(sb, model.analyzerResults.get("loadingAnalyzer"));
                }
                sb.append("\n");
                //自定义检测
                sb.append("自定义检查结果: ");
                // The custom result uses the same 0/1/other mapping as appendStatus, followed by
                // its code and message; with no custom result only UNQUALIFIED is printed.
                if (model.customResult != null) {
                    if (model.customResult.result == 0) {
                        sb.append("FAIL");
                    } else if (model.customResult.result == 1) {
                        sb.append("PASS");
                    } else {
                        sb.append("UNQUALIFIED");
                    }
                    sb.append(" ");
                    sb.append("自定义code: " + model.customResult.code);
                    sb.append("\n");
                    sb.append("自定义msg: " + model.customResult.msg);
                } else {
                    sb.append("UNQUALIFIED");
                }
                sb.append("\n");
                //截屏检测
                sb.append("截屏检测结果: ");
                appendStatus(sb, model.analyzerResults.get("screenshotAnalyzer"));
                sb.append("; ");
                // contentRatio is divided by ten, so a stored 655 prints as 65.5%.
                sb.append("内容占比：" + (model.contentRatio / 10.0f) + "%");
                sb.append("\n");
                //白屏检测：关键元素
                sb.append("有效关键元素：" + joinKeys(model.validElements));
                sb.append("\n");
                sb.append("缺失关键元素：");
                if (model.missingElements != null) {
                    // Only the keys of missingElements are printed; its values are not shown.
                    sb.append(joinKeys(model.missingElements.keySet()));
                }
                sb.append("\n");
            }

            if (!TextUtils.isEmpty(model.bizTag)) {
                sb.append("bizTag: ").append(model.bizTag).append("\n");
            }

            // Each extra entry becomes its own key: value line after the fixed fields.
            if (model.extras != null && !model.extras.isEmpty()) {
                for (Map.Entry<String, String> entry : model.extras.entrySet()) {
                    sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
                }
            }

            listener.onStage(sb.toString());
        }
    }


    /**
     * Joins with commas and trims the trailing one: keys a and b give a,b, and an empty collection
     * or null gives an empty string.
     */
    private String joinKeys(Collection<String> keys) {
        if (keys == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (String key : keys) {
            sb.append(key).append(",");
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Each call flips the overlay: shown if hidden, hidden if shown.
     */
    public void toggle() {
        if (attached) {
            hide();
        } else {
            show2();
        }
    }


    private void show2() {

        if (attached) {
            return;
        }

        // The application is read from EWatcherConfig on each show; if it hasn't been set there,
        // nothing is shown.
        application = EWatcherConfig.getApplication();

        if (application == null) {
            return;
        }

        if (windowManager == null) {
            this.windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        }

        // From Android M an overlay window needs the draw-over-apps permission. Without it the
        // settings screen is opened and the method returns unattached, so the user must toggle
        // again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(application)) {
                requestOverlayPermission(application);
                Toast.makeText(application, "After grant this permission, re-enable fps", Toast.LENGTH_LONG).show();
                return;
            }
        }

        addStageView();
    }


    private void hide() {

        if (!attached) {
            return;
        }

        // removeStageView detaches the listener before removing the window, so later dispatch
        // calls become no-ops.
        removeStageView();
        attached = false;
    }


    private void addStageView() {
        // A new Stage is built on each show, so the config fields are refilled from the current
        // DetectConfig every time the overlay opens.
        stage = new Stage(application);
        stage.setClickable(true);
        stage.setFocusable(true);
        windowManager.addView(stage, buildLayoutParams(false));
        // The overlay becomes the listener only after it is in the window, and attached is set
        // last.
        attachListener(stage);
        attached = true;
    }

    private void removeStageView() {
        if (stage != null) {
            detachListener();
            windowManager.removeView(stage);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private WindowManager.LayoutParams buildLayoutParams(boolean configOpen) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the content.
        params.width = -1;
        params.height = -2;

        // Before Android O the overlay uses TYPE_SYSTEM_ALERT; from O on it uses
        // TYPE_APPLICATION_OVERLAY, since apps may no longer use the older type there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // Normally the overlay is not focusable, which also lets touches outside it reach the app
        // beneath. With configOpen the flags stay 0, so the window can take keyboard focus for the
        // EditTexts and, being touch-modal, blocks the app until the config panel closes.
        if (!configOpen) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.END;

        return params;
    }

    /**
     * Reads ActivityThread's private mActivities map by reflection and returns the activity of the
     * first record, in map iteration order, whose paused field is false. It returns null for an
     * empty map, when every record is paused, or on any exception.
     */
    public static Activity getTopActivity() {
        Logger.debug(TAG, "[getTopActivity]");
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = PrivacyApi.invoke(activityThreadClass
                    .getMethod("currentActivityThread"), null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = null;
            // Before API 19 the map is a HashMap and from 19 on an ArrayMap; both are held as Map
            // so the loop is the same.
            if (Build.VERSION.SDK_INT < 19) {
                activities = (HashMap) activitiesField.get(activityThread);
            } else {
                activities = (ArrayMap) activitiesField.get(activityThread);
            }
            if (activities.size() < 1) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return  (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 区域
     */
    public class Stage extends FrameLayout implements OutputListener {

        TextView mResultView;
        TextView mDetectView;
        TextView mConfigView;
        TextView mCloseView;
        ImageView mImageView;

        private LinearLayout configLayout;

        private EditText detectRate;

        private EditText nativeDetectInterval;

        private EditText minElementCount;

        private EditText blackThreshold;

        private EditText uploadScreenshotRate;

        private EditText simpleBlackThreshold;

        private EditText uploadDurationThreshold;

        private EditText grayThreshold;

        private TextView confirmBtn;

        private TextView cancelBtn;


        public Stage(@NonNull final Context context) {
            super(context);

            // Inflates the ewatcher layout into this FrameLayout; every findViewById below depends
            // on the ids in that layout.
            inflate(getContext(), R.layout.ewatcher, this);

            mResultView = findViewById(R.id.result);

            mDetectView = findViewById(R.id.detect);
            mDetectView.setOnClickListener((View v) -> {
                    // 开始检测
                    if (!EWatcherConfig.getInstance().isStarted()) {
                        Detector.getInstance().start();
                        EWatcherConfig.getInstance().setDetectEnabled(true);
                    }

                    // 上报
                    Reporter.getInstance().report(EWatcherTool.getTopActivity());
            });

            mConfigView = findViewById(R.id.config);

            mConfigView.setOnClickListener((View v) -> {
                configLayout.setVisibility(VISIBLE);
                // Re-applies the window params in focusable mode so the config fields can receive
                // typing.
                windowManager.updateViewLayout(EWatcherTool.this.stage, buildLayoutParams(true));
                Toast.makeText(context, "配置打开，界面将不可操作。关闭配置后，将恢复正常", Toast.LENGTH_SHORT).show();
            });

            mCloseView = findViewById(R.id.close);

            mCloseView.setOnClickListener((View v) -> {
                hide();
            });

            mImageView = findViewById(R.id.result_img);


            configLayout = findViewById(R.id.config_layout);
            detectRate = findViewById(R.id.detectRate);
            nativeDetectInterval = findViewById(R.id.nativeDetectInterval);
            minElementCount = findViewById(R.id.minElementCount);
            blackThreshold = findViewById(R.id.blackThreshold);
            uploadScreenshotRate = findViewById(R.id.uploadScreenshotRate);
            simpleBlackThreshold = findViewById(R.id.simpleBlackThreshold);
            uploadDurationThreshold = findViewById(R.id.uploadDurationThreshold);
            grayThreshold = findViewById(R.id.grayThreshold);

            // Fields are pre-filled only when a DetectConfig exists; otherwise they keep the
            // layout's defaults.
            if (ConfigStore.getInstance().getDetectConfig() != null) {
                DetectConfig config = ConfigStore.getInstance().getDetectConfig();
                detectRate.setText(String.valueOf(config.detectRate));
                nativeDetectInterval.setText(String.valueOf(config.nativeDetectInterval));
                minElementCount.setText(String.valueOf(config.minElementCount));
                blackThreshold.setText(String.valueOf(config.blackThreshold));
                uploadScreenshotRate.setText(String.valueOf(config.uploadScreenshotRate));
                simpleBlackThreshold.setText(String.valueOf(config.simpleBlackThreshold));
                uploadDurationThreshold.setText(String.valueOf(config.uploadDurationThreshold));
                grayThreshold.setText(String.valueOf(config.grayThreshold));
            }

            confirmBtn = findViewById(R.id.confirm);

            confirmBtn.setOnClickListener(v -> {
                // With no DetectConfig the click does nothing and the panel stays open.
                if (ConfigStore.getInstance().getDetectConfig() != null) {
                    DetectConfig config = ConfigStore.getInstance().getDetectConfig();
                    // Values are written straight into the shared DetectConfig in order. If one
                    // fails to parse, the fields before it are already changed and the ones after
                    // keep their old values, and the panel still closes with the success message.
                    try {
                        config.detectRate = Float.valueOf(detectRate.getText().toString());
                        config.nativeDetectInterval = Integer.valueOf(nativeDetectInterval.getText().toString());
                        config.minElementCount = Integer.valueOf(minElementCount.getText().toString());
                        config.blackThreshold = Float.valueOf(blackThreshold.getText().toString());
                        config.uploadScreenshotRate = Float.valueOf(uploadScreenshotRate.getText().toString());
                        config.simpleBlackThreshold = Float.valueOf(simpleBlackThreshold.getText().toString());
                        config.uploadDurationThreshold = Integer.valueOf(uploadDurationThreshold.getText().toString());
                        config.grayThreshold = Float.valueOf(grayThreshold.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    configLayout.setVisibility(GONE);
                    windowManager.updateViewLayout(EWatcherTool.this.stage, buildLayoutParams(false));
                    Toast.makeText(context, "配置保存成功", Toast.LENGTH_SHORT).show();
                }
            });


            cancelBtn = findViewById(R.id.cancel);

            cancelBtn.setOnClickListener(v -> {
                // Closes the panel without touching DetectConfig; typed values stay in the fields
                // until the overlay is rebuilt.
                configLayout.setVisibility(GONE);
                windowManager.updateViewLayout(EWatcherTool.this.stage, buildLayoutParams(false));
            });

        }

        @Override
        public void onStage(String stage) {
            // Posting to the view's queue runs setText on the UI thread, so callers may report
            // stages from any thread.
            mResultView.post(() -> {
                mResultView.setText(stage);
            });
        }

        @Override
        public void onFetchScreenshot(Bitmap bitmap) {
            mImageView.post(() -> {
                // A null bitmap hides the image view and a non-null one shows it; either way the
                // bitmap is then set, on the UI thread.
                if (bitmap != null) {
                    mImageView.setVisibility(View.VISIBLE);
                } else {
                    mImageView.setVisibility(GONE);
                }
                mImageView.setImageBitmap(bitmap);
            });
        }
    }
}
