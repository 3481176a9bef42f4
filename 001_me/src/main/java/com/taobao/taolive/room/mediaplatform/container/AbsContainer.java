/*
 * Base class for an embedded live-room view container. It builds a content view, places it in a
 * host ViewGroup, loads the content from a URL and watches for a render timeout. The constructor
 * wires one shared message callback into five services from TBLiveServiceManager, asks the
 * subclass for its view through onCreateView, and attaches that view to the root either directly
 * or inside a wrapper FrameLayout placed by the style map. render arms a delayed WeakHandler
 * message that calls onRenderTimeOut unless notifyRenderSuccess cancels it first. onDestroy undoes
 * the service registrations, pending messages, attached views and event-center observation set up
 * along the way.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.ILifeCycle;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.mediaplatform.service.data.TBLiveDataService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.ui.interact.view.DWPenetrateFrameLayout;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;

import java.util.ArrayList;
import java.util.Map;

import me.ele.R;

/**
 * Subclasses supply the view, the URL loading and the render hooks. This class owns placement,
 * timing and service wiring, and it also serves as the IHandler for its own WeakHandler and as an
 * event-center observer.
 */
public abstract class AbsContainer implements IEventObserver, ILifeCycle, IHandler {
    /**
     * Checked at the top of each method. When AndroidInstantRuntime reports support for the
     * method's key, the call is forwarded through ipc$dispatch with the receiver and arguments,
     * and the body below is skipped; otherwise the body runs as written.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = AbsContainer.class.getSimpleName();
    /**
     * This is the message that render schedules and handleMessage checks. render and
     * notifyRenderSuccess use the literal 1000 instead of this constant, so the two values must
     * stay equal.
     */
    protected static final int MSG_CHECK_RENDER_SUCCESS = 1000;
    private String mBizData;
    protected Context mContext;
    /**
     * Non-null only when the constructor wrapped the content, either for a penetrating layout or
     * for a modal style. getView, hide, show and onDestroy each check it before use.
     */
    protected FrameLayout mFrameLayout;
    /**
     * Set through registerListener and registerWVRenderListener; this class only stores these
     * listeners and never calls them.
     */
    protected IRenderListener mRenderLisener;
    protected IWVRenderListener mWVRenderListener;
    /**
     * Delivers messages back to handleMessage of this container; here it carries only the render
     * timeout message.
     */
    protected WeakHandler mWeakHandler;
    public boolean mIsSingleInstance;
    protected View mContentView;
    protected ViewGroup mRootView;
    /** The pop-up that holds this container, when it is shown in one. */
    protected PopContainer mParentContainer;
    protected Map<String, String> mUTParams;
    /**
     * Kept in step with mUTParams through PlatformUtils.buildUTParams, both in the constructor and
     * in setUTParams.
     */
    protected String mFormatUTParams;
    protected Map<String, String> mStyleParams;
    protected String mSceneType;
    /**
     * Reset to false by each render and set to true by notifyRenderSuccess. The timeout message
     * calls onRenderTimeOut only while this flag is still false.
     */
    protected boolean mRenderSuccess;
    protected boolean mLoading = false;
    protected long mStartLoadTime;
    /**
     * The render timeout delay passed to sendEmptyMessageDelayed, in milliseconds: the configured
     * H5 load time multiplied by 1000, so a configured 8 gives 8000.
     */
    protected long mMaxLoadTime;
    protected String mUrl;
    /**
     * Set once an enter animation has actually been started, which limits the enter animation to
     * one run per container.
     */
    private boolean mEnterAnimationShown = false;
    private TBLiveServiceManager mServiceManager;
    /**
     * Message types subscribed through subscribePowerMessage. mMessageCallback drops any power
     * message whose type is not in this list, and duplicate entries are kept.
     */
    private ArrayList<Integer> mPowerMessageTypes = new ArrayList<>();
    /**
     * Event names returned by observeEvents. The list can hold duplicates because registerEvent
     * does not check for them.
     */
    private ArrayList<String> mEvents = new ArrayList<>();
    /**
     * One callback instance is shared by all five services, and onDestroy must pass this same
     * object when unregistering.
     */
    private AbsService.IMessageCallback mMessageCallback = new AbsService.IMessageCallback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(256488642);
            ReportUtil.addClassCallTime(-995879246);
        }

        @Override // com.taobao.taolive.room.mediaplatform.service.AbsService.IMessageCallback
        public void onMessageReceived(String type, String data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92502")) {
                ipChange.ipc$dispatch("92502", new Object[]{this, type, data});
                return;
            }
            // Plain messages from any registered service are passed straight to the subclass.
            AbsContainer.this.onMessageReceived(type, data);
        }

        @Override // com.taobao.taolive.room.mediaplatform.service.AbsService.IMessageCallback
        public void onPowerMessageReceived(String type, String data, int msgType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92513")) {
                ipChange.ipc$dispatch("92513", new Object[]{this, type, data, msgType});
            } else if (AbsContainer.this.mPowerMessageTypes != null && AbsContainer.this.mPowerMessageTypes.contains(msgType)) {
                AbsContainer.this.onMessageReceived(type, data);
            }
        }
    };

    /**
     * Returning true wraps the content in a DWPenetrateFrameLayout. With the default false, only a
     * modal style causes wrapping. The constructor reads this method, so an override must not
     * depend on subclass fields.
     */
    protected boolean needPenetrateFrameLayout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92782") ? (Boolean) ipChange.ipc$dispatch("92782", new Object[]{this}) : false;
    }

    /**
     * Called at the end of hide and show with the new visibility; it does nothing by default.
     */
    protected void onContainerVisibilityChanged(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92806")) {
            ipChange.ipc$dispatch("92806", new Object[]{this, visible});
        }
    }

    /**
     * Callbacks for both show*AnimationIfNecessary methods. noNecessary is called when the style
     * asks for no animation; otherwise start and end follow the running Animation.
     */
    public interface IAnimationListener {
        void end();

        void noNecessary();

        void start();
    }

    public interface IRenderListener {
        void renderError(String errorCode, String errorMsg);

        void renderSuccess(View view);
    }

    public interface IWVRenderListener {
        void renderSuccess();
    }

    public abstract void fireEvent(String event, Map<String, Object> params);

    /**
     * Called from the base constructor, before subclass field initializers have run. styleParams
     * is the map passed to the constructor and may be null. Returning null leaves nothing attached
     * to the root.
     */
    public abstract View onCreateView(Map<String, String> styleParams);

    protected abstract void onMessageReceived(String type, String data);

    protected abstract void onRenderSuccess();

    protected abstract void onRenderTimeOut();

    /**
     * Called by render before the timeout is armed. Completion is signalled through
     * notifyRenderSuccess, which cancels that timeout.
     */
    protected abstract void renderByUrl(String url);

    static {
        ReportUtil.addClassCallTime(49428853);
        ReportUtil.addClassCallTime(292597593);
        ReportUtil.addClassCallTime(-1905361424);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * An opaque string that this class only stores and returns through getBizData.
     */
    public void setBizData(String bizData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92849")) {
            ipChange.ipc$dispatch("92849", new Object[]{this, bizData});
            return;
        }
        this.mBizData = bizData;
    }

    public String getBizData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92691") ? (String) ipChange.ipc$dispatch("92691", new Object[]{this}) : this.mBizData;
    }

    /**
     * Replaces the map and rebuilds the formatted string, so getFormatUTParams never returns text
     * built from the previous map.
     */
    public void setUTParams(Map<String, String> utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92856")) {
            ipChange.ipc$dispatch("92856", new Object[]{this, utParams});
            return;
        }
        this.mUTParams = utParams;
        this.mFormatUTParams = PlatformUtils.buildUTParams(this.mUTParams);
    }

    /**
     * Records the type locally so mMessageCallback lets it through, then subscribes on the data
     * service. Subscribing the same type twice adds two entries.
     */
    public void subscribePowerMessage(Integer msgType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92878")) {
            ipChange.ipc$dispatch("92878", new Object[]{this, msgType});
            return;
        }
        this.mPowerMessageTypes.add(msgType);
        ((TBLiveDataService) this.mServiceManager.getService("data_service")).subscribePowerMessage(msgType);
    }

    /**
     * Because the parameter is an Integer, ArrayList.remove(Object) is chosen, which removes the
     * first equal entry rather than an index. After two subscribes of one type, a single
     * unsubscribe still leaves that type passing the filter.
     */
    public void unSubscribePowerMessage(Integer msgType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92893")) {
            ipChange.ipc$dispatch("92893", new Object[]{this, msgType});
            return;
        }
        this.mPowerMessageTypes.remove(msgType);
        ((TBLiveDataService) this.mServiceManager.getService("data_service")).unSubscribePowerMessage(msgType);
    }

    public Map<String, String> getUTParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92719") ? (Map) ipChange.ipc$dispatch("92719", new Object[]{this}) : this.mUTParams;
    }

    public String getFormatUTParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92709") ? (String) ipChange.ipc$dispatch("92709", new Object[]{this}) : this.mFormatUTParams;
    }

    public AbsContainer(Context context, ViewGroup rootContainer, Map<String, String> utParams, Map<String, String> styleParams, String sceneType) {
        ViewGroup.MarginLayoutParams layoutParams;
        this.mContext = context;
        this.mRootView = rootContainer;
        this.mUTParams = utParams;
        this.mFormatUTParams = PlatformUtils.buildUTParams(this.mUTParams);
        this.mStyleParams = styleParams;
        this.mSceneType = sceneType;
        this.mMaxLoadTime = TaoLiveConfig.getH5MaxLoadTime() * 1000;
        // The WeakHandler holds this container as its IHandler and delivers messages to
        // handleMessage.
        this.mWeakHandler = new WeakHandler(this);
        this.mServiceManager = TBLiveServiceManager.getInstance();
        // All five services deliver into the same mMessageCallback. onDestroy unregisters it from
        // the same five names, so a service added here must be added there too.
        this.mServiceManager.getService("data_service").registerMessageCallback(this.mMessageCallback);
        this.mServiceManager.getService("media_service").registerMessageCallback(this.mMessageCallback);
        this.mServiceManager.getService("monitor_service").registerMessageCallback(this.mMessageCallback);
        this.mServiceManager.getService("ui_service").registerMessageCallback(this.mMessageCallback);
        this.mServiceManager.getService("task_interactive_service").registerMessageCallback(this.mMessageCallback);
        this.mContentView = onCreateView(styleParams);
        // Without both a content view and a root, nothing is attached and mFrameLayout stays null.
        if (this.mContentView != null && this.mRootView != null) {
            int x = 0;
            int y = 0;
            // -1 is MATCH_PARENT. It is the size used when there is no style map or when a
            // dimension is not positive.
            int w = -1;
            int h = -1;
            boolean modal = false;
            if (styleParams != null) {
                // Style values are parsed as floats, truncated to int and converted from Weex size
                // to pixels; for example, a width of 375.9 becomes 375 before conversion.
                x = AndroidUtils.weexSize2px((int) StringUtil.parseFloat(styleParams.get("x")));
                y = AndroidUtils.weexSize2px((int) StringUtil.parseFloat(styleParams.get("y")));
                w = AndroidUtils.weexSize2px((int) StringUtil.parseFloat(styleParams.get("width")));
                h = AndroidUtils.weexSize2px((int) StringUtil.parseFloat(styleParams.get("height")));
                modal = StringUtil.parseBoolean(styleParams.get("modal"));
                // A width or height that converts to 0 or less, such as -10, falls back to -1, so
                // the view fills its parent in that direction.
                if (w <= 0) {
                    w = -1;
                }
                if (h <= 0) {
                    h = -1;
                }
            }
            // In this path x and y become margins of the content inside the wrapper, not margins
            // of the wrapper within the root.
            if (needPenetrateFrameLayout() || modal) {
                // Wrap the content in a full-size frame; a modal frame closes the container when tapped
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, h);
                flp.leftMargin = x;
                flp.topMargin = y;
                // needPenetrateFrameLayout decides the wrapper type ahead of modal. A modal style
                // with penetration still gets the click listener below.
                if (needPenetrateFrameLayout()) {
                    this.mFrameLayout = new DWPenetrateFrameLayout(this.mContext);
                    ((DWPenetrateFrameLayout) this.mFrameLayout).updateDrawingCache(true);
                } else {
                    this.mFrameLayout = new FrameLayout(this.mContext);
                }
                if (modal) {
                    this.mFrameLayout.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(256488643);
                            ReportUtil.addClassCallTime(-1201612728);
                        }

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92629")) {
                                ipChange.ipc$dispatch("92629", new Object[]{this, view});
                                return;
                            }
                            // Closing is handed to TBLiveContainerManager.removeContainer with
                            // this container as the argument.
                            TBLiveContainerManager.getInstance().removeContainer(AbsContainer.this);
                        }
                    });
                }
                this.mFrameLayout.addView(this.mContentView, flp);
                this.mRootView.addView(this.mFrameLayout, new ViewGroup.LayoutParams(-1, -1));
                // Returning here skips the direct attach below; in this path the content view's
                // parent is the wrapper, not the root.
                return;
            }
            // The params are built for the root's type: a FrameLayout gets
            // FrameLayout.LayoutParams, and any other ViewGroup gets MarginLayoutParams with the
            // same size and margins.
            if (this.mRootView instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(w, h);
            } else {
                layoutParams = new ViewGroup.MarginLayoutParams(w, h);
            }
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            this.mRootView.addView(this.mContentView, layoutParams);
        }
    }

    /**
     * Sets both the wrapper and the content to GONE (8), so the container takes no layout space,
     * then notifies the subclass. show mirrors this with VISIBLE (0).
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92758")) {
            ipChange.ipc$dispatch("92758", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = this.mFrameLayout;
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(8);
        }
        onContainerVisibilityChanged(false);
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92862")) {
            ipChange.ipc$dispatch("92862", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = this.mFrameLayout;
        if (frameLayout != null) {
            frameLayout.setVisibility(0);
        }
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(0);
        }
        onContainerVisibilityChanged(true);
    }

    /**
     * Plays the configured enterAnimation at most once. A value of 0, or no style map, calls
     * noNecessary. Values 1 to 4 pick the bottom, top, right or left slide-in resource. Any other
     * value loads nothing, and in that case, as after the first run, the listener receives no call
     * at all.
     */
    public void showEnterAnimationIfNecessary(final IAnimationListener listener) {
        Animation a;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92867")) {
            ipChange.ipc$dispatch("92867", new Object[]{this, listener});
        } else if (!this.mEnterAnimationShown) {
            Map<String, String> map = this.mStyleParams;
            if (map == null) {
                IAnimationListener iAnimationListener = listener;
                if (iAnimationListener != null) {
                    iAnimationListener.noNecessary();
                    return;
                }
                return;
            }
            if (StringUtil.parserTypeInt(map.get("enterAnimation")) == 0) {
                IAnimationListener iAnimationListener2 = listener;
                if (iAnimationListener2 != null) {
                    iAnimationListener2.noNecessary();
                    return;
                }
                return;
            }
            Map<String, String> map2 = this.mStyleParams;
            if (map2 != null) {
                int animType = StringUtil.parserTypeInt(map2.get("enterAnimation"));
                a = null;
                if (animType > 0) {
                    switch (animType) {
                        case 1:
                            a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_bottom_in);
                            break;
                        case 2:
                            a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_top_in);
                            break;
                        case 3:
                            a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_right_in);
                            break;
                        case 4:
                            a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_left_in);
                            break;
                    }
                }
                if (a != null) {
                    // The flag is set only when an animation was built, so an unmatched type
                    // leaves a later call free to try again.
                    this.mEnterAnimationShown = true;
                    // mContentView must be non-null here. The animation is set on the content
                    // view, so a wrapper frame, if present, is not animated.
                    this.mContentView.setAnimation(a);
                    // fillAfter keeps the final transform once the animation ends, and the 300 ms
                    // duration replaces whatever duration the resource declares.
                    a.setFillAfter(true);
                    a.setDuration(300);
                    if (listener != null) {
                        // The listener is attached before start() so the onAnimationStart callback
                        // is not missed.
                        a.setAnimationListener(new Animation.AnimationListener() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(256488644);
                                ReportUtil.addClassCallTime(-911284573);
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "92678")) {
                                    ipChange.ipc$dispatch("92678", new Object[]{this, animation});
                                    return;
                                }
                                listener.start();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "92663")) {
                                    ipChange.ipc$dispatch("92663", new Object[]{this, animation});
                                    return;
                                }
                                listener.end();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "92673")) {
                                    ipChange.ipc$dispatch("92673", new Object[]{this, animation});
                                }
                            }
                        });
                    }
                    a.start();
                }
            }
        }
    }

    /**
     * Uses the same value-to-direction mapping as the enter animation, read from exitAnimation and
     * using the slide-out resources. There is no once-only flag, so every call replays the
     * animation.
     */
    public void showExitAnimationIfNecessary(final IAnimationListener listener) {
        Animation a;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92870")) {
            ipChange.ipc$dispatch("92870", new Object[]{this, listener});
            return;
        }
        Map<String, String> map = this.mStyleParams;
        if (map == null) {
            IAnimationListener iAnimationListener = listener;
            if (iAnimationListener != null) {
                iAnimationListener.noNecessary();
                return;
            }
            return;
        }
        if (StringUtil.parserTypeInt(map.get("exitAnimation")) == 0) {
            IAnimationListener iAnimationListener2 = listener;
            if (iAnimationListener2 != null) {
                iAnimationListener2.noNecessary();
                return;
            }
            return;
        }
        Map<String, String> map2 = this.mStyleParams;
        if (map2 != null) {
            int animType = StringUtil.parserTypeInt(map2.get("exitAnimation"));
            a = null;
            if (animType > 0) {
                switch (animType) {
                    case 1:
                        a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_bottom_out);
                        break;
                    case 2:
                        a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_top_out);
                        break;
                    case 3:
                        a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_right_out);
                        break;
                    case 4:
                        a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_popup_left_out);
                        break;
                }
            }
            if (a != null) {
                // Cancels any animation still attached to the view, such as a filled-after enter
                // animation, before the exit animation is set.
                this.mContentView.clearAnimation();
                this.mContentView.setAnimation(a);
                a.setFillAfter(true);
                a.setDuration(300);
                // Without a listener the animation still runs, but no caller is told when it ends.
                if (listener != null) {
                    a.setAnimationListener(new Animation.AnimationListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(256488645);
                            ReportUtil.addClassCallTime(-911284573);
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92556")) {
                                ipChange.ipc$dispatch("92556", new Object[]{this, animation});
                                return;
                            }
                            listener.start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92549")) {
                                ipChange.ipc$dispatch("92549", new Object[]{this, animation});
                                return;
                            }
                            listener.end();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92554")) {
                                ipChange.ipc$dispatch("92554", new Object[]{this, animation});
                            }
                        }
                    });
                }
                a.start();
            }
        }
    }

    /**
     * Returns the wrapper when one exists, since the wrapper is the child actually added to the
     * root; otherwise it returns the content view, which may be null.
     */
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92735")) {
            return (View) ipChange.ipc$dispatch("92735", new Object[]{this});
        }
        FrameLayout frameLayout = this.mFrameLayout;
        return frameLayout != null ? frameLayout : this.mContentView;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92698") ? (Context) ipChange.ipc$dispatch("92698", new Object[]{this}) : this.mContext;
    }

    /**
     * Stores the URL and lets the subclass start loading. It then clears the success flag and
     * re-arms one timeout measured from this call. Removing the pending message first means
     * rendering twice never leaves two timeouts; with a configured 10, onRenderTimeOut runs 10000
     * ms later unless notifyRenderSuccess runs first.
     */
    public final void render(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92843")) {
            ipChange.ipc$dispatch("92843", new Object[]{this, url});
            return;
        }
        this.mUrl = url;
        renderByUrl(url);
        this.mRenderSuccess = false;
        this.mWeakHandler.removeMessages(1000);
        this.mWeakHandler.sendEmptyMessageDelayed(1000, this.mMaxLoadTime);
    }

    @Override // com.taobao.taolive.sdk.model.IHandler
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92749")) {
            ipChange.ipc$dispatch("92749", new Object[]{this, msg});
        } else if (msg.what == 1000 && !this.mRenderSuccess) {
            onRenderTimeOut();
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92816")) {
            ipChange.ipc$dispatch("92816", new Object[]{this});
            return;
        }
        TBLiveServiceManager tBLiveServiceManager = this.mServiceManager;
        if (tBLiveServiceManager != null) {
            TBLiveDataService dataService = (TBLiveDataService) tBLiveServiceManager.getService("data_service");
            if (dataService != null) {
                dataService.unRegisterMessageCallback(this.mMessageCallback);
            }
            TBLiveMediaService mediaService = (TBLiveMediaService) this.mServiceManager.getService("media_service");
            if (mediaService != null) {
                mediaService.unRegisterMessageCallback(this.mMessageCallback);
            }
            AbsService monitorService = this.mServiceManager.getService("monitor_service");
            if (monitorService != null) {
                monitorService.unRegisterMessageCallback(this.mMessageCallback);
            }
            AbsService uiService = this.mServiceManager.getService("ui_service");
            if (uiService != null) {
                uiService.unRegisterMessageCallback(this.mMessageCallback);
            }
            AbsService taskInteractiveService = this.mServiceManager.getService("task_interactive_service");
            if (taskInteractiveService != null) {
                taskInteractiveService.unRegisterMessageCallback(this.mMessageCallback);
            }
        }
        WeakHandler weakHandler = this.mWeakHandler;
        if (weakHandler != null) {
            // A null token matches everything, so any pending render timeout is dropped and
            // onRenderTimeOut cannot run later from that message.
            weakHandler.removeCallbacksAndMessages(null);
        }
        if (this.mRootView != null) {
            if (this.mFrameLayout != null) {
                this.mRootView.removeView(this.mFrameLayout);
            }
            // Removing both covers either attach path, because ViewGroup.removeView does nothing
            // for a view that is not its child.
            if (this.mContentView != null) {
                this.mRootView.removeView(this.mContentView);
            }
        }
        ArrayList<Integer> arrayList = this.mPowerMessageTypes;
        if (arrayList != null) {
            arrayList.clear();
        }
        // Unregisters this observer whether or not registerEvent was ever called.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    public void registerListener(IRenderListener renderListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92834")) {
            ipChange.ipc$dispatch("92834", new Object[]{this, renderListener});
            return;
        }
        this.mRenderLisener = renderListener;
    }

    public void registerWVRenderListener(IWVRenderListener WVRenderListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92840")) {
            ipChange.ipc$dispatch("92840", new Object[]{this, WVRenderListener});
            return;
        }
        this.mWVRenderListener = WVRenderListener;
    }

    /**
     * Each non-empty event registers this container as an observer again and appends the name to
     * mEvents. Empty or null names are ignored.
     */
    public void registerEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92832")) {
            ipChange.ipc$dispatch("92832", new Object[]{this, event});
        } else if (!TextUtils.isEmpty(event)) {
            TBLiveEventCenter.getInstance().registerObserver(this);
            this.mEvents.add(event);
        }
    }

    /**
     * Removes only the first matching name and leaves the observer registered with the event
     * center.
     */
    public void unRegisterEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92887")) {
            ipChange.ipc$dispatch("92887", new Object[]{this, event});
        } else if (!TextUtils.isEmpty(event)) {
            this.mEvents.remove(event);
        }
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92798")) {
            return (String[]) ipChange.ipc$dispatch("92798", new Object[]{this});
        }
        ArrayList<String> arrayList = this.mEvents;
        String[] mArray = new String[arrayList.size()];
        arrayList.toArray(mArray);
        return mArray;
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public void onEvent(String event, Object args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92821")) {
            ipChange.ipc$dispatch("92821", new Object[]{this, event, args});
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92828")) {
            ipChange.ipc$dispatch("92828", new Object[]{this});
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92826")) {
            ipChange.ipc$dispatch("92826", new Object[]{this});
        }
    }

    /**
     * Moves the current top view, wrapper or content, off the old root and off any other parent,
     * adds it to the new root, then records that root. addView without params reuses the layout
     * params the view already holds, so earlier margins carry over. A null rootView only detaches
     * the view; with no view, only the field changes.
     */
    public void setRootView(ViewGroup rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92852")) {
            ipChange.ipc$dispatch("92852", new Object[]{this, rootView});
            return;
        }
        View oldView = getView();
        if (oldView != null) {
            ViewGroup parent = this.mRootView;
            if (parent != null) {
                parent.removeView(oldView);
            }
            // Handles a view that was re-parented somewhere other than mRootView; addView throws
            // for a view that still has a parent.
            if (oldView.getParent() != null) {
                ((ViewGroup) oldView.getParent()).removeView(oldView);
            }
            if (rootView != null) {
                rootView.addView(oldView);
            }
        }
        this.mRootView = rootView;
    }

    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92769") ? (Boolean) ipChange.ipc$dispatch("92769", new Object[]{this}) : this.mLoading;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92728") ? (String) ipChange.ipc$dispatch("92728", new Object[]{this}) : this.mUrl;
    }

    /**
     * Sets the flag, cancels the pending timeout and then calls onRenderSuccess. Each call runs
     * the hook again.
     */
    public void notifyRenderSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92789")) {
            ipChange.ipc$dispatch("92789", new Object[]{this});
            return;
        }
        this.mRenderSuccess = true;
        this.mWeakHandler.removeMessages(1000);
        onRenderSuccess();
    }

    /**
     * Only stores the reference; this class never reads it.
     */
    public void setParentContainer(PopContainer parentContainer) {
        mParentContainer = parentContainer;
    }
}
