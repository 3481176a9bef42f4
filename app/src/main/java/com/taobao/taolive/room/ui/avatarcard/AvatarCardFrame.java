/*
 * Manages the avatar card inside a live room. It creates an AvatarCardView whose layout depends on
 * orientation, passes show, hide, resume and destroy calls on to it, and toggles the container's
 * visibility. It also listens on the shared live event center for one event, which switches the
 * card into shop-embed mode. onCreateView(ViewGroup) must run first: it builds the view and
 * registers the observer, and destroy later undoes both.
 */
package com.taobao.taolive.room.ui.avatarcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class AvatarCardFrame extends BaseFrame implements IEventObserver {
    private static transient IpChange $ipChange;
    protected AvatarCardView mAvatarCardView;
    protected View mCover;
    /**
     * Starts false, becomes true when the shop-card event arrives, and returns to false only in
     * destroy.
     */
    private boolean mShopEmbedType;

    static {
        ReportUtil.addClassCallTime(341601113);
        ReportUtil.addClassCallTime(191318335);
    }

    public AvatarCardFrame(Context context, boolean isLandscape, TBLiveDataModel liveDataModel, View cover) {
        super(context, isLandscape, liveDataModel);
        this.mCover = cover;
    }

    public void onCreateView(ViewGroup container) {
        IpChange ipChange = $ipChange;
        // Each method first asks the runtime whether a replacement is registered under its key. If
        // one is, it dispatches this and the arguments there and skips its own body.
        if (AndroidInstantRuntime.support(ipChange, "91213")) {
            ipChange.ipc$dispatch("91213", new Object[]{this, container});
            return;
        }
        this.mContainer = container;
        // Landscape uses the constructor with a trailing true. Portrait uses the four-argument
        // constructor.
        if (this.mLandscape) {
            this.mAvatarCardView = new AvatarCardView(this.mContext, container, this.mLiveDataModel, this.mCover, true);
        } else {
            this.mAvatarCardView = new AvatarCardView(this.mContext, container, this.mLiveDataModel, this.mCover);
        }
        // Runs after the view exists, so setupView acts on a real view. Events are only delivered
        // once the view has been created.
        init();
    }

    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91203")) {
            ipChange.ipc$dispatch("91203", new Object[]{this});
            return;
        }
        AvatarCardView avatarCardView = this.mAvatarCardView;
        if (avatarCardView != null) {
            avatarCardView.setupView();
        }
        // This registration is only removed in destroy, so a frame that is never destroyed stays
        // subscribed.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91225")) {
            ipChange.ipc$dispatch("91225", new Object[]{this});
            return;
        }
        super.show();
        View viewGroup = this.mContainer;
        if (viewGroup != null) {
            // 0 is View.VISIBLE. The container is shown before the card view's own show runs.
            viewGroup.setVisibility(0);
        }
        AvatarCardView avatarCardView = this.mAvatarCardView;
        if (avatarCardView != null) {
            avatarCardView.show();
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91198")) {
            ipChange.ipc$dispatch("91198", new Object[]{this});
            return;
        }
        super.hide();
        View viewGroup = this.mContainer;
        if (viewGroup != null) {
            // 8 is View.GONE, so the hidden container also gives up its layout space.
            viewGroup.setVisibility(8);
        }
        AvatarCardView avatarCardView = this.mAvatarCardView;
        if (avatarCardView != null) {
            avatarCardView.hide();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91223")) {
            ipChange.ipc$dispatch("91223", new Object[]{this});
            return;
        }
        super.onResume();
        AvatarCardView avatarCardView = this.mAvatarCardView;
        if (avatarCardView != null) {
            avatarCardView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91216")) {
            ipChange.ipc$dispatch("91216", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Cleanup lives in the protected destroy method, so subclasses can extend it while
        // onDestroy keeps its order: super first, then the card and the observer.
        destroy();
    }

    protected void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91191")) {
            ipChange.ipc$dispatch("91191", new Object[]{this});
            return;
        }
        AvatarCardView avatarCardView = this.mAvatarCardView;
        if (avatarCardView != null) {
            avatarCardView.destroy();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        // Clearing the flag means a frame that is built again starts in normal, non-shop mode.
        this.mShopEmbedType = false;
    }

    @Override
    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91221")) {
            ipChange.ipc$dispatch("91221", new Object[]{this, event, object});
        } else if ("com.taobao.taolive.room.minilive.fullscreen.from.shop.card".equals(event)) {
            this.mShopEmbedType = true;
            AvatarCardView avatarCardView = this.mAvatarCardView;
            if (avatarCardView != null) {
                avatarCardView.setShopEmbedType(this.mShopEmbedType);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91207")) {
            return (String[]) ipChange.ipc$dispatch("91207", new Object[]{this});
        }
        // The single event returned here must match the string onEvent checks, or the frame will
        // never receive the shop-card notification.
        return new String[]{"com.taobao.taolive.room.minilive.fullscreen.from.shop.card"};
    }

    @Override
    public void onCreateView(ViewStub stub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91210")) {
            ipChange.ipc$dispatch("91210", new Object[]{this, stub});
        }
    }
}
