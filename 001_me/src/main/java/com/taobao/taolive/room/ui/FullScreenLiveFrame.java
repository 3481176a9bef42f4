/*
 * Builds the portrait or landscape full-screen live-room UI on top of FullScreenFrame and reacts
 * to the stream ending. In portrait with an ad view, it sets up a two-page pager holding the live
 * front view and the ad view, and tracks the selected page to drive clear-screen clicks and the
 * background fade. showByStatus starts the message-info fetch and then builds the interactive
 * components, deferring four more inits to a runnable posted on the front view. Message type 1004
 * from the video engine marks the room as ended and opens the end view, and a later backToLive
 * event opens it again. onDestroy undoes the listener registration, the message-info session and
 * the pending runnable.
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.TppBaseParam;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.member.MemberGuideFrame;
import com.taobao.taolive.room.ui.newendview.NewEndViewFrame;
import com.taobao.taolive.room.ui.right_component.RightComponentFrame;
import com.taobao.taolive.room.ui.system_component.SystemComponentFrame;
import com.taobao.taolive.room.ui.view.PassEventViewPager;
import com.taobao.taolive.room.utils.ClickUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;

import me.ele.R;

public class FullScreenLiveFrame extends FullScreenFrame implements IEventObserver, TBMessageProvider.IMessageListener {
    private static transient IpChange $ipChange;
    private static final String TAG = FullScreenLiveFrame.class.getSimpleName();
    /**
     * Kept after an end message arrives so a later backToLive event can pass the same message to
     * notifyEnd.
     */
    private LiveEndMessage mLiveEndMessage;
    /**
     * Index of the last selected pager page: 0 is the front view and 1 is the ad view, following
     * the list order in initAdapters. Clear-screen clicks act only on 0, and the page transformer
     * reads it.
     */
    private int mLastPagePos = 0;
    /**
     * Posted to the front view at the end of showLive, so these four inits run on a later turn of
     * the UI thread's message queue, after the components built just before. onDestroy removes it
     * so it cannot run after teardown.
     */
    private Runnable mRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-366352996);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override // java.lang.Runnable
        public void run() {
            // When a patch is registered for this method id, the call is forwarded to it and the
            // body below is skipped; every method in this file and the next starts this way.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92463")) {
                ipChange.ipc$dispatch("92463", new Object[]{this});
                return;
            }
            FullScreenLiveFrame.this.initFavor();
            FullScreenLiveFrame.this.initShowCase();
            FullScreenLiveFrame.this.initStageGroup();
            FullScreenLiveFrame.this.initNotice();
        }
    };
    /**
     * Handed to the end view in showEnd; it stays null when the object is built through the
     * (Context, boolean) constructor alone.
     */
    private TppBaseParam mTppBaseParam;

    static {
        ReportUtil.addClassCallTime(1152690123);
        ReportUtil.addClassCallTime(-2101054629);
        ReportUtil.addClassCallTime(191318335);
    }

    public FullScreenLiveFrame(Context context, boolean z) {
        super(context, z);
        // Only this constructor, and the one that chains to it, register for engine messages, so
        // instances built with a data model never receive onMessageReceived.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-366353000);
            }

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int i) {
                IpChange ipChange = $ipChange;
                boolean z;
                if (AndroidInstantRuntime.support(ipChange, "91159")) {
                    return ((Boolean) ipChange.ipc$dispatch("91159", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                }
                // Only type 1004 passes the filter, and onMessageReceived checks the same value
                // before acting.
                if (i == 1004) {
                    z = true;
                } else {
                    z = false;
                }
                return z;
            }
        });
    }

    public FullScreenLiveFrame(Context context, boolean z, TBLiveDataModel tBLiveDataModel, TppBaseParam tppBaseParam) {
        super(context, z, tBLiveDataModel);
        this.mTppBaseParam = tppBaseParam;
    }

    public FullScreenLiveFrame(Context context, boolean z, TppBaseParam tppBaseParam) {
        this(context, z);
        this.mTppBaseParam = tppBaseParam;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91452")) {
            ipChange.ipc$dispatch("91452", new Object[]{this, viewStub});
            return;
        }
        super.onCreateView(viewStub);
    }

    protected void initAdapters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91373")) {
            ipChange.ipc$dispatch("91373", new Object[]{this});
            return;
        }
        // The order of this list fixes the page indices used by mLastPagePos and the page
        // transformer.
        ArrayList arrayList = new ArrayList();
        arrayList.add(mFrontView);
        arrayList.add(mAdView);
        this.simpleAdapter = new FullScreenFrame.SimpleAdapter(arrayList);
    }

    @Override
    protected void initViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91415")) {
            ipChange.ipc$dispatch("91415", new Object[]{this});
            return;
        }
        // Falls back to the parent's pager in landscape, when horizontal scroll is switched off
        // globally, or when there is no ad view, because the second page needs mAdView.
        if (mLandscape || TBLiveGlobals.disableHorizontalScroll || mAdView == null) {
            super.initViewPager();
            return;
        }
        initAdapters();
        this.mViewPager = (PassEventViewPager) this.mContainer.findViewById(R.id.taolive_viewpager);
        this.mViewPagerBackground = this.mContainer.findViewById(R.id.taolive_viewpager_background);
        this.mViewPager.setAdapter(this.simpleAdapter);
        // Starts on the live page, index 0, which matches the initial mLastPagePos.
        this.mViewPager.setCurrentItem(0);
        this.simpleAdapter.notifyDataSetChanged();
        if (TBLiveGlobals.enableClearScreen()) {
            this.mViewPager.setOnClearClickListener(new ClickUtil.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-366352999);
                    ReportUtil.addClassCallTime(-1243515387);
                }

                @Override // com.taobao.taolive.room.utils.ClickUtil.OnClickListener
                public void onClickListener() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91243")) {
                        ipChange.ipc$dispatch("91243", new Object[]{this});
                    } else if (FullScreenLiveFrame.this.mLastPagePos == 0) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(true ^ FullScreenLiveFrame.this.isClearScreen));
                    }
                }
            }, mLandscape);
        }
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-366352998);
                ReportUtil.addClassCallTime(-1619191764);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91312")) {
                    ipChange.ipc$dispatch("91312", new Object[]{this, Integer.valueOf(i)});
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int i, float f, int i2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91317")) {
                    ipChange.ipc$dispatch("91317", new Object[]{this, Integer.valueOf(i), Float.valueOf(f), Integer.valueOf(i2)});
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91327")) {
                    ipChange.ipc$dispatch("91327", new Object[]{this, Integer.valueOf(i)});
                    return;
                }
                // Recorded before the event so clear clicks and the transformer see the new page;
                // returning to page 0 posts screen_flipped false.
                FullScreenLiveFrame.this.mLastPagePos = i;
                if (i == 0) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_screen_flipped", false);
                }
            }
        });
        this.mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-366352997);
                ReportUtil.addClassCallTime(1450929104);
            }

            @Override // androidx.viewpager.widget.ViewPager.PageTransformer
            public void transformPage(View view, float f) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "92255")) {
                    ipChange.ipc$dispatch("92255", new Object[]{this, view, Float.valueOf(f)});
                    return;
                }
                // For a page to the right of center (f > 0), the background alpha becomes 1 - f,
                // so f = 0.25 gives 0.75 and a page fully in place (f = 0) leaves it untouched.
                // Both branches apply the same rule, for last page 0 or 1.
                if (FullScreenLiveFrame.this.mLastPagePos == 1) {
                    if (f > 0.0f && FullScreenLiveFrame.this.mViewPagerBackground != null) {
                        FullScreenLiveFrame.this.mViewPagerBackground.setAlpha(1.0f - f);
                    }
                } else if (FullScreenLiveFrame.this.mLastPagePos == 0 && f > 0.0f && FullScreenLiveFrame.this.mViewPagerBackground != null) {
                    FullScreenLiveFrame.this.mViewPagerBackground.setAlpha(1.0f - f);
                }
            }
        });
    }

    @Override
    protected void showByStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91502")) {
            ipChange.ipc$dispatch("91502", new Object[]{this});
            return;
        }
        // Starts the message-info session for this broadcaster and live before any component is
        // built.
        getMessageInfo();
        showLive();
    }

    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
    public void onMessageReceived(int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91488")) {
            ipChange.ipc$dispatch("91488", new Object[]{this, Integer.valueOf(i), obj});
        } else if (i == 1004) {
            TrackUtils.trackShow("afterlive_end_notify", null);
            this.mIsEnd = true;
            this.mLiveEndMessage = (LiveEndMessage) obj;
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                notifyEnd(this.mLiveEndMessage);
            }
        }
    }

    private void showLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91515")) {
            ipChange.ipc$dispatch("91515", new Object[]{this});
            return;
        }
        // Components are built in this order into the front view, and each one is registered
        // through addComponent.
        initInteractiveLayout();
        initInteractiveSystemComponent();
        initInteractiveRightComponent();
        initChat();
        initInput();
        initMemberGuide();
        // The message card is skipped entirely while the global disable flag is set.
        if (!TBLiveGlobals.disableMessageCard) {
            initMessageCard();
        }
        // The remaining inits go through the posted runnable rather than running inline.
        mFrontView.post(this.mRunnable);
    }

    private void initInteractiveSystemComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91388")) {
            ipChange.ipc$dispatch("91388", new Object[]{this});
        } else if (!mLandscape && TBLiveGlobals.openInteractiveSystemComponent()) {
            SystemComponentFrame systemComponentFrame = new SystemComponentFrame(this.mContext, mLandscape, this.mLiveDataModel);
            systemComponentFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.taolive_interactive_system_stub));
            systemComponentFrame.init();
            addComponent(systemComponentFrame);
        }
    }

    private void initInteractiveRightComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91380")) {
            ipChange.ipc$dispatch("91380", new Object[]{this});
            return;
        }
        // Same pattern as the system component, but uses the right-side stub and its own switch.
        if (!mLandscape && TBLiveGlobals.openInteractiveRightComponent()) {
            RightComponentFrame rightComponentFrame = new RightComponentFrame(this.mContext, mLandscape, this.mLiveDataModel);
            rightComponentFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.taolive_interactive_right_stub));
            rightComponentFrame.init();
            addComponent(rightComponentFrame);
        }
    }

    private void initMemberGuide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91397")) {
            ipChange.ipc$dispatch("91397", new Object[]{this});
        } else if (TaoLiveConfig.enableMemberGuide()) {
            MemberGuideFrame memberGuideFrame = new MemberGuideFrame(this.mContext, mLandscape, this.mLiveDataModel);
            // The member guide is created with no stub and, unlike the other components, init is
            // not called here.
            memberGuideFrame.onCreateView(null);
            addComponent(memberGuideFrame);
        }
    }

    private void getMessageInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91369")) {
            ipChange.ipc$dispatch("91369", new Object[]{this});
        } else if (this.mLiveDetailData != null && this.mLiveDetailData.broadCaster != null) {
            LiveDetailMessInfo.getInstance().start(this.mLiveDetailData.broadCaster.accountId, this.mLiveDetailData.liveId);
        }
    }

    public void notifyEnd(LiveEndMessage liveEndMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91422")) {
            ipChange.ipc$dispatch("91422", new Object[]{this, liveEndMessage});
            return;
        }
        // The keyboard is hidden on every call, but the end view opens only once detail data is
        // loaded.
        hideKeyboard();
        if (this.mLiveDetailData != null) {
            showEnd();
        }
    }

    public void showEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91506")) {
            ipChange.ipc$dispatch("91506", new Object[]{this});
            return;
        }
        // While the end view is shown, left/right room switching is disabled; the dismiss listener
        // posts the event that enables it again.
        NewEndViewFrame newEndViewFrame = new NewEndViewFrame(this.mContext, mLandscape, new NewEndViewFrame.OnDismissListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-366352995);
                ReportUtil.addClassCallTime(1598541140);
            }

            @Override // com.taobao.taolive.room.ui.newendview.NewEndViewFrame.OnDismissListener
            public void onDismissListener() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91712")) {
                    ipChange.ipc$dispatch("91712", new Object[]{this});
                } else {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_leftright_switch");
                }
            }
        }, this.mTppBaseParam);
        // The end view inflates into the container's own end stub, not into the front view.
        newEndViewFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.taolive_end_stub_new));
        addComponent(newEndViewFrame);
        // Posted after the view is created and registered, so switching is blocked only once the
        // end view exists.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_leftright_switch");
    }

    @Override
    protected void clearComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91361")) {
            ipChange.ipc$dispatch("91361", new Object[]{this});
            return;
        }
        super.clearComponents();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91462")) {
            ipChange.ipc$dispatch("91462", new Object[]{this});
            return;
        }
        // Runs the parent teardown first, then ends the message-info session, stops engine
        // messages and drops the pending deferred init.
        super.onDestroy();
        LiveDetailMessInfo.getInstance().onDestroy();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        if (mFrontView != null) {
            mFrontView.removeCallbacks(this.mRunnable);
        }
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public void onEvent(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91476")) {
            ipChange.ipc$dispatch("91476", new Object[]{this, str, obj});
        } else if ("com.taobao.taolive.room.backToLive".equals(str)) {
            // Reopens the end view only if an end message was received earlier.
            if (this.mIsEnd) {
                notifyEnd(this.mLiveEndMessage);
            }
        } else if ("com.taobao.taolive.room.add_tips_view".equals(str)) {
            // A View that already has a parent cannot be added again, so it is detached first.
            // Index 0 makes it the first child of the front view, drawn beneath the existing
            // children.
            if (obj != null && (obj instanceof View) && mFrontView != null) {
                View view = (View) obj;
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ((ViewGroup) mFrontView).addView(view, 0);
            }
        } else {
            super.onEvent(str, obj);
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91432")) {
            ipChange.ipc$dispatch("91432", new Object[]{this, view});
        } else if (view.getId() == R.id.taolive_btn_home) {
            if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                Context context = this.mContext;
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                    return;
                }
                return;
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
        } else {
            super.onClick(view);
        }
    }

    /**
     * Has no body beyond the patch check here; it is protected so a subclass can supply its own
     * layout step, which showLive calls first.
     */
    protected void initInteractiveLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91377")) {
            ipChange.ipc$dispatch("91377", new Object[]{this});
        }
    }
}
