/*
 * Supplies the runtime with this integration's bridge extensions, while every other manifest hook
 * contributes nothing: an empty list or null. getBridgeExtensions builds its list in a fixed
 * order. First come the class-based extensions, then the error-page extension with two extra DSL
 * entries, then raw entries named only by class strings, then image and video. Each optional group
 * sits in its own try/catch, so a failure there keeps every entry added before it. Every method
 * first offers its call to the static $ipChange hook, and when the hook supports that method's id,
 * the hook's result is returned instead of the body.
 */
package com.alibaba.triver.alibaba;

import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.triver.alibaba.api.AliAppTokenBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSecurityBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSnapshotExtension;
import com.alibaba.triver.alibaba.api.AlibabaUserBridgeExtension;
import com.alibaba.triver.alibaba.api.EmbedInWeexBridgeExtension;
import com.alibaba.triver.alibaba.api.ErrorPageBridgeExtension;
import com.alibaba.triver.alibaba.api.broadcast.BroadcastBridgeExtension;
import com.alibaba.triver.alibaba.api.clientinfo.AliGetClientInfoBridgeExtension;
import com.alibaba.triver.alibaba.api.info.GetMiniAppInfoBridgeExtension;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationBridgeExtension;
import com.alibaba.triver.alibaba.api.orange.OrangeConfigBridgeExtension;
import com.alibaba.triver.alibaba.api.shareddata.WVSharedDataJSBridge;
import com.alibaba.triver.alibaba.api.ucc.UccBridgeExtension;
import com.alibaba.triver.embed.video.TriverVideoBridgeExtension;
import com.alibaba.triver.image.TRImageBridgeExtension;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlibabaManifest implements RVManifest, Serializable {
    /**
     * Null unless assigned from outside. When AndroidInstantRuntime.support accepts it together
     * with a method's id string, that method passes this and its arguments to ipc$dispatch and
     * skips its own code.
     */
    private static transient IpChange $ipChange;

    @Override
    public List<IProxyManifest> getProxies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171075")) {
            return (List)ipChange.ipc$dispatch("171075", new Object[]{this});
        }

        // A fresh empty list is built on each call, so this manifest adds no proxies.
        ArrayList<IProxyManifest> proxies = new ArrayList<>();

        return proxies;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171064")) {
            return (List)ipChange.ipc$dispatch("171064", new Object[]{this});
        }

        // Entries are appended in the order written, and the list order follows it. Entries built
        // with App.class pass it as a second argument to make; the rest use the single-class form.
        List<BridgeExtensionManifest> extensions = new ArrayList<>();

        extensions.add(BridgeExtensionManifest.make(AlibabaUserBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(AliNetworkBridgeExtension.class, App.class));
        extensions.add(BridgeExtensionManifest.make(AliGetClientInfoBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(BroadcastBridgeExtension.class, App.class));
        extensions.add(BridgeExtensionManifest.make(AlibabaSnapshotExtension.class));
        extensions.add(BridgeExtensionManifest.make(EmbedInWeexBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(AliAppTokenBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(UccBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(AlibabaOpenLocationBridgeExtension.class, App.class));
        extensions.add(BridgeExtensionManifest.make(AlibabaSecurityBridgeExtension.class));

        extensions.add(BridgeExtensionManifest.make(OrangeConfigBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(GetMiniAppInfoBridgeExtension.class));

        //add tbErrorView bridge
        BridgeExtensionManifest errorExp = BridgeExtensionManifest.make(ErrorPageBridgeExtension.class);
        // Both DSL entries are attached to the same manifest object before it is added to the
        // list. This makes showErrorView and hideErrorView reachable through the "tb" and "invoke"
        // arguments as well.
        errorExp.addBridgeExtensionDSL(new BridgeDSL("showErrorView", "showErrorView", "tb", "invoke"));
        errorExp.addBridgeExtensionDSL(new BridgeDSL("hideErrorView", "hideErrorView", "tb", "invoke"));
        extensions.add(errorExp);

        // makeRaw takes the extension class as a plain name string, not a class literal. If
        // makeRaw throws for the second entry, the downgrade entry already added stays in the
        // list.
        try {
            BridgeExtensionManifest hadowngradeBridge = BridgeExtensionManifest.makeRaw(
                    "ariver",
                    "com.taobao.downgrade.AliHADowngradeSDKExtension",
                    Arrays.asList("getDowngradeInfo"));
            extensions.add(hadowngradeBridge);
            BridgeExtensionManifest rpBiometricsForRiskBridge = BridgeExtensionManifest.makeRaw(
                    "ariver",
                    "com.alibaba.security.rp.jsbridge.ariver.IDVerifyBridgeExtension",
                    Arrays.asList("rpBiometrics", "rpDeviceInfo")
            );
            extensions.add(rpBiometricsForRiskBridge);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // This separate try keeps the address bridge independent of the group above, so a failure
        // there does not skip it.
        try {
            BridgeExtensionManifest addressBridge = BridgeExtensionManifest.makeRaw(
                    "ariver",
                    "com.taobao.android.address.miniapp.AddressBridgeExtension",
                    Arrays.asList("changeRecommendAddress", "getRecommendAddress", "getAllRecommendAddressData"
                            , "syncRecommendAddress"
                            , "asyncGetRecommendAddress"));
            extensions.add(addressBridge);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Catching Throwable rather than Exception also covers Error subclasses, such as linkage
        // errors raised while loading these classes. If the video entry fails, the image entry
        // remains in the list.
        try {
            extensions.add(BridgeExtensionManifest.make(TRImageBridgeExtension.class));
            extensions.add(BridgeExtensionManifest.make(TriverVideoBridgeExtension.class));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // This registration is a side effect, not part of the returned list, and it repeats on
            // every call to getBridgeExtensions. A failure here is only printed, and the list is
            // still returned.
            WVPluginManager.registerPlugin("SharedData", WVSharedDataJSBridge.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return extensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171069")) {
            return (List)ipChange.ipc$dispatch("171069", new Object[]{this});
        }

        // Unlike getProxies' sibling hooks below, this one returns an empty list rather than null.
        return new ArrayList<>();
    }

    @Override
    public @Nullable
    AccessController getAccessController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171053")) {
            return (AccessController)ipChange.ipc$dispatch("171053", new Object[]{this});
        }

        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171059")) {
            return (List)ipChange.ipc$dispatch("171059", new Object[]{this});
        }

        // This method, getBridgeDSLs and getServiceBeans return null even though they carry no
        // @Nullable annotation, so callers must handle null here.
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171062")) {
            return (List)ipChange.ipc$dispatch("171062", new Object[]{this});
        }

        return null;
    }

    @Override
    public @Nullable
    Map<String, EmbedViewMetaInfo> getEmbedViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171067")) {
            return (Map)ipChange.ipc$dispatch("171067", new Object[]{this});
        }

        return null;
    }

    @Override
    public @Nullable
    RemoteController getRemoteController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171077")) {
            return (RemoteController)ipChange.ipc$dispatch("171077", new Object[]{this});
        }

        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171081")) {
            return (List)ipChange.ipc$dispatch("171081", new Object[]{this,extensionManager});
        }

        return null;
    }
}
