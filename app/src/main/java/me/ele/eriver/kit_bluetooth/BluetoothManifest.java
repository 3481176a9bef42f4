/*
 * Manifest that contributes a single bridge extension and nothing else; every other hook returns
 * an empty list or null. The bridge entry is declared through makeRaw from a fully qualified class
 * name string, with "ariver" as the first argument and a list of four bridge method names, so the
 * extension class is referred to only by name and never imported here.
 */
package me.ele.eriver.kit_bluetooth;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Keep
public class BluetoothManifest implements RVManifest, Serializable {
    public BluetoothManifest() {
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // Returns an empty list, so this manifest registers no proxies with RVProxy.
        List<RVManifest.IProxyManifest> manifestList = new ArrayList<>();
        return manifestList;
    }

    @Override
    @NonNull
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        List<RVManifest.BridgeExtensionManifest> extensionManifestList = new ArrayList<>();
        // The extension class is named as a string rather than a class literal, and the list holds
        // the four method names registered with it; a method name left out of this list is not
        // part of this registration.
        extensionManifestList.add(RVManifest.BridgeExtensionManifest.makeRaw(
          "ariver",
          "com.alipay.android.phone.bluetoothsdk.BLEPeripheralBridgeExtension",
          Arrays.asList("openBLEPeripheral", "closeBLEPeripheral","addPeripheralService","startBLEAdvertising")));
        return extensionManifestList;
    }

    @Override
    @NonNull
    public List<ExtensionMetaInfo> getExtensions() {
        // Empty lists for the remaining @NonNull hooks mean no extensions, service beans or bridge
        // DSLs are added, and callers never receive null from them.
        List<ExtensionMetaInfo> extensionMetaInfoList = new ArrayList<>();
        return extensionMetaInfoList;
    }

    @Override
    @NonNull
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager panel) {
        List<ServiceBeanManifest> viewMetaInfoList = new ArrayList<>();
        return viewMetaInfoList;
    }

    @Override
    @NonNull
    public List<BridgeDSL> getBridgeDSLs() {
        List<BridgeDSL> dslList = new ArrayList<>();
        return dslList;
    }

    @Override
    @Nullable
    public AccessController getAccessController() {
        // A null result from this and each hook below means this manifest supplies no access
        // controller, updater rules, embed views or remote controller.
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }
}
