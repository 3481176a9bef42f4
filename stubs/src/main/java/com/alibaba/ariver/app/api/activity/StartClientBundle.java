// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.activity): the kernel is not had here.
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

public class StartClientBundle {

    public Bundle startParams;

    public String appId;

    public Object appType;

    public Object startToken;

    public Object needWaitIpc;

    public Object startAction;

    public Object sceneParams;
}
