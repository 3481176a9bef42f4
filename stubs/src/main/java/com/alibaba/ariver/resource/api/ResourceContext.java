// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

public class ResourceContext {

    public Object getMainPackage() { return null; }

    public Object getContentProvider() { return null; }

    public Object getApp() { return null; }

    public Object getStartParams() { return null; }
}
