/*
 * Runs the general settings screen: it binds the layout's rows to click handlers, shows the stored
 * image quality, auto-download and push choices from AppSettingManager, and writes changes back
 * from single-choice dialogs and the push switch. onCreate must set the content view and fetch the
 * managers before bindViews, and fill the views before the push listener is attached. Clearing the
 * app's disk cache runs as a task, and a main-looper Handler hides the loading view once it
 * finishes; onDestroy drops that Handler so a late task does nothing. Clicks and exposures are
 * reported through UTTrackerUtil with fixed page-level SPM values.
 */
package me.ele.application.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.application.AppSettingManager;
import me.ele.application.disk.DiskManager;
import me.ele.application.push.AliPushManager;
import me.ele.base.BaseApplication;
import me.ele.base.http.NetworkDiagnosis;
import me.ele.base.image.EleImageLoader;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.PreinstallChannel;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EleLoadingView;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * Reachable by the router alias; the declared source parameter arrives as the "source" intent
 * extra that bindViews checks.
 */
@Route
@Params(":S{source}")
@RouterAlias("eleme://general_settings")
public class GeneralSettingsActivity extends BaseActionBarActivity {

    /**
     * Both managers are fetched in onCreate before bindViews, which already reads appSettings.
     */
    private AppSettingManager appSettings;
    private AliPushManager pushManager;

    protected TextView picQualityText;
    protected TextView autoDownloadConditionText;
    protected CheckBox pushSwitch;
    protected View autoDownloadApkItem;
    protected View pushDivider;
    protected View pushLayout;
    protected View networkAccelerationItem;
    protected View networkDiagnosisItem;
    protected EleLoadingView loadingView;

    /**
     * Looks up every row and wires its click handler. Most rows are null-checked so a layout
     * without them still works, but clear_ele_cache and eleme_back are dereferenced directly and
     * must exist.
     */
    void bindViews(Activity activity) {
        picQualityText = (TextView) activity.findViewById(R.id.pic_quality_without_wifi);
        autoDownloadConditionText = (TextView) activity.findViewById(R.id.auto_download_apk_condition);
        pushSwitch = (CheckBox) activity.findViewById(R.id.notification_switch);
        autoDownloadApkItem = activity.findViewById(R.id.auto_download_apk);
        pushDivider = activity.findViewById(R.id.divider_push);
        pushLayout = activity.findViewById(R.id.ll_push);
        networkAccelerationItem = activity.findViewById(R.id.network_acceleration);
        networkDiagnosisItem = activity.findViewById(R.id.network_diagnosis);
        loadingView = (EleLoadingView) activity.findViewById(R.id.progress);
        trackExpo(networkDiagnosisItem, "cx184916", "dx267724");

        // A launch whose source extra is "3dtouch" is logged once as a click with no view
        // attached.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && "3dtouch".equals(bundle.getString("source"))) {
            Map<String, String> params = new HashMap<>();
            params.put("realtitle", "3dtouch");
            this.trackClick(null, "cx186420", "dx268084", params);
        }

        View clearPicCache = activity.findViewById(R.id.clear_pic_cache);
        // The "adcopy" value of "0" is sent both on exposure and on each click of the
        // clear-image-cache row.
        final Map<String, String> params = new HashMap<>();
        params.put("adcopy", "0");
        this.trackExpo(clearPicCache, "cx184900", "dx264772", params);
        if (clearPicCache != null) {
            clearPicCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearPicCache();
                    Map<String, String> params = new HashMap<>();
                    params.put("adcopy", "0");
                    trackClick(v, "cx184900", "dx264772", params);
                }
            });
        }
        // The loading view is shown first; the Handler's message after the cache task hides it
        // again.
        activity.findViewById(R.id.clear_ele_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                clearDiskCache();
            }
        });

        final View picQuality = activity.findViewById(R.id.set_pic_quality_without_wifi);
        // The quality label is captured when the screen is bound, so later clicks report the
        // quality that was set at open time, even after the dialog changes it.
        final Map<String, String> params1 = new HashMap<>();
        params1.put("adcopy", appSettings.isHighQuality() ? "高清" : "普通");
        this.trackExpo(picQuality, "cx184908", "dx264796", params1);
        if (picQuality != null) {
            picQuality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPicQualityDialog();
                    trackClick(picQuality, "cx184908", "dx264796", params1);
                    trackExpo(autoDownloadConditionText, "cx184908", "dx264804");
                    trackExpo(pushSwitch, "cx184908", "dx264812");
                    trackExpo(picQuality, "cx184908", "dx264820");
                }
            });
        }
        if (autoDownloadApkItem != null) {
            autoDownloadApkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAutoDownloadDialog();
                }
            });
        }
        if (networkAccelerationItem != null) {
            networkAccelerationItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openNetworkSettings();
                }
            });
        }
        if (networkDiagnosisItem != null) {
            networkDiagnosisItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkDiagnosis.launch2(GeneralSettingsActivity.this, "0");
                    trackClick(v, "cx184916", "dx267724");
                }
            });
        }

        activity.findViewById(R.id.eleme_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only manually managed disk files are cleared. The field is copied into a local so the null
     * check and the send use the same reference even if onDestroy nulls the field in between;
     * message 0 is the one onDestroy removes.
     */
    private void clearDiskCache() {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                DiskManager.getInstance(BaseApplication.get()).clearManualFiles();
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Assumes bindViews found the progress view; there is no null check here.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_general_settings);

        // These must be set before bindViews, which reads isHighQuality for the exposure label.
        appSettings = AppSettingManager.getInstance();
        pushManager = AliPushManager.getInstance();

        bindViews(this);
        // The update calls fill the views from the stored settings before setupPushSwitch attaches
        // its listener, so the setChecked in updatePushVisibility does not write back or report
        // anything.
        updateAutoDownloadItem();
        updatePicQualityText();
        updatePushVisibility();
        setupPushSwitch();
    }

    /**
     * Hides the action bar toolbar and uses a white status bar with dark icons, relying on the
     * layout's own back button.
     */
    private void setupWindow() {
        getToolbar().setVisibility(View.GONE);
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    /**
     * Each toggle stores the new push setting, asks the push manager to report its status, and
     * logs event 706 with status "1" or "0".
     */
    private void setupPushSwitch() {
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setPushEnabled(isChecked);
                pushManager.reportPushStatus();
                EventTracker2.onEvent((Activity) getContext(), 706, "status", isChecked ? "1" : "0");
            }
        });
    }

    /**
     * Preinstall builds hide the auto-download row entirely; otherwise the condition text shows
     * "with Wi-Fi" when Wi-Fi auto download is on and "never" otherwise. The dialog calls this
     * again after a choice.
     */
    private void updateAutoDownloadItem() {
        if (PreinstallChannel.isPreinstallEnabled()) {
            autoDownloadApkItem.setVisibility(View.GONE);
        } else {
            autoDownloadApkItem.setVisibility(View.VISIBLE);
            autoDownloadConditionText.setText(
                    appSettings.isWifiAutoDownload() ? R.string.auto_download_with_wifi : R.string.auto_download_never
            );
        }
    }

    private void updatePicQualityText() {
        picQualityText.setText(appSettings.isHighQuality() ? R.string.high_quality : R.string.low_quality);
    }

    /**
     * The push row and its divider are shown only while push is disabled; once enabled they are
     * hidden.
     */
    private void updatePushVisibility() {
        if (appSettings.isPushEnabled()) {
            pushLayout.setVisibility(View.GONE);
            pushDivider.setVisibility(View.GONE);
        } else {
            pushLayout.setVisibility(View.VISIBLE);
            pushDivider.setVisibility(View.VISIBLE);
            pushSwitch.setChecked(appSettings.isPushEnabled());
        }
    }

    public void clearPicCache() {
        EventTracker2.onEvent(getActivity(), 359);
        EleImageLoader.clearCache();
        NaiveToast.makeText(this, "图片缓存清除", 1500).cancel();
    }

    /**
     * The preselected row follows the stored quality: high gives index 1, low gives index 0.
     * Picking row 0 logs event 361 and passes PicQuality.low, any other row logs 362 and passes
     * PicQuality.high, then the label is refreshed.
     */
    public void showPicQualityDialog() {
        EventTracker2.onEvent(getActivity(), 360);
        int selection = appSettings.isHighQuality() ? 1 : 0;
        new StableAlertDialogBuilder(getActivity())
                .setTitleRes(R.string.pic_quality_without_wifi)
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        EventTracker2.onEvent(getActivity(), 383);
                        // Cancelling the dialog logs event 383 and a click with the same SPM d
                        // value that the quality row's click handler uses for its exposure.
                        trackClick(null, "cx184908", "dx264820");
                    }
                })
                .setItemsRes(R.array.picture_quality)
                .setSingleChoiceItems(selection, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        EventTracker2.onEvent(getActivity(), which == 0 ? 361 : 362);
                        appSettings.setAutoDownload(which == 0 ? AppSettingManager.PicQuality.low : AppSettingManager.PicQuality.high);
                        updatePicQualityText();
                        if (which == 0) {
                            trackClick(null, "cx184908", "dx264804");
                        } else {
                            trackClick(null, "cx184908", "dx264812");
                        }
                        // Returning true accepts the selection.
                        return true;
                    }
                }).buildAndShow();
    }

    /**
     * The stored policy's flag is used directly as the preselected row index, so it must match the
     * order of the auto_download_conditions array.
     */
    public void showAutoDownloadDialog() {
        int selection = appSettings.getAutoDownload().getFlag();

        new StableAlertDialogBuilder(getActivity())
                .setTitleRes(R.string.auto_download_apk)
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        EventTracker2.onEvent(getActivity(), 383);
                    }
                })
                .setItemsRes(R.array.auto_download_conditions)
                .setSingleChoiceItems(selection, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Only row 1 means never; any other index, including 0, selects the Wi-Fi
                        // policy. For example, picking row 0 stores WIFI and tracks event 1113
                        // with type 1.
                        if (which == 1) {
                            appSettings.setAutoDownload(AppSettingManager.AppSettings.AutoDownloadPolicy.NEVER);
                        } else {
                            appSettings.setAutoDownload(AppSettingManager.AppSettings.AutoDownloadPolicy.WIFI);
                        }

                        EventTracker2.trackPageEventWithValue(getActivity(),
                                1113,
                                "type", which == 0 ? 1 : 0);
                        updateAutoDownloadItem();
                        return true;
                    }
                }).buildAndShow();
    }

    /**
     * Opens the network settings page through the router rather than by an explicit intent.
     */
    private void openNetworkSettings() {
        RouteRequest.newBuilder(this, "eleme://network_settings").dispatch();
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    private void trackClick(View view, String spmc, String spmd) {
        trackClick(view, spmc, spmd, null);
    }

    /**
     * Builds a one-off trackable that reports the given c and d SPM values with the same fixed a
     * and b values for every call; params may be null.
     */
    private void trackClick(View view, final String spmc, final String spmd, final Map<String, String> params) {
        UTTrackerUtil.trackClick(view, "", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx1072020";
            }
        });
    }

    private void trackExpo(View view, String spmc, String spmd) {
        trackExpo(view, spmc, spmd, null);
    }

    /**
     * Attaches an exposure tag to the view with the same SPM a and b values used for clicks;
     * called with a possibly null view and a possibly null params map.
     */
    private void trackExpo(View view, final String spmc, final String spmd, Map<String, String> params) {
        UTTrackerUtil.setExpoTag(view, "", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx1072020";
            }
        });
    }

    /**
     * Same b value that the inline trackables return.
     */
    private static final String SPMB = "bx1072020";

    @Override
    public String getSpmb() {
        return SPMB;
    }

    /**
     * Removes any pending message 0 and nulls the field, so a cache task that finishes after
     * destruction finds no Handler and sends nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    // Hides the loading view once the background disk cache clearing has finished.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            hideLoading();
            // Runs on the main looper, so touching the loading view here is done on the UI thread.
            NaiveToast.makeText(GeneralSettingsActivity.this, "示例商城缓存清除", 1500).cancel();
        }
    };
}
