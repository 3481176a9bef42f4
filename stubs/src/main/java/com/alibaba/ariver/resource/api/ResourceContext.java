// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceProvider;

import com.alibaba.ariver.app.api.App;

public class ResourceContext {

    public ResourcePackage getMainPackage() { return null; }

    public ResourceProvider getContentProvider() { return null; }

    public App getApp() { return null; }

    public Bundle getStartParams() { return null; }
}
