/*
 * Extends the UC-based web view so that scroll changes reach one registered callback, and adds a
 * JS bridge adapter and a bridge-enabled flag that start as unset and true. Both constructors run
 * init, which installs a WhiteScreenClient on the UC extension when one exists. Each method first
 * asks AndroidInstantRuntime whether $ipChange supports that method's key. If it does, the call
 * and its arguments go to $ipChange, and the method's own body is skipped.
 */
package me.ele.component.webcontainer.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.UCExtension;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.component.ScrollAware.ScrollChangedCallback2;
import me.ele.component.web.api.internal.AdapterHost;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;

/**
 * 支持scroll的ucwebView
 */

public class AppUCObservableWebView extends WVUCWebView implements AdapterHost, WebContainerView {

    /**
     * Shared by all instances and checked at the top of every method before the local body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Starts true, so the bridge counts as enabled until setBridgeEnable(false) is called; the
     * AtomicBoolean keeps reads and writes on different threads consistent.
     */
    private AtomicBoolean mBridgeEnable = new AtomicBoolean(true);
    private JsBridgePlugin adapter;
    /**
     * Only one callback is held: a new one replaces the old, and null stops forwarding.
     */
    private ScrollChangedCallback2 mOnScrollChangedCallback;

    public AppUCObservableWebView(Context context) {
        super(context);
        init();
    }


    public AppUCObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        if (AndroidInstantRuntime.support($ipChange, "66718")) {
            $ipChange.ipc$dispatch("66718", new Object[]{this, l, t, oldl, oldt});
            return;
        }
        // The parent handles the scroll first, then the callback gets the new offsets (l, t) and
        // the old ones (oldl, oldt) unchanged.
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback2 onScrollChangedCallback) {
        if (AndroidInstantRuntime.support($ipChange, "66766")) {
            $ipChange.ipc$dispatch("66766", new Object[]{this, onScrollChangedCallback});
            return;
        }
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    public boolean canGoBack() {
        if (AndroidInstantRuntime.support($ipChange, "66708")) {
            // When dispatched, the hook's result is cast and returned in place of the parent's
            // answer.
            return (boolean) $ipChange.ipc$dispatch("66708", new Object[]{this});
        }
        return super.canGoBack();
    }

    @Override
    public void setAdapter(JsBridgePlugin adapter) {
        if (AndroidInstantRuntime.support($ipChange, "66753")) {
            $ipChange.ipc$dispatch("66753", new Object[]{this, adapter});
            return;
        }
        this.adapter = adapter;
    }

    @Override
    public JsBridgePlugin getAdapter() {
        if (AndroidInstantRuntime.support($ipChange, "66739")) {
            return (JsBridgePlugin) $ipChange.ipc$dispatch("66739", new Object[]{this});
        }
        return adapter;
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "66746")) {
            $ipChange.ipc$dispatch("66746", new Object[]{this});
            return;
        }

        UCExtension ucExtension = getUCExtension();
        // If getUCExtension returns null, no client is set and no white-screen handling is
        // installed.
        if (ucExtension != null) {
            ucExtension.setClient(new WhiteScreenClient(this));
        }
    }

    @Override
    public boolean bridgeEnable() {
        if (AndroidInstantRuntime.support($ipChange, "66692")) {
            return (boolean) $ipChange.ipc$dispatch("66692", new Object[]{this});
        }
        return mBridgeEnable.get();
    }

    @Override
    public void setBridgeEnable(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "66757")) {
            $ipChange.ipc$dispatch("66757", new Object[]{this, enable});
            return;
        }
        this.mBridgeEnable.set(enable);
    }
}
