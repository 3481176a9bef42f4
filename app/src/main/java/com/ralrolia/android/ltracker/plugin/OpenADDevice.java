/*
 * Reads an install-attribution track id from an app market content provider on a background thread
 * and publishes it as the global property "open_device_info". setup only schedules the work. The
 * runnable calls getAdTrackInfo, which queries the provider through getHuaweiDeiveInfo only on
 * devices that DeviceUtil reports as matching. It wraps the id in a JSON object, and the result is
 * URL-encoded before updateGlobalProperty.
 */
package com.ralrolia.android.ltracker.plugin;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.openid.util.DeviceUtil;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * 从华为应用市场读取广告归因信息，写入全局属性
 */
public class OpenADDevice {
    private static transient IpChange $ipChange;

    private static final String TAG = "OpenADDevice";

    public static void setup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94242")) {
            change.ipc$dispatch("94242", new Object[0]);
            return;
        }
        LogUtil2.verbose(TAG, "setup start");
        // The provider query blocks, so the work is queued on LTracker's thread service and setup
        // returns at once.
        LTracker.getThreadService().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "94280")) {
                    change.ipc$dispatch("94280", new Object[]{this});
                    return;
                }
                LogUtil2.verbose(TAG, "run start");
                String adDeviceInfo = getAdTrackInfo();
                // getAdTrackInfo returns "{}" rather than null when no id is found, so this check
                // passes and an empty JSON object is still published.
                if (StringUtils.isNotBlank(adDeviceInfo)) {
                    LTracker.updateGlobalProperty("open_device_info",
                            LTrackerUtils.urlEncode(adDeviceInfo));
                }
            }
        });
    }


    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * These are column positions in the provider's result row. The track id is column 4, so a row
     * needs at least five columns.
     */
    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;


    private static String getAdTrackInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94217")) {
            return (String) change.ipc$dispatch("94217", new Object[0]);
        }
        LogUtil2.verbose(TAG, "getAdTrackInfo start");
        String huaweiDeviceInfo = null;
        // The JSON holds at most one key, "huawei_ad_track_info", and only when a non-blank id was
        // read.
        JSONObject mJsonData = new JSONObject();
        if (DeviceUtil.isHuaweiPhone()) {
            LogUtil2.verbose(TAG, "getAdTrackInfo isHuaweiPhone");
            huaweiDeviceInfo = getHuaweiDeiveInfo();
            if (StringUtils.isNotBlank(huaweiDeviceInfo)) {
                mJsonData.put("huawei_ad_track_info", huaweiDeviceInfo);
            }
        }
        return mJsonData.toString();
    }

    private static String getHuaweiDeiveInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94227")) {
            return (String) change.ipc$dispatch("94227", new Object[0]);
        }
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = LTracker.getApplication().getContentResolver();
        String packageName = LTracker.getApplication().getPackageName();
        // The app's own package name is the only selection argument, passed with no selection
        // string.
        String[] params1 = new String[]{packageName,};
        Cursor cursor = null;
        String trackId = null;
        try {
            cursor = PrivacyApi.query(contentResolver, uri, null, null, params1, null);
            LogUtil2.info(TAG, "query cursor= " + cursor);
            if (cursor != null) {
                // Only the first row is read. The move result is not checked, so on an empty
                // cursor getString throws, and the catch below leaves the result null.
                cursor.moveToFirst();

                LogUtil2.info(TAG, "packageName= " + packageName);
                // Five or more columns are required before column 4 is read; otherwise an error is
                // logged and trackId stays null.
                if (cursor.getColumnCount() > 4) {
                    LogUtil2.info(TAG, "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    LogUtil2.info(TAG, "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    LogUtil2.info(TAG, "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    LogUtil2.info(TAG, "track id = " + cursor.getString(INDEX_TRACKID));
                    trackId = cursor.getString(INDEX_TRACKID);
                } else {
                    LogUtil2.error(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil2.info(TAG, "track id = " + trackId);
        return trackId;
    }
}
