package com.alibaba.triver;

import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import java.util.List;

public class TriverManifest {

    public List<IProxyManifest> getProxies() { return null; }

    public List<BridgeExtensionManifest> getBridgeExtensions() { return null; }

    public List<ExtensionMetaInfo> getExtensions() { return null; }

    public static class IProxyManifest {
    }

    public static class BridgeExtensionManifest {
    }
}
