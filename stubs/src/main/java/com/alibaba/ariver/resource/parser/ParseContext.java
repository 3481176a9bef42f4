// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser): the kernel is not had here.
package com.alibaba.ariver.resource.parser;

/** What one parse of a package goes by: whose package, where it lies, and how it is read. */
public class ParseContext {

    public String appId;

    public String packagePath;

    public String onlineHost;

    public boolean needVerify;

    public boolean needCache = true;

    public String mainFileName;
}
