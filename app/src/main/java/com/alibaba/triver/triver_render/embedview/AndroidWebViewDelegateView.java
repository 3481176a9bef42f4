/*
 * A FrameLayout that shows a WMLTRWebView filling its area at index 0, with native views laid over
 * it at pixel margins and keyed by string id. addEmbedView adds a view, or for a known id whose
 * view is still alive only updates its size and margins. removeEmbedView detaches the view and
 * forgets the id, and onWebViewScrollChanged scrolls the content of every held view against the
 * web view's scroll. Views are held through weak references in a concurrent map, so a view that
 * has been collected is skipped rather than kept alive here.
 */
package com.alibaba.triver.triver_render.embedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidWebViewDelegateView extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "AndroidWebViewDelegateView";
    /**
     * Maps id to view. The values are weak references, so an entry can outlive its view, and every
     * reader checks get() for null.
     */
    private Map<String, WeakReference<View>> mEmbedViewList;
    private WMLTRWebView webView;

    public AndroidWebViewDelegateView(@NonNull Context context) {
        super(context);
        this.mEmbedViewList = new ConcurrentHashMap<>();
    }

    public AndroidWebViewDelegateView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mEmbedViewList = new ConcurrentHashMap<>();
    }

    public AndroidWebViewDelegateView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mEmbedViewList = new ConcurrentHashMap<>();
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect this view.
     */
    public Map<String, WeakReference<View>> getEmbedViewList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255540")) {
            return (Map) ipChange.ipc$dispatch("255540", new Object[]{this});
        }
        return this.mEmbedViewList;
    }

    public void setAndroidWebView(WMLTRWebView webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255568")) {
            ipChange.ipc$dispatch("255568", new Object[]{this, webView});
            return;
        }
        // addViewInLayout adds the web view without requesting a new layout. Index 0 and
        // MATCH_PARENT (-1) put it beneath every embed view, which addView appends later, at full
        // size.
        addViewInLayout(webView, 0, new FrameLayout.LayoutParams(-1, -1));
        this.webView = webView;
    }

    public void removeEmbedView(String id) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "255558")) {
            // The entry is removed even when its view was already collected, so dead ids do not
            // stay in the map.
            WeakReference<View> reference = this.mEmbedViewList.remove(id);
            if (reference != null && reference.get() != null) {
                removeView(reference.get());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("255558", new Object[]{this, id});
    }

    public void addEmbedView(String id, @Nullable View view, int width, int height, int topMargin, int leftMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255521")) {
            ipChange.ipc$dispatch("255521", new Object[]{this, id, view, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(topMargin), Integer.valueOf(leftMargin)});
            return;
        }
        // An already added view only gets its layout updated
        if (id != null && this.mEmbedViewList.containsKey(id)) {
            WeakReference<View> weakReference = this.mEmbedViewList.get(id);
            if (weakReference != null && weakReference.get() != null) {
                RVLogger.w(TAG, "addEmbedView just modify view param!");
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) weakReference.get().getLayoutParams();
                // All values are in pixels; for example, top 50 and left 20 with width 300 and
                // height 200 move the view to 20 px from the left and 50 px from the top at 300 by
                // 200.
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = leftMargin;
                layoutParams.width = width;
                layoutParams.height = height;
                weakReference.get().setLayoutParams(layoutParams);
                return;
            }
        }
        // A new id needs a real view. When a known id's view was collected and no view is given,
        // the call also ends here and the dead entry stays.
        if (id == null || view == null) {
            RVLogger.w(TAG, "addEmbedView param error! id: " + id + " embedView: " + view);
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        // Views keep the order they were added in, so later ones draw above earlier ones. put
        // replaces any dead entry with the same id.
        addView(view, params);
        this.mEmbedViewList.put(id, new WeakReference<>(view));
    }

    public void onWebViewScrollChanged(int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255551")) {
            ipChange.ipc$dispatch("255551", new Object[]{this, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        // Embedded views move opposite to the web content scroll
        for (WeakReference<View> weakReference : this.mEmbedViewList.values()) {
            if (weakReference.get() != null) {
                // scrollBy shifts the view's content, not its position in this layout; a web view
                // scroll of dy 40 scrolls each view's content by -40.
                weakReference.get().scrollBy(-dx, -dy);
            }
        }
    }

    public WMLTRWebView getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255544")) {
            return (WMLTRWebView) ipChange.ipc$dispatch("255544", new Object[]{this});
        }
        return this.webView;
    }

    /**
     * A plain FrameLayout subclass with the three standard constructors and no behavior of its
     * own.
     */
    private static class EmbedViewContainerView extends FrameLayout {
        public EmbedViewContainerView(@NonNull Context context) {
            super(context);
        }

        public EmbedViewContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public EmbedViewContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }
    }
}
