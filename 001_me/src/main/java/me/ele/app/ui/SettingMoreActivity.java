/*
 * Settings screen for the image cache, image quality without Wi-Fi, automatic APK download,
 * notifications, about and logout. onCreate fills each row from PushService, ImageLoader and
 * UserSession through the refresh methods, and the click handlers change a setting or open a
 * single-choice dialog. refreshAutoDownloadText and refreshPicQualityText are package-private, so
 * dialog listener classes in this package can call them after a choice. Logout goes through
 * AccountService with a LogoutCallback that shows progress.
 */
package me.ele.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.text.DecimalFormat;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.UserSession;
import me.ele.ImageLoader;
import me.ele.SizeUnit;
import me.ele.AccountService;
import me.ele.ResponseCallback;
import me.ele.base.AppStateManager;
import me.ele.base.PushService;
import me.ele.base.ui.BaseActivity;

public class SettingMoreActivity extends BaseActivity {
    @Inject
    protected UserSession userSession;
    @Inject
    protected PushService settings;
    @Inject
    protected AppStateManager sessionManager;
    @Inject
    protected AccountService accountService;
    @InjectView(R.id.cached_pic_size)
    protected TextView cachedPicSizeTextView;
    @InjectView(R.id.pic_quality_without_wifi)
    protected TextView picQualityWithoutWifiTextView;
    @InjectView(R.id.auto_download_apk_condition)
    protected TextView autoDowloadConditionTextView;
    @InjectView(R.id.notification_switch)
    protected SwitchCompat notificationSwitch;
    @InjectView(R.id.logout)
    protected View logoutView;
    /**
     * Prints at most two decimal places and drops trailing zeros, so 3.456 becomes "3.46" and 2.0
     * becomes "2".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        setContentView(R.layout.activity_setting_more);
        // The refresh calls come after setContentView because they write to the injected views.
        refreshCacheSize();
        refreshAutoDownloadText();
        refreshPicQualityText();
        refreshNotificationSwitch();
        refreshLogoutVisibility();
    }

    final void refreshAutoDownloadText() {
        // Only two texts are possible: download with Wi-Fi, or never.
        autoDowloadConditionTextView.setText(settings.isAutoDownloadWithWifi() ? R.string.auto_download_with_wifi : R.string.auto_download_never);
    }

    final void refreshPicQualityText() {
        picQualityWithoutWifiTextView.setText(settings.isHighQualityWithoutWifi() ? R.string.high_quality : R.string.low_quality);
    }

    private void refreshLogoutVisibility() {
        // The logout row is hidden unless a user is logged in; in this class this is evaluated
        // only in onCreate.
        logoutView.setVisibility(userSession.isLogin() ? View.VISIBLE : View.GONE);
    }

    private void refreshNotificationSwitch() {
        notificationSwitch.setChecked(settings.isNotificationEnabled());
    }

    private void refreshCacheSize() {
        // The size is read in megabytes, so a 3.456 MB cache shows as "3.46".
        double size = ImageLoader.getCacheSize(SizeUnit.MB);
        cachedPicSizeTextView.setText(getString(R.string.cached_pic_size, sizeFormat.format(size)));
    }

    @OnClick(R.id.clear_pic_cache)
    public void clearPicCache() {
        Analytics.onEvent(getActivity(), 359);
        ImageLoader.clearCache();
        // Recomputes the size right after clearing so the row reflects the cleared cache.
        refreshCacheSize();
    }

    @OnClick(R.id.set_pic_quality_without_wifi)
    public void changePicQuality() {
        Analytics.onEvent(getActivity(), 360);
        // Preselects index 1 for high quality and index 0 otherwise, so R.array.picture_quality
        // must list the options in that order to match refreshPicQualityText.
        int currentItem = settings.isHighQualityWithoutWifi() ? 1 : 0;
        new me.ele.base.ui.DialogBuilder(getActivity())
                .title(R.string.pic_quality_without_wifi)
                .callback(new PicQualityDialogCallback(this))
                .items(R.array.picture_quality)
                .itemsCallbackSingleChoice(currentItem, new PicQualityChoiceListener(this))
                .show();
    }

    @OnCheckedChanged(R.id.notification_switch)
    public void switchNotification(CompoundButton buttonView, boolean isChecked) {
        settings.setNotificationEnabled(isChecked);
        // Logs the new state as "1" for on and "0" for off; getContext() is cast to Activity for
        // the analytics call.
        Analytics.onEvent((Activity) getContext(), 706, "status", isChecked ? "1" : "0");
    }

    @OnClick(R.id.logout)
    public void logout() {
        Analytics.onEvent(getActivity(), 365);
        ResponseCallback<Void> callback = new LogoutCallback(this);
        // The progress message is shown before the logout request is sent.
        callback.showProgress("正在登出…", false);
        accountService.logout(callback);
    }

    @OnClick(R.id.about_us)
    public void onClickAbout(View view) {
        // Opens AboutActivity first, then logs the analytics event.
        openActivity(AboutActivity.class);
        Analytics.onEvent(getActivity(), 364);
    }

    @OnClick(R.id.auto_download_apk)
    public void showAutoDowloadDialog() {
        // The condition's flag is used directly as the preselected index, so flag values must
        // match positions in R.array.auto_download_conditions.
        int currentIndex = settings.getAutoDownloadCondition().getFlag();
        new me.ele.base.ui.DialogBuilder(getActivity())
                .title(R.string.auto_download_apk)
                .callback(new AutoDownloadDialogCallback(this))
                .items(R.array.auto_download_conditions)
                .itemsCallbackSingleChoice(currentIndex, new AutoDownloadChoiceListener(this))
                .show();
    }
}
