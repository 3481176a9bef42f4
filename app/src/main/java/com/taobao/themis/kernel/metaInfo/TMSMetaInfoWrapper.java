package com.taobao.themis.kernel.metaInfo;

/**
 * The meta information of an instance's app, read through the extension that supplies it.
 */
public class TMSMetaInfoWrapper {

    private final IMetaInfoExtension extension;

    public TMSMetaInfoWrapper(IMetaInfoExtension extension) {
        this.extension = extension;
    }

    public IMetaInfoExtension getExtension() {
        return extension;
    }

    public String getAppId() {
        return extension.getAppId();
    }

    public String getAppName() {
        return extension.getAppName();
    }

    public String getAppVersion() {
        return extension.getAppVersion();
    }

    public String getAppLogo() {
        return extension.getAppLogo();
    }

    /** The source a meta information comes from: the app info service or a uni-app manifest. */
    public enum Type {
        AppInfo,
        Manifest
    }
}
