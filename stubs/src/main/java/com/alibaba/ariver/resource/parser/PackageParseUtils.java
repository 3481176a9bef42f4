// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser): the kernel is not had here.
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;
import java.util.Map;

public class PackageParseUtils {

    public static Object preParsePackage(AppModel p0) { return null; }

    /** Warms the kernel's package cache for one package; with no kernel here there is nothing to warm. */
    public static void preParsePackage(ParseContext p0) { }

    public static Object readTarStreamIntoMemory(Map<String,Resource> p0, TarInputStream p1, ParseContext p2) { return null; }
}
