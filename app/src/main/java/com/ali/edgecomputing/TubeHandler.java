/*
 * Handler that runs data-collector messages on the looper it is given, such as the thread created
 * by ProtoDBGlobal.handler(). Foreground and background messages switch SensorTracker listening on
 * and off, and any exception from them is caught and printed. Callback messages cast msg.obj to
 * Callback and invoke it with the message's Bundle and what code. Other codes, including the page
 * open and close values, fall through unhandled.
 */
package com.ali.edgecomputing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TubeHandler extends Handler {
    public static transient volatile IpChange $ipChange;
    public static final int CALLBACK_MSG = 101;
    public static final int CALLBACK_ITEM_MSG = 102;
    public static final int FOREGOURND_MSG = 2;
    public static final int BACKGOURND_MSG = 3;
    public static final int OPEN_PAGE_MSG = 4;
    public static final int CLOSE_PAGE_MSG = 5;

    static {
        ReportUtil.addClassCallTime(1650169551);
    }

    public TubeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }
        // Callback codes require msg.obj to hold a Callback; unlike the sensor branch, exceptions
        // thrown by invoke are not caught here.
        if (msg.what == FOREGOURND_MSG || msg.what == BACKGOURND_MSG) {
            try {
                if (msg.what == FOREGOURND_MSG) {
                    SensorTracker.instance().onForeground();
                } else if (msg.what == BACKGOURND_MSG) {
                    SensorTracker.instance().onBackground();
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        } else if (msg.what == CALLBACK_MSG || msg.what == CALLBACK_ITEM_MSG) {
            ((Callback) msg.obj).invoke(msg.getData(), msg.what);
        }
    }

    /**
     * Receives the message's Bundle as data, so T must accept a Bundle, together with the what
     * code, 101 or 102.
     */
    public interface Callback<T> {
        void invoke(T data, int msgWhat);
    }
}
