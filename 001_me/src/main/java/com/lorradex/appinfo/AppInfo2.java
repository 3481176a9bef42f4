/*
 * Turns an ad's AdBase into an immutable record of app details: deep link, status, name,
 * authority, version, privacy and download URLs, version name, permission description and
 * developer name. from() returns null unless the source has a non-empty deep link. Otherwise it
 * fills a Builder from the source's cellHolder through AdUtils, TemplateHelper and
 * AdMaterialLoader, and build() copies that Builder into the final fields. Most methods first
 * consult the shared static $ipChange hook and, when AndroidInstantRuntime.support accepts their
 * key, return the result of ipc$dispatch instead of running their own body.
 */
package com.lorradex.appinfo;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.AdVideo;
import com.lorradex.autotest.CellHolder;
import com.lorradex.autotest.Settings2;
import com.lorradex.model.AdBase;
import com.lorradex.template4.TemplateHelper;
import com.lorradex.uri.AdUtils;

/**
 * 应用信息：包含 APP 的基础信息。
 */
@VersionInfo(value = {0, 1, 1105, 39})
public final class AppInfo2 {
    // Shared hook read at the start of most methods here; when it is set and support() accepts a
    // method's key, that method's arguments go to ipc$dispatch and the cast result is returned
    // unchanged.
    private static transient IpChange $ipChange;

    // Only reached through Builder.build(); every string goes through nullToEmpty, so a Builder
    // left empty yields "" for each text field, while status is copied as-is and stays 0 if
    // fromSource never ran.
    private AppInfo2(Builder builder) {
        deepLink = nullToEmpty(Builder.deepLinkOf(builder));
        status = Builder.statusOf(builder);
        appName = nullToEmpty(Builder.appNameOf(builder));
        authority = nullToEmpty(Builder.authorityOf(builder));
        appVersion = nullToEmpty(Builder.appVersionOf(builder));
        privacyUrl = nullToEmpty(Builder.privacyUrlOf(builder));
        downloadUrl = nullToEmpty(Builder.downloadUrlOf(builder));
        versionName = nullToEmpty(Builder.versionNameOf(builder));
        permissionDesc = nullToEmpty(Builder.permissionDescOf(builder));
        developerName = nullToEmpty(Builder.developerNameOf(builder));
    }

    // Returns null both for a null source and for a deep link that TextUtils.isEmpty rejects (null
    // or ""), so callers must null-check the result; a null cellHolder still yields an object,
    // with only the deep link filled, every other string "" and status 0.
    public static AppInfo2 from(AdBase source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208129")) {
            return (AppInfo2) change.ipc$dispatch("208129", new Object[]{source});
        }
        if (source == null) {
            return null;
        }
        if (TextUtils.isEmpty(source.getDeepLink())) {
            return null;
        }
        // setDeepLink and fromSource write disjoint fields, so their order does not change the
        // result; the deep link comes from AdBase, everything else from its cellHolder.
        return new Builder()
                .setDeepLink(source.getDeepLink())
                .fromSource(source.cellHolder)
                .build();
    }

    public String getDeepLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208131")) {
            return (String) change.ipc$dispatch("208131", new Object[]{this});
        }
        return deepLink;
    }

    public String getPrivacyUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208119")) {
            return (String) change.ipc$dispatch("208119", new Object[]{this});
        }
        return privacyUrl;
    }

    public String getDownloadUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208127")) {
            return (String) change.ipc$dispatch("208127", new Object[]{this});
        }
        return downloadUrl;
    }

    // Raw int from AdUtils.getStatus, or 0 when the instance was built without a cellHolder.
    public int getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208116")) {
            return (Integer) change.ipc$dispatch("208116", new Object[]{this});
        }
        return status;
    }

    public String getAppName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208122")) {
            return (String) change.ipc$dispatch("208122", new Object[]{this});
        }
        return appName;
    }

    public String getAuthority() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208118")) {
            return (String) change.ipc$dispatch("208118", new Object[]{this});
        }
        return authority;
    }

    public String getAppVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208121")) {
            return (String) change.ipc$dispatch("208121", new Object[]{this});
        }
        return appVersion;
    }

    public String getVersionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208124")) {
            return (String) change.ipc$dispatch("208124", new Object[]{this});
        }
        return versionName;
    }

    public String getPermissionDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208114")) {
            return (String) change.ipc$dispatch("208114", new Object[]{this});
        }
        return permissionDesc;
    }

    public String getDeveloperName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208125")) {
            return (String) change.ipc$dispatch("208125", new Object[]{this});
        }
        return developerName;
    }

    // Null becomes "", any other value is returned as the same reference, so a blank but non-null
    // string stays as it is.
    private static String nullToEmpty(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208128")) {
            return (String) change.ipc$dispatch("208128", new Object[]{value});
        }
        return value == null ? "" : value;
    }

    // Mutable staging area whose public fields can be set directly or through
    // setDeepLink/fromSource; AppInfo2's private constructor reads them through the static
    // accessors below.
    @VersionInfo(value = {0, 1, 1105, 33})
    public static final class Builder {
        private static transient IpChange $ipChange;

        // Static accessors do no null check on the receiver and are called by the AppInfo2
        // constructor with the builder being built.
        public static String deepLinkOf(Builder receiver) {
            return receiver.deepLink;
        }

        public static int statusOf(Builder receiver) {
            return receiver.status;
        }

        public static String appNameOf(Builder receiver) {
            return receiver.appName;
        }

        public static String authorityOf(Builder receiver) {
            return receiver.authority;
        }

        public static String appVersionOf(Builder receiver) {
            return receiver.appVersion;
        }

        public static String privacyUrlOf(Builder receiver) {
            return receiver.privacyUrl;
        }

        public static String downloadUrlOf(Builder receiver) {
            return receiver.downloadUrl;
        }

        public static String versionNameOf(Builder receiver) {
            return receiver.versionName;
        }

        public static String permissionDescOf(Builder receiver) {
            return receiver.permissionDesc;
        }

        public static String developerNameOf(Builder receiver) {
            return receiver.developerName;
        }

        public Builder setDeepLink(String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208084")) {
                return (Builder) change.ipc$dispatch("208084", new Object[]{this, value});
            }
            this.deepLink = value;
            return this;
        }

        // A null cellHolder leaves the builder untouched. The AdUtils and getAppVersion calls are
        // not guarded, so an exception from them propagates to from(), whereas the three read
        // helpers catch any Throwable and fall back to "". privacyUrl, appVersion and the read
        // values may still be null here; the AppInfo2 constructor normalises them.
        public Builder fromSource(CellHolder cellHolder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208089")) {
                return (Builder) change.ipc$dispatch("208089", new Object[]{this, cellHolder});
            }
            if (cellHolder == null) {
                return this;
            }
            this.authority = AdUtils.getAuthority(cellHolder, "");
            this.appName = AdUtils.getAppName(cellHolder, "");
            this.downloadUrl = AdUtils.getDownloadUrl(cellHolder, "");
            this.privacyUrl = AdUtils.getPrivacyUrl(cellHolder);
            this.appVersion = cellHolder.getAppVersion();
            this.status = AdUtils.getStatus(cellHolder);
            this.versionName = readVersionName(cellHolder);
            this.permissionDesc = readPermissionDesc(cellHolder);
            this.developerName = readDeveloperName(cellHolder);
            return this;
        }

        // A Throwable from TemplateHelper and a null result both end as "", so this never returns
        // null when run locally.
        private static String readVersionName(CellHolder cellHolder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208074")) {
                return (String) change.ipc$dispatch("208074", new Object[]{cellHolder});
            }
            String result;
            try {
                result = TemplateHelper.getVersionName(cellHolder);
            } catch (Throwable cause) {
                return "";
            }
            return result == null ? "" : result;
        }

        // Prefers the video's description and consults Settings2 only when no video is found; a
        // video whose description is null returns null instead of falling back, which the
        // constructor later turns into "". Both lookups empty or any Throwable gives "".
        private static String readPermissionDesc(CellHolder cellHolder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208079")) {
                return (String) change.ipc$dispatch("208079", new Object[]{cellHolder});
            }
            try {
                AdVideo video = AdMaterialLoader.getVideo(cellHolder);
                if (video != null) {
                    return video.getDescription();
                }
                Settings2 settings = AdMaterialLoader.getSettings(cellHolder);
                if (settings != null) {
                    return settings.getDescription();
                }
            } catch (Throwable cause) {
                // ignore
            }
            return "";
        }

        // developerName is taken from Settings2.getVersion(); missing settings, a null value or a
        // Throwable all produce "".
        private static String readDeveloperName(CellHolder cellHolder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208069")) {
                return (String) change.ipc$dispatch("208069", new Object[]{cellHolder});
            }
            String result;
            try {
                Settings2 settings = AdMaterialLoader.getSettings(cellHolder);
                result = settings == null ? "" : settings.getVersion();
            } catch (Throwable cause) {
                return "";
            }
            return result == null ? "" : result;
        }

        // Each call creates a new instance; later changes to this builder do not affect instances
        // already built, since the fields are copied into final fields.
        public AppInfo2 build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208092")) {
                return (AppInfo2) change.ipc$dispatch("208092", new Object[]{this});
            }
            return new AppInfo2(this);
        }

        // Unset fields stay null (status 0) until fromSource or direct assignment fills them.
        public String deepLink;
        public int status;
        public String appName;
        public String authority;
        public String appVersion;
        public String privacyUrl;
        public String downloadUrl;
        public String versionName;
        public String permissionDesc;
        public String developerName;
    }

    // Public final fields expose the same values as the getters but bypass the $ipChange hook.
    public final String deepLink;
    public final int status;
    public final String appName;
    public final String authority;
    public final String appVersion;
    public final String privacyUrl;
    public final String downloadUrl;
    public final String versionName;
    public final String permissionDesc;
    public final String developerName;
}
