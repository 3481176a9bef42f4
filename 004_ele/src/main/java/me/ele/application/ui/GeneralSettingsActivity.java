/*
 * Settings screen for push notifications, shake-to-feedback, the image cache, picture quality
 * without Wi-Fi and automatic APK download. onCreate fills every label and switch from
 * SettingManager before any listener is attached. Each user change is written to SettingManager,
 * the matching label is redrawn from the saved value, and a tracking event is sent. The dialogs
 * turn list positions into setting values, so the order of items in the string arrays decides what
 * each choice means.
 */
package me.ele.application.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DecimalFormat;

import javax.inject.Inject;

import me.ele.Injectable;
import me.ele.Route;
import me.ele.TrackUtils;
import me.ele.application.R;
import me.ele.application.SettingManager;
import me.ele.application.SettingManager.ApkSettings.AutoDownloadPolicy;
import me.ele.application.SettingManager.PictureQuality;
import me.ele.application.push.DeviceBindService;
import me.ele.base.ActivityTracker;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.DialogBuilder;

@Route(value = "eleme://general_settings")
@Injectable
public class GeneralSettingsActivity extends BaseActionBarActivity {
    @BindView(2131821135)
    protected TextView autoDowloadConditionTextView;
    @BindView(R.id.buttonDefaultNegative)
    protected TextView cachedPicSizeTextView;
    @Inject
    protected ActivityTracker configProvider;
    @BindView(R.id.navigation_subtitle)
    protected SwitchCompat notificationSwitch;
    @BindView(R.id.titleFrame)
    protected TextView picQualityWithoutWifiTextView;
    @BindView(R.id.action_button)
    protected SwitchCompat shakeToFeedbackSwitch;
    /**
     * Shows at most two decimals and drops trailing zeros; for example 3.5 shows as "3.5" and 2.0
     * as "2".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#.##");
    @Inject
    protected SettingManager appSettings;
    @Inject
    protected DeviceBindService pushManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.general);
        setContentView((int) R.layout.activity_general_settings);
        refreshCacheSize();
        refreshAutoDownloadText();
        refreshPicQualityText();
        // Switch states are set before the listeners exist, so these setChecked calls do not fire
        // them. Otherwise every opening would rewrite the settings, call reportStatus and send
        // tracking events.
        refreshSwitchStates();
        bindSwitchListeners();
    }

    private void bindSwitchListeners() {
        this.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before reportStatus so the report sees the new value; tracking
                // sends "1" for on and "0" for off.
                GeneralSettingsActivity.this.appSettings.setPushEnabled(isChecked);
                GeneralSettingsActivity.this.pushManager.reportStatus();
                TrackUtils.onEvent((Activity) GeneralSettingsActivity.this.getAppContext(), 706, "status", isChecked ? "1" : "0");
            }
        });
        this.shakeToFeedbackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the toggle and tracks it with "1" for on and "0" for off.
                GeneralSettingsActivity.this.appSettings.setShakeToFeedback(isChecked);
                TrackUtils.onEventWithValue(GeneralSettingsActivity.this.getActivityContext(), 1987, "status", isChecked ? "1" : "0");
            }
        });
    }

    private void refreshAutoDownloadText() {
        // Shows the Wi-Fi text only when isWifiAutoDownload is true; any other policy shows the
        // never text.
        this.autoDowloadConditionTextView.setText(this.appSettings.isWifiAutoDownload() ? R.string.auto_download_with_wifi : R.string.auto_download_never);
    }

    private void refreshPicQualityText() {
        this.picQualityWithoutWifiTextView.setText(this.appSettings.isHighQuality() ? R.string.high_quality : R.string.low_quality);
    }

    private void refreshSwitchStates() {
        this.notificationSwitch.setChecked(this.appSettings.isPushEnabled());
        this.shakeToFeedbackSwitch.setChecked(this.appSettings.isShakeToFeedback());
    }

    private void refreshCacheSize() {
        // Reads the current cache size in megabytes at call time, so the label only changes when
        // this is called again.
        this.cachedPicSizeTextView.setText(getString(R.string.cached_pic_size, new Object[]{this.sizeFormat.format(ImageLoader.getCacheSize(ImageLoader.SizeUnit.MB))}));
    }

    @OnClick({2131821130})
    public void clearPicCache() {
        TrackUtils.onEvent(getActivityContext(), 359);
        ImageLoader.clearCache();
        // Refreshing after the clear makes the label show the reduced size.
        refreshCacheSize();
    }

    @OnClick({2131821132})
    public void changePicQuality() {
        TrackUtils.onEvent(getActivityContext(), 360);
        // Position 1 means high and 0 means low, the same mapping onSelection uses to save the
        // choice.
        int defaultSelected = this.appSettings.isHighQuality() ? 1 : 0;
        new DialogBuilder(getActivityContext()).title((int) R.string.pic_quality_without_wifi).onCancel(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Cancelling leaves the setting unchanged and only sends tracking event 383; the
                // auto-download dialog sends the same event.
                TrackUtils.onEvent(GeneralSettingsActivity.this.getActivityContext(), 383);
            }
        }).items((int) R.array.picture_quality).singleChoice(defaultSelected, new MaterialDialog.ListCallbackSingleChoice() {
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                TrackUtils.onEvent(GeneralSettingsActivity.this.getActivityContext(), which == 0 ? 361 : 362);
                // Position 0 saves low and any other position saves high; the label is then
                // redrawn from the saved setting.
                GeneralSettingsActivity.this.appSettings.setPictureQuality(which == 0 ? PictureQuality.low : PictureQuality.high);
                GeneralSettingsActivity.this.refreshPicQualityText();
                // Returning true lets the dialog accept the chosen item.
                return true;
            }
        }).show();
    }

    @OnClick({2131821134})
    public void showAutoDowloadDialog() {
        // The current policy's flag is used directly as the preselected list position.
        int defaultSelect = this.appSettings.getAutoDownload().getFlag();
        new DialogBuilder(getActivityContext()).title((int) R.string.auto_download_apk).onCancel(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                TrackUtils.onEvent(GeneralSettingsActivity.this.getActivityContext(), 383);
            }
        }).items((int) R.array.auto_download_conditions).singleChoice(defaultSelect, new MaterialDialog.ListCallbackSingleChoice() {
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Position 1 saves NEVER; position 0 and any other position save WIFI.
                switch (which) {
                    case 1:
                        GeneralSettingsActivity.this.appSettings.setAutoDownload(AutoDownloadPolicy.NEVER);
                        break;
                    default:
                        GeneralSettingsActivity.this.appSettings.setAutoDownload(AutoDownloadPolicy.WIFI);
                        break;
                }
                // Tracks type 1 for position 0 and 0 for any other; for example, choosing position
                // 1 (never) sends type 0.
                TrackUtils.onEventWithValue(GeneralSettingsActivity.this.getActivityContext(), 1113, "type", Integer.valueOf(which == 0 ? 1 : 0));
                GeneralSettingsActivity.this.refreshAutoDownloadText();
                return true;
            }
        }).show();
    }
}
