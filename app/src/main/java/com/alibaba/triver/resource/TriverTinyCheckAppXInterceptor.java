/*
 * Adapts the AppX version check of TinyCheckAppXInterceptor for Triver. It skips the SDK version
 * check unless the app's extendInfo engineType maps to MINIAPP. It brackets the check with
 * "appxCheckStart" and "appxCheckFinish" launch-monitor points, and reads the required minimum
 * framework version from the container's launch parameters. init should run first, because it
 * stores the PrepareContext that the update callbacks use to find the monitor; before that they
 * skip monitoring. A failed AppX update is passed to the superclass, except when a config switch
 * is on and isMinNebula is true.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TriverTinyCheckAppXInterceptor extends TinyCheckAppXInterceptor {
    private static transient IpChange $ipChange;
    /**
     * Set by init and read by onUpdateSuccess and onUpdateFail to locate the main launch monitor.
     */
    private PrepareContext prepareContext;

    public void init(PrepareContext context, PrepareCallback prepareCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171888")) {
            ipChange.ipc$dispatch("171888", new Object[]{this, context, prepareCallback});
            return;
        }
        super.init(context, prepareCallback);
        this.prepareContext = context;
    }

    /**
     * Returns true, meaning the check is skipped, for a null context, a missing app model or
     * extend info, or any engine type other than MINIAPP. Only MINIAPP apps get the superclass's
     * decision.
     */
    @Override
    protected boolean notNeedCheckSdkVersion(PrepareContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171904")) {
            return ((Boolean) ipChange.ipc$dispatch("171904", new Object[]{this, context})).booleanValue();
        } else if (context != null) {
            AppModel appModel = context.getAppModel();
            if (appModel != null && appModel.getExtendInfos() != null && EngineType.strToType(appModel.getExtendInfos().getString("engineType")) == EngineType.MINIAPP) {
                return super.notNeedCheckSdkVersion(context);
            }
        }
        return true;
    }

    /**
     * Returns false for a null context without recording any point. "appxCheckFinish" is added
     * here only when the superclass check returns true; otherwise that point comes from
     * onUpdateSuccess or onUpdateFail if they are called.
     */
    public boolean checkAppxMinVersion(PrepareContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171867")) {
            return ((Boolean) ipChange.ipc$dispatch("171867", new Object[]{this, context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            LaunchMonitorData mainMonitorData = LaunchMonitorUtils.getMainMonitorData(context.getSceneParams());
            if (mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckStart");
            }
            boolean checkAppxMinVersion = super.checkAppxMinVersion(context);
            if (checkAppxMinVersion && mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckFinish");
            }
            return checkAppxMinVersion;
        }
    }

    public void onUpdateSuccess(boolean isMinNebula) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171926")) {
            ipChange.ipc$dispatch("171926", new Object[]{this, isMinNebula});
            return;
        }
        if (this.prepareContext != null) {
            LaunchMonitorData mainMonitorData = LaunchMonitorUtils.getMainMonitorData(this.prepareContext.getSceneParams());
            if (mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckFinish");
            }
        }
        super.onUpdateSuccess(isMinNebula);
    }

    public void onUpdateFail(boolean isMinNebula) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171918")) {
            ipChange.ipc$dispatch("171918", new Object[]{this, isMinNebula});
            return;
        }
        if (this.prepareContext != null) {
            LaunchMonitorData mainMonitorData = LaunchMonitorUtils.getMainMonitorData(this.prepareContext.getSceneParams());
            if (mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckFinish");
            }
        }
        // The superclass always receives false, whatever isMinNebula was. With the switch off,
        // every failure is forwarded. With it on, a failure with isMinNebula true stops here and
        // nothing reaches super.
        if (!CommonUtils.closeAppxForceUndateError()) {
            super.onUpdateFail(false);
        } else if (!isMinNebula) {
            super.onUpdateFail(false);
        }
    }

    public String getAppxMinFrameworkVersionFromPackage(AppModel appModel, boolean isMinNebula) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171878")) {
            return (String) ipChange.ipc$dispatch("171878", new Object[]{this, appModel, isMinNebula});
        } else if (appModel == null) {
            return null;
        } else {
            ContainerModel containerInfo = appModel.getContainerInfo();
            if (containerInfo == null) {
                return null;
            }
            // isMinNebula chooses the launch-param key: minAppxNgVersion when true, minAppxVersion
            // when false. A null app model or container info returns null before any lookup.
            if (isMinNebula) {
                return JSONUtils.getString(containerInfo.getLaunchParams(), "minAppxNgVersion");
            }
            return JSONUtils.getString(containerInfo.getLaunchParams(), "minAppxVersion");
        }
    }
}
