/*
 * Carries the launch details of a tool session (role, start mode, start client bundle, current app
 * id and app model) and exposes them through getters only, so the fields are not reassigned after
 * construction. Values are gathered in the nested Builder and copied by reference in the
 * constructor. The app name is the one derived field, taken from the app model's info when both
 * exist.
 */
package com.alibaba.ariver.tools.core;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class RVToolsStartParam {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Stays the empty string when no app model or no AppInfoModel was supplied.
     */
    private String mAppName;
    private StartClientBundle mTinyAppStartClientBundle;
    private RVToolsStartMode mStartMode;
    private Role mRole;
    /**
     * Copied from the bundle's appId when the builder received the bundle, not read from the
     * bundle on each call.
     */
    private String mCurrentAppId;
    private AppModel mAppModel;

    /**
     * Copies every value out of the builder, so later builder calls do not change this instance.
     */
    public RVToolsStartParam(Builder builder) {
        this.mAppName = "";
        this.mRole = builder.mRole;
        this.mTinyAppStartClientBundle = builder.mTinyAppStartClientBundle;
        this.mStartMode = builder.mStartMode;
        this.mCurrentAppId = builder.mCurrentAppId;
        this.mAppModel = builder.mAppModel;
        AppModel appModel = this.mAppModel;
        if (appModel != null) {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if (appInfoModel != null) {
                this.mAppName = appInfoModel.getName();
            }
        }
    }

    public AppModel getAppModel() {
        if (AndroidInstantRuntime.support($ipChange, "240645")) {
            return (AppModel) $ipChange.ipc$dispatch("240645", new Object[]{this});
        }
        return this.mAppModel;
    }

    public String getAppName() {
        if (AndroidInstantRuntime.support($ipChange, "240660")) {
            return (String) $ipChange.ipc$dispatch("240660", new Object[]{this});
        }
        return this.mAppName;
    }

    public Role getRole() {
        if (AndroidInstantRuntime.support($ipChange, "240672")) {
            return (Role) $ipChange.ipc$dispatch("240672", new Object[]{this});
        }
        return this.mRole;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        if (AndroidInstantRuntime.support($ipChange, "240689")) {
            return (StartClientBundle) $ipChange.ipc$dispatch("240689", new Object[]{this});
        }
        return this.mTinyAppStartClientBundle;
    }

    public RVToolsStartMode getStartMode() {
        if (AndroidInstantRuntime.support($ipChange, "240681")) {
            return (RVToolsStartMode) $ipChange.ipc$dispatch("240681", new Object[]{this});
        }
        return this.mStartMode;
    }

    public String getCurrentAppId() {
        if (AndroidInstantRuntime.support($ipChange, "240666")) {
            return (String) $ipChange.ipc$dispatch("240666", new Object[]{this});
        }
        return this.mCurrentAppId;
    }

    @Keep
    public static class Builder {

        private static transient /* synthetic */ IpChange $ipChange;
        private StartClientBundle mTinyAppStartClientBundle;
        private RVToolsStartMode mStartMode;
        /**
         * Unless role is called, every built instance has THIRD_PART_USER; passing null to role
         * replaces this default with null.
         */
        private Role mRole = Role.THIRD_PART_USER;
        private String mCurrentAppId;
        private AppModel mAppModel;

        public Builder role(Role role) {
            if (AndroidInstantRuntime.support($ipChange, "240573")) {
                return (Builder) $ipChange.ipc$dispatch("240573", new Object[]{this, role});
            }
            this.mRole = role;
            return this;
        }

        /**
         * Also captures the bundle's appId, so a null bundle throws NullPointerException; calling
         * it again replaces both the bundle and the app id.
         */
        public Builder startClientBundle(StartClientBundle startClientBundle) {
            if (AndroidInstantRuntime.support($ipChange, "240584")) {
                return (Builder) $ipChange.ipc$dispatch("240584", new Object[]{this, startClientBundle});
            }
            this.mTinyAppStartClientBundle = startClientBundle;
            this.mCurrentAppId = startClientBundle.appId;
            return this;
        }

        /**
         * Leaving start mode unset yields null, which RVToolsContext.isNetWorkMode treats as not
         * network mode.
         */
        public Builder startMode(RVToolsStartMode startMode) {
            if (AndroidInstantRuntime.support($ipChange, "240591")) {
                return (Builder) $ipChange.ipc$dispatch("240591", new Object[]{this, startMode});
            }
            this.mStartMode = startMode;
            return this;
        }

        /**
         * The model is optional; without it the built instance reports an empty app name.
         */
        public Builder appModel(AppModel appModel) {
            if (AndroidInstantRuntime.support($ipChange, "240549")) {
                return (Builder) $ipChange.ipc$dispatch("240549", new Object[]{this, appModel});
            }
            this.mAppModel = appModel;
            return this;
        }

        /**
         * Each call creates a new instance from the current builder fields, so one builder can
         * produce several differently configured instances.
         */
        public RVToolsStartParam build() {
            if (AndroidInstantRuntime.support($ipChange, "240563")) {
                return (RVToolsStartParam) $ipChange.ipc$dispatch("240563", new Object[]{this});
            }
            return new RVToolsStartParam(this);
        }
    }
}
