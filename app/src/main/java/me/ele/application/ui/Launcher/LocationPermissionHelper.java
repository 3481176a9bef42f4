/*
 * Shows a location-permission dialog at most once per helper and turns the user's choice into
 * callback events. The first call to checkAndShow opens the dialog. The negative button records
 * location as not authorized and reports denial, while the positive button starts the permission
 * request, whose result reports granted or denied. Showing the dialog logs an exposure for each
 * button, and each button logs a click through the same tracking helper. A separate method sends a
 * local broadcast that other components can listen for.
 */
package me.ele.application.ui.Launcher;

import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.address.LbsPermissionUtils;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.foundation.Application;

/**
 * 定位权限助手，负责管理定位权限授权流程
 */
public class LocationPermissionHelper {
    /**
     * When a runtime patch is present, each method forwards to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Action of the broadcast sent by sendPermissionBroadcast, which repeats the same string
     * literal, so the two must change together.
     */
    public static final String LOCATION_PERMISSION_ACTION = "me.ele.event.launcher_location_permission";
    /**
     * Hosts both the dialog and the permission request.
     */
    private BaseActivity activity;
    /**
     * May stay null; the notify methods then do nothing.
     */
    private LocationPermissionCallback callback;
    /**
     * Set before the dialog is built and never reset, so later checkAndShow calls do nothing, even
     * if showing failed.
     */
    private boolean dialogShown = false;

    public LocationPermissionHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setCallback(LocationPermissionCallback callback2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37036")) {
            ipChange.ipc$dispatch("37036", new Object[]{this, callback2});
            return;
        }
        this.callback = callback2;
    }

    /**
     * Called only from the permission request's onGranted.
     */
    private void notifyGranted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37013")) {
            ipChange.ipc$dispatch("37013", new Object[]{this});
            return;
        }
        LocationPermissionCallback locationPermissionCallback = this.callback;
        if (locationPermissionCallback != null) {
            locationPermissionCallback.onGranted();
        }
    }

    /**
     * Reached from the negative button and from the permission request's onFinished.
     */
    private void notifyDenied() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37006")) {
            ipChange.ipc$dispatch("37006", new Object[]{this});
            return;
        }
        LocationPermissionCallback locationPermissionCallback = this.callback;
        if (locationPermissionCallback != null) {
            locationPermissionCallback.onDenied();
        }
    }

    /**
     * Uses the application context, so the broadcast does not depend on the activity;
     * LocalBroadcastManager delivers it only inside this process.
     */
    public void sendPermissionBroadcast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37028")) {
            ipChange.ipc$dispatch("37028", new Object[]{this});
        } else {
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent("me.ele.event.launcher_location_permission"));
        }
    }

    public void checkAndShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36995")) {
            ipChange.ipc$dispatch("36995", new Object[]{this});
            return;
        }
        if (!this.dialogShown) {
            this.dialogShown = true;
            showPermissionDialog();
        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch, so the user has to pick a
     * button. Window animations are turned off after showing, when a window exists. Exposures for
     * both buttons are logged once per show.
     */
    private void showPermissionDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37041")) {
            ipChange.ipc$dispatch("37041", new Object[]{this});
            return;
        }
        Dialog dialog = DesignDialog.builder(this.activity).title((CharSequence) "定位服务未授权").content("请开启定位服务授权以获取周边店铺信息").negativeText("手动选择").positiveText("立即开启").setCancelable(false).setCanceledOnTouchOutside(false).negativeListener(new DesignDialog.DialogClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DesignDialog designDialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37079")) {
                    ipChange.ipc$dispatch("37079", new Object[]{this, designDialog});
                    return;
                }
                // Marks location as not authorized before reporting denial, so later checks see
                // the user's choice.
                LocationPermissionHelper.this.trackEvent("click", "dx232843");
                DialogDisplayer.dismissDialog(designDialog);
                LbsPermissionUtils.setLocationPermissionAuthorized(false);
                LocationPermissionHelper.this.notifyDenied();
            }
        }).positiveListener(new DesignDialog.DialogClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DesignDialog designDialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37089")) {
                    ipChange.ipc$dispatch("37089", new Object[]{this, designDialog});
                    return;
                }
                // The dialog is dismissed before the permission request starts.
                LocationPermissionHelper.this.trackEvent("click", "dx232835");
                DialogDisplayer.dismissDialog(designDialog);
                LocationPermissionHelper.this.requestLocationPermission();
            }
        }).build();
        DialogDisplayer.showDialog(dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        trackEvent("expo", "dx232835");
        trackEvent("expo", "dx232843");
    }

    /**
     * Builds a trackable with fixed spm a, b and c parts and the given button id as the d part;
     * the type "expo" logs an exposure, and any other type logs a click.
     */
    private void trackEvent(String str, final String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37048")) {
            ipChange.ipc$dispatch("37048", new Object[]{this, str, str2});
            return;
        }
        UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "36942") ? (String) ipChange.ipc$dispatch("36942", new Object[]{this}) : "cx169547";
            }

            @Override
            public String getSpma() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "36929") ? (String) ipChange.ipc$dispatch("36929", new Object[]{this}) : "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "36936") ? (String) ipChange.ipc$dispatch("36936", new Object[]{this}) : "11834692";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "36947") ? (String) ipChange.ipc$dispatch("36947", new Object[]{this}) : str2;
            }
        };
        if ("expo".equals(str)) {
            UTTrackerUtil.trackExpo("", null, trackable);
        } else {
            UTTrackerUtil.trackClick("", (Map<String, String>) null, trackable);
        }
    }

    /**
     * onGranted refreshes the tracker's permission state and then reports granted; onFinished
     * ignores its flag and reports denied.
     */
    private void requestLocationPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37020")) {
            ipChange.ipc$dispatch("37020", new Object[]{this});
            return;
        }
        LbsPermissionUtils.requestLocationPermission(this.activity, new LbsPermissionUtils.PermissionCallback() {
            private static transient IpChange $ipChange;

            @Override
            protected void onGranted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37069")) {
                    ipChange.ipc$dispatch("37069", new Object[]{this});
                    return;
                }
                LTracker.updatePermissions(Application.getApplicationContext());
                LocationPermissionHelper.this.notifyGranted();
            }

            @Override
            protected void onFinished(boolean z) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37063")) {
                    ipChange.ipc$dispatch("37063", new Object[]{this, Boolean.valueOf(z)});
                    return;
                }
                LocationPermissionHelper.this.notifyDenied();
            }
        });
    }

    /**
     * Receives the outcome of the dialog or of the permission request; it is set through
     * setCallback.
     */
    public interface LocationPermissionCallback {
        void onDenied();

        void onGranted();
    }
}
