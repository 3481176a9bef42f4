// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser): the kernel is not had here.
package com.alibaba.ariver.resource.parser;

public class ParseContext {

    public Object appId;

    public Object packagePath;

    public Object onlineHost;

    public Object needVerify;

    public Object needCache;

    public Object mainFileName;
}
