// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.extension.registry): the kernel is not had here.
package com.alibaba.ariver.kernel.api.extension.registry;

import java.util.ArrayList;
import java.util.List;

/** An extension class, by name, and the extension points it serves. */
public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> filter;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> filter) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.filter = filter == null ? new ArrayList<String>() : filter;
    }
}
