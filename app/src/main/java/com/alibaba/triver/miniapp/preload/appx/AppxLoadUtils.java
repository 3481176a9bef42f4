/*
 * Loads framework resource packages into the process-wide GlobalPackagePool and reads them back.
 * Each loader first checks a switch that can turn its preload off and makes sure an app-info
 * manager is available. It then reuses the pool's entry under a fixed key when that entry has the
 * right type, or else creates a package and adds it, so repeated calls share one instance per key.
 * The FromRAM getters only read the pool and never create anything. Loaders catch exceptions, log
 * them and return null.
 */
package com.alibaba.triver.miniapp.preload.appx;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.miniapp.resource.TriverAppxResourcePackage;
import com.alibaba.triver.miniapp.resource.WidgetFrameworkV2ResourcePackage;
import com.alibaba.triver.miniapp.resource.WidgetFrameworkV3ResourcePackage;
import com.alibaba.triver.resource.TriverAppx2ResourcePackage;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class AppxLoadUtils implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Returns the pooled appx package, creating and registering it if needed. It returns null when
     * preload is switched off, no app-info manager or app model exists, no preset version is
     * recorded, or an exception occurs.
     */
    public static TriverAppxResourcePackage loadAppxToGlobal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171348")) {
            return (TriverAppxResourcePackage) ipChange.ipc$dispatch("171348", new Object[0]);
        }
        try {
            // The kill switch is checked before any lookup, so nothing is created while it is on.
            if (CommonUtils.closeAppxPreload()) {
                return null;
            }
            RVAppInfoManager appInfoManager = (RVAppInfoManager) RVProxy.get(RVAppInfoManager.class);
            if (appInfoManager == null) {
                return null;
            }
            // The query accepts any version ("*") for this key; the same key is used for the
            // preset-version check and the pool lookup below.
            AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make("66666692").version("*"));
            // Both a known app model and a non-empty preset version are required; if either is
            // missing, no package is loaded.
            if (appModel == null || TextUtils.isEmpty(RVResourceUtils.getPresetVersion("66666692"))) {
                return null;
            }
            ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
            // An entry under the key that is null or of another type is replaced by a new package,
            // which is set up and added to the pool, so getAppxPackageFromRAM finds it later.
            if (!(resourcePackage instanceof TriverAppxResourcePackage)) {
                resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
                resourcePackage.setup(true);
                GlobalPackagePool.getInstance().add(resourcePackage);
            }
            // The global current model is updated only when the pooled package carries its own
            // model, and it is set to the queried model, not the package's. The package is
            // returned either way.
            if (((TriverAppxResourcePackage) resourcePackage).getAppModel() != null) {
                Triver.currentAppxModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());
            }
            return (TriverAppxResourcePackage) resourcePackage;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppxToGlobal error", e);
            return null;
        }
    }

    /**
     * Follows the same flow as loadAppxToGlobal for the NG package, under its own key and switch,
     * without touching the global current model.
     */
    public static TriverAppx2ResourcePackage loadAppx2ToGlobal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171226")) {
            return (TriverAppx2ResourcePackage) ipChange.ipc$dispatch("171226", new Object[0]);
        }
        try {
            if (CommonUtils.closeAppxNGPreload()) {
                return null;
            }
            RVAppInfoManager appInfoManager = (RVAppInfoManager) RVProxy.get(RVAppInfoManager.class);
            if (appInfoManager == null || appInfoManager.getAppModel(AppInfoQuery.make("68687209").version("*")) == null || TextUtils.isEmpty(RVResourceUtils.getPresetVersion("68687209"))) {
                return null;
            }
            ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("68687209");
            // The package is created with setup(true) and pooled, which makes it visible to
            // getAppx2PackageFromRAM and to the NG update check.
            if (!(resourcePackage instanceof TriverAppx2ResourcePackage)) {
                resourcePackage = new TriverAppx2ResourcePackage(new ResourceContext());
                resourcePackage.setup(true);
                GlobalPackagePool.getInstance().add(resourcePackage);
            }
            return (TriverAppx2ResourcePackage) resourcePackage;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppx2ToGlobal error", e);
            return null;
        }
    }

    /**
     * Loads the V2 widget framework package under its fixed key; only the preload switch and the
     * presence of an app-info manager are checked, with no model or preset-version requirement.
     */
    public static WidgetFrameworkV2ResourcePackage loadWidgetFrameworkV2ToGlobal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171356")) {
            return (WidgetFrameworkV2ResourcePackage) ipChange.ipc$dispatch("171356", new Object[0]);
        }
        try {
            if (TROrangeController.closeWidgetFrameworkPreload()) {
                return null;
            }
            if (((RVAppInfoManager) RVProxy.get(RVAppInfoManager.class)) == null) {
                return null;
            }
            ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("3000000050943074");
            // An existing instance of the right type is reused as is; otherwise a new one is
            // constructed and pooled.
            if (!(resourcePackage instanceof WidgetFrameworkV2ResourcePackage)) {
                resourcePackage = new WidgetFrameworkV2ResourcePackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(resourcePackage);
            }
            return (WidgetFrameworkV2ResourcePackage) resourcePackage;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "load widget framework error", e);
            return null;
        }
    }

    /**
     * Works like the V2 loader for the V3 package under its own key; both loaders read one switch,
     * so turning it on disables both.
     */
    public static WidgetFrameworkV3ResourcePackage loadWidgetFrameworkV3ToGlobal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171365")) {
            return (WidgetFrameworkV3ResourcePackage) ipChange.ipc$dispatch("171365", new Object[0]);
        }
        try {
            if (TROrangeController.closeWidgetFrameworkPreload()) {
                return null;
            }
            if (((RVAppInfoManager) RVProxy.get(RVAppInfoManager.class)) == null) {
                return null;
            }
            ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("3000000059492345");
            if (!(resourcePackage instanceof WidgetFrameworkV3ResourcePackage)) {
                resourcePackage = new WidgetFrameworkV3ResourcePackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(resourcePackage);
            }
            return (WidgetFrameworkV3ResourcePackage) resourcePackage;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "load widget framework error", e);
            return null;
        }
    }

    /**
     * Read-only lookup that returns null if the appx package was never loaded or the pool holds
     * another type under the key.
     */
    public static TriverAppxResourcePackage getAppxPackageFromRAM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171222")) {
            return (TriverAppxResourcePackage) ipChange.ipc$dispatch("171222", new Object[0]);
        }
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            return (TriverAppxResourcePackage) resourcePackage;
        }
        return null;
    }

    /**
     * Read-only counterpart of loadAppx2ToGlobal; returns null when the package is absent.
     */
    public static TriverAppx2ResourcePackage getAppx2PackageFromRAM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171211")) {
            return (TriverAppx2ResourcePackage) ipChange.ipc$dispatch("171211", new Object[0]);
        }
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("68687209");
        if (resourcePackage instanceof TriverAppx2ResourcePackage) {
            return (TriverAppx2ResourcePackage) resourcePackage;
        }
        return null;
    }

    /**
     * Returns the pooled package's own model rather than the queried one stored in
     * Triver.currentAppxModel; null when the package is absent or has no model.
     */
    public static AppModel getAppxModelFromRAM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171215")) {
            return (AppModel) ipChange.ipc$dispatch("171215", new Object[0]);
        }
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            return ((TriverAppxResourcePackage) resourcePackage).getAppModel();
        }
        return null;
    }
}
