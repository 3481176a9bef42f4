// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.mtop): the kernel is not had here.
package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.app.api.App;

public class IMtopProxy {

    public static class Callback {
    }

    public Object requestInnerSync(SendMtopParams p0) { return null; }

    public Object requestSync(App p0, SendMtopParams p1) { return null; }

    public Object requestInnerAsync(SendMtopParams p0, Callback p1) { return null; }
}
