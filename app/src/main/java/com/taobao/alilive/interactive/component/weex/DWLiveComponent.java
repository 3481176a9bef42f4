/*
 * Passes Weex render results to the live render listener. Errors are forwarded after the parent
 * hides the view, and success is reported only once the rendered view sits in the container. A
 * MSG_HIDE message detaches the container and tears the component down, and destroy also drops any
 * queued handler messages.
 */
package com.taobao.alilive.interactive.component.weex;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;

public class DWLiveComponent extends DWWXComponent implements IHandler {

    private final static int MSG_HIDE = 10000;

    private WeakHandler mHandler = null;

    static {
        ReportUtil.addClassCallTime(1663882055);
        ReportUtil.addClassCallTime(464886852);
    }

    public DWLiveComponent(Context context) {
        super(context);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The parent runs first, so the container is already hidden and the failure already logged
        // before the listener hears about it.
        super.onException(instance, errCode, msg);
        if (mDWLiveRenderListener != null) {
            String errMsg = errCode + "_" + msg;
            if (!TextUtils.isEmpty(mMsgId)) {
                // Example: code "E1" and msg "bad" give "E1_bad", and with mMsgId "7" this becomes
                // "msgId=7, errMsg=E1_bad".
                errMsg = "msgId=" + mMsgId + ", errMsg=" + errMsg;
            }
            mDWLiveRenderListener.onRenderError(errMsg);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Only report success once the weex view has been added to the container
        if (mComView.getChildAt(0) == null) {
            // Super is not called, so the parent's layout and monitor steps are skipped, and an
            // early callback leaves mRenderFinished untouched.
            return;
        }
        if (mDWLiveRenderListener != null) {
            mDWLiveRenderListener.onRenderSuccess(this);
        }
        mRenderFinished = true;
    }


    @Override
    public void destroy() {
        super.destroy();
        if (mHandler != null) {
            // Null clears every pending callback and message, so a queued MSG_HIDE cannot reach a
            // destroyed component.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void hideComponent() {
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) mComView.getParent();
            if (parent != null) {
                parent.removeView(mComView);
            }
            // By now the container is already detached, so the parent-removal step in destroy
            // finds no parent.
            destroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_HIDE) {
            hideComponent();
        }
    }
}
