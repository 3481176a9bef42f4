/*
 * Exposes the name, status and logo of the app that hosts the map. Each value is read from the
 * AppModel stored under "appInfo" in the current page's scene parameters. Every getter calls its
 * init method on first use and caches the result. A null result is not cached, so the lookup
 * repeats on the next call. isDebug compares the status with "DEBUG".
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * app信息
 */
public class AppInfoController extends H5MapController {

    private static transient IpChange $ipChange;

    /**
     * Status value that marks a debug build of the app; isDebug compares against it.
     */
    public static final String STATUS_DEBUG = "DEBUG";

    protected String mName;
    protected String mStatus;
    protected String mLogo;

    public AppInfoController(H5MapContainer container) {
        super(container);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252448")) {
            return (String) change.ipc$dispatch("252448", new Object[]{this});
        }
        // A null name is looked up again on every call until the model provides one.
        if (mName == null) {
            initName();
        }
        return mName;
    }

    protected void initName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252475")) {
            change.ipc$dispatch("252475", new Object[]{this});
            return;
        }
        AppInfoModel appInfo = getAppInfoModel();
        if (appInfo != null) {
            mName = appInfo.getName();
        }
    }

    public String getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252458")) {
            return (String) change.ipc$dispatch("252458", new Object[]{this});
        }
        if (mStatus == null) {
            initStatus();
        }
        return mStatus;
    }

    protected void initStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252479")) {
            change.ipc$dispatch("252479", new Object[]{this});
            return;
        }
        AppInfoModel appInfo = getAppInfoModel();
        if (appInfo != null) {
            mStatus = appInfo.getStatus();
        }
    }

    public boolean isDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252482")) {
            return ((Boolean) change.ipc$dispatch("252482", new Object[]{this})).booleanValue();
        }
        // Comparing from the constant makes a null status return false instead of throwing.
        return STATUS_DEBUG.equals(getStatus());
    }

    public String getLogo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252435")) {
            return (String) change.ipc$dispatch("252435", new Object[]{this});
        }
        if (mLogo == null) {
            initLogo();
        }
        return mLogo;
    }

    protected void initLogo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252468")) {
            change.ipc$dispatch("252468", new Object[]{this});
            return;
        }
        AppInfoModel appInfo = getAppInfoModel();
        if (appInfo != null) {
            mLogo = appInfo.getLogo();
        }
    }

    /**
     * Follows page, then scene parameters, then the "appInfo" parcelable, then its AppInfoModel.
     * The result is null when the parcelable is absent.
     */
    protected AppInfoModel getAppInfoModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252428")) {
            return (AppInfoModel) change.ipc$dispatch("252428", new Object[]{this});
        }
        AppInfoModel result;
        Bundle sceneParams = getSceneParams();
        // The value stored under "appInfo" is cast to AppModel.
        AppModel app = (AppModel) BundleUtils.getParcelable(sceneParams, "appInfo");
        if (app != null) {
            result = app.getAppInfoModel();
        } else {
            result = null;
        }
        return result;
    }

    protected Bundle getSceneParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252455")) {
            return (Bundle) change.ipc$dispatch("252455", new Object[]{this});
        }
        // Without a current page the scene parameters are null.
        Page page = mMapContainer.getPage();
        Bundle params = null;
        if (page != null) {
            params = page.getSceneParams();
        }
        return params;
    }
}
