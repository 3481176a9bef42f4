// Stand-in for the mini-program container's bridge API: a module whose @JSBridgeMethod methods the
// page's scripts call. The container tells it of activity results and of the page's life.
package com.taobao.windmill.module.base;

import android.content.Intent;

public abstract class JSBridge {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPageHide() {
    }

    public void onDestroy() {
    }
}
