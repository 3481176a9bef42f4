/*
 * Declares one end of a message channel: implementations post WebMessage objects, register a
 * WebMessageCallback, optionally with a Handler, and close the port. The nested WebMessageCallback
 * is the receiving side.
 */
package com.uc.webview.export;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public abstract class WebMessagePort {
    static {
        ReportUtil.addClassCallTime(1470445190);
    }

    public abstract void close();

    public abstract void postMessage(WebMessage message);

    public abstract void setWebMessageCallback(WebMessageCallback callback);

    public abstract void setWebMessageCallback(WebMessageCallback callback, Handler handler);

    @Api
    public static abstract class WebMessageCallback {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1501453706);
        }

        /**
         * Once the runtime check passes, the body is empty, so a subclass must override this
         * method to act on webMessage or webMessagePort.
         */
        public void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
            if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151804")) {
                ((IpChange)this.$ipChange).ipc$dispatch("151804", new Object[]{this, webMessagePort, webMessage});
                return;
            }
        }
    }

}
