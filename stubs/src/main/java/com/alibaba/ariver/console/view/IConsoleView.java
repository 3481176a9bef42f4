// Stand-in for the mini-app kernel's API (com.alibaba.ariver.console.view): the kernel is not had here.
package com.alibaba.ariver.console.view;

import android.view.View;
import com.alibaba.fastjson.JSONObject;

public interface IConsoleView {

    void sendMsg(String event, JSONObject params);

    View getView();

    void destroy();
}
