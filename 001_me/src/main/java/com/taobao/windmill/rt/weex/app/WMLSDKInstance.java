/*
 * A Weex instance tagged with a windmill app id and page id, plus a one-way channel to that page's
 * message receiver. Messages sent before any receiver exists are buffered and then flushed when
 * registerMessageReceiver is called. Render errors go to an optional listener, together with the
 * failing instance.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.NativeInvokeHelper;
import com.taobao.windmill.rt.app.IRenderInstance;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.weex.module.WMLNativeInvokeHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLSDKInstance extends WXSDKInstance implements IRenderInstance {

    public interface OnRenderErrorListener {
        void onRenderError(WXSDKInstance sdkInstance, String code, String message);
    }


    private String mAppId;
    private String mPageId;

    private OnRenderErrorListener mRenderErrorListener;
    /**
     * Created lazily, only once a message arrives with no receiver. The copy-on-write list
     * tolerates a send and a flush happening together.
     */
    private List<Object> mMessageBuffer;
    private AppRenderer.MessageReceiver mMessageReceiver;

    public WMLSDKInstance(Context context) {
        super(context);
    }

    public void bindToWindmillApp(String appId, String pageId) {
        mAppId = appId;
        mPageId = pageId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setOnRenderListener(OnRenderErrorListener renderErrorListener) {
        mRenderErrorListener = renderErrorListener;
    }

    @Override
    public NativeInvokeHelper getNativeInvokeHelper() {
        // A new helper is built on every call, keyed by this instance's id.
        return new WMLNativeInvokeHelper(getInstanceId());
    }


    /**
     * When no receiver is set, the message is logged but still kept in the buffer, so a later
     * registerMessageReceiver delivers it.
     */
    public void sendMessageToRenderer(Object message) {
        if (mMessageReceiver != null) {
            mMessageReceiver.onMessage(message);
        } else {
            if (mMessageBuffer == null) {
                mMessageBuffer = new CopyOnWriteArrayList<>();
            }
            mMessageBuffer.add(message);
            Log.e("WMLSDKInstance", "message receiver is null, drop message: " + message);
        }
    }

    public void registerMessageReceiver(AppRenderer.MessageReceiver receiver) {
        mMessageReceiver = receiver;
        if (mMessageBuffer != null && mMessageBuffer.size() > 0) {
            // The loop removes entries from the last index down, so buffered messages arrive
            // newest first: a buffer of [a, b, c] is delivered as c, b, a and leaves the buffer
            // empty.
            for (int i = mMessageBuffer.size() - 1; i >= 0; i--) {
                mMessageReceiver.onMessage(mMessageBuffer.remove(i));
            }
        }
    }

    @Override
    public void onRenderError(String code, String msg) {
        if (mRenderErrorListener != null) {
            mRenderErrorListener.onRenderError(this, code, msg);
        }
    }
}
