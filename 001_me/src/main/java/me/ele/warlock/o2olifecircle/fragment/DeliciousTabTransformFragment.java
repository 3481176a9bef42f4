/*
 * Hosts a home tab that places an EmagexDeliciousTabFragment child in fl_delicious_tab_transform
 * and a second LMagexView in fl_delicious_optimal_foodie, and drives video autoplay on the
 * recommend page's RecyclerView. Lifecycle, tab and scroll callbacks call triggerPlayLogic or
 * triggerPauseLogic, which reach that list through the EmagexNearbyLifecycle on the child's host
 * and send player-status messages back to it. Schemes recorded by SchemeRecorder are checked when
 * the tab is selected or a DeliciousPushEvent arrives; a matching one is stored once and consumed
 * by getPushContentIdIfExist, then getPushTypeIfExist. The static isResume and CHANNEL fields are
 * shared by all instances. Apart from the constructor, each method first hands the call to
 * $ipChange when AndroidInstantRuntime.support accepts its key, and then skips its own body.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.lorrezo.android.mist.api.MistCore;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.container.LMagexConfig;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.host.MagexHostWrapper;
import me.ele.application.event.DeliciousPushEvent;
import me.ele.application.route.SchemeRecorder;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.TrackablePage;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.eleadapter.business.util.MainHandler2;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.tabcontainer.TabUnReadMsgCountEvent;
import me.ele.service.tabcontainer.TabContainerEvent;
import me.ele.warlock.o2olifecircle.emagex.EMagexFoodieLifeCycle;
import me.ele.warlock.o2olifecircle.emagex.EmagexNearbyLifecycle;
import me.ele.warlock.o2olifecircle.emagex.fragment.EmagexDeliciousTabFragment;
import me.ele.warlock.o2olifecircle.emagex.inters.ITabLifecycleCallback;
import me.ele.warlock.o2olifecircle.event.VideoFoodieEvent;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.preload.TabAnimaDataHelper;
import me.ele.warlock.o2olifecircle.presenter.OrchardController;
import me.ele.warlock.o2olifecircle.utils.DeliciousPushUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;
import me.ele.warlock.o2olifecircle.utils.TransformVideoHelper;

public class DeliciousTabTransformFragment extends BaseHomeTabFragment implements TrackablePage, ITabLifecycleCallback {
    /**
     * Checked first in every method; when AndroidInstantRuntime.support accepts it for that
     * method's key, the work goes through ipc$dispatch instead of the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared across instances: onResume sets it, onPause clears it, and
     * triggerPlayLogic does nothing at all while it is false.
     */
    public static boolean isResume = false;
    /**
     * Written by initLMagexView with the result of getChannel(); being static, the most recently
     * created instance's channel is the one kept.
     */
    public static String CHANNEL = "";
    private final String LOG_TAG = "DeliciousTabTransformFragment";
    private EmagexDeliciousTabFragment mlMagexFragment;
    private LMagexView lMagexView;
    private OrchardController mOrchardController;
    /**
     * Starting at -1 means the first trigger always passes the 300 ms check, since the current
     * millisecond time minus -1 is far larger than 300.
     */
    private long lastTriggerTS = -1;
    /**
     * True from onResume until onStop; triggerPlayLogic needs both this and mIsTabSelected to be
     * true before it tries to start a video.
     */
    private boolean mIsForeground;
    private boolean mIsTabSelected;
    /**
     * Set once to the intent data string when that string parses as a push scheme; nothing in this
     * class resets it, so the intent branch of processPushScheme is taken at most once per
     * instance.
     */
    private String mLastProcessedPushScheme;
    /**
     * Holds the last scheme that processPushScheme decided to handle; getPushContentIdIfExist
     * reads it and sets it back to null, so its id is reported only once.
     */
    private String mPushSchemeInProcess;
    /**
     * Filled by getPushContentIdIfExist and cleared by getPushTypeIfExist, so the type is only
     * available if the content id was requested first.
     */
    private String mPushSchemeType;

    public DeliciousTabTransformFragment() {
    }

    @Override
    protected int getContentViewId() {
        if (AndroidInstantRuntime.support($ipChange, "41421")) {
            return (Integer) $ipChange.ipc$dispatch("41421", new Object[]{this});
        }
        return R.layout.life_delicious_fragment_transform_tab;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "41495")) {
            $ipChange.ipc$dispatch("41495", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(view, savedInstanceState);
        // Must run before the transaction below, because it creates mlMagexFragment; replacing
        // with a null fragment would fail.
        this.initLMagexView(this.getChannel());
        // commitNowAllowingStateLoss attaches the child synchronously, so getEmagexLifecycle can
        // walk to its view once it has been built, and it does not throw if state was already
        // saved.
        this.getChildFragmentManager().beginTransaction().replace(R.id.fl_delicious_tab_transform, this.mlMagexFragment, "lMagexDeliciousTabFragment").commitNowAllowingStateLoss();
        // Creates lMagexView, which the next lines add to the layout; reversing the order would
        // add null.
        this.initFoodieLMagexView();
        FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.fl_delicious_optimal_foodie);
        frameLayout.addView(this.lMagexView);
        // The foodie container is always filled, but it is only shown when this remote flag is on.
        if (MistConstantUtils.isElemeAndroidEatBeanEnable()) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        ViewStub orchardStub = (ViewStub)view.findViewById(R.id.delicious_vb_orchard);
        // Later code (onPause, onFragmentUnSelected, processPushScheme) uses mOrchardController
        // without a null check, so those calls rely on this view having been created first.
        this.mOrchardController = new OrchardController(this.getActivity(), orchardStub);
        // Registers addon implementations by class-name string under the node names used by the
        // view templates.
        MistCore.registerAddonNodeStub("deliciousShortvideo_T3", "me.ele.warlock.o2olifecircle.mist.adon.TransformVideoAddonImpl");
        MistCore.registerAddonNodeStub("deliciousLiveshow_T3", "me.ele.warlock.o2olifecircle.mist.adon.LiveShowAddonImpl");
    }

    @Override
    protected void onFragmentSelected() {
        if (AndroidInstantRuntime.support($ipChange, "41489")) {
            $ipChange.ipc$dispatch("41489", new Object[]{this});
            return;
        }
        super.onFragmentSelected();
        StatusBarUtils.setStatusBarMode(this.getActivity().getWindow(), true);
        // Set before triggerPlayLogic runs, because that method requires mIsTabSelected before it
        // tries to play.
        this.mIsTabSelected = true;
        this.triggerPlayLogic();
        // Scheme handling runs on each selection, so a scheme recorded while the tab was hidden is
        // picked up when the user returns to it.
        this.processPushScheme();
        EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
        if (lifecycle != null) {
            lifecycle.onDeliciousTabSelected();
        }

    }

    @Override
    protected void onFragmentUnSelected() {
        if (AndroidInstantRuntime.support($ipChange, "41492")) {
            $ipChange.ipc$dispatch("41492", new Object[]{this});
            return;
        }
        super.onFragmentUnSelected();
        StatusBarUtils.setStatusBarMode(this.getActivity().getWindow(), false);
        // Cleared before pausing so that any trigger arriving afterwards sees the tab as
        // unselected and does not restart playback.
        this.mIsTabSelected = false;
        this.triggerPauseLogic();
        this.mOrchardController.hideOrchardEntrance();
        EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
        if (lifecycle != null) {
            lifecycle.onDeliciousTabUnSelect();
        }

    }

    @Override
    public boolean onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "41471")) {
            return (Boolean) $ipChange.ipc$dispatch("41471", new Object[]{this});
        } else {
            // Both embedded containers get the back press, but their return values are ignored;
            // the result comes only from super.
            if (this.mlMagexFragment != null) {
                this.mlMagexFragment.onBackPressed();
            }

            if (this.lMagexView != null) {
                this.lMagexView.onBackPressed();
            }

            return super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "41504")) {
            $ipChange.ipc$dispatch("41504", new Object[]{this});
            return;
        }
        super.onResume();
        // Set before the play trigger below, since triggerPlayLogic also checks mIsForeground.
        this.mIsForeground = true;
        // Plays only on the change from paused to resumed; a repeated onResume while isResume is
        // already true does not trigger.
        if (!isResume) {
            isResume = true;
            this.triggerPlayLogic();
        }

        isResume = true;
        // Runs on every resume, including the ones that skip the play trigger.
        this.hideAllImNotice();
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "41497")) {
            $ipChange.ipc$dispatch("41497", new Object[]{this});
            return;
        }
        // Clearing isResume here makes triggerPlayLogic ignore every trigger until the next
        // onResume, while mIsForeground stays true until onStop.
        super.onPause();
        this.mOrchardController.hideOrchardEntrance();
        isResume = false;
    }

    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "41507")) {
            $ipChange.ipc$dispatch("41507", new Object[]{this});
            return;
        }
        super.onStop();
        this.mIsForeground = false;
        // Pausing happens here rather than in onPause, so a video can keep playing while the
        // fragment is paused but still visible.
        this.triggerPauseLogic();
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "41478")) {
            $ipChange.ipc$dispatch("41478", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Only lMagexView is destroyed here; it was created directly by this fragment rather than
        // added as a child fragment.
        if (this.lMagexView != null) {
            this.lMagexView.destroy();
        }

    }

    @Override
    public void onSingleClicked() {
        if (AndroidInstantRuntime.support($ipChange, "41506")) {
            $ipChange.ipc$dispatch("41506", new Object[]{this});
            return;
        }
        super.onSingleClicked();
        // Forwards a tap on the already selected tab to the recommend page lifecycle, if one is
        // attached.
        EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
        if (lifecycle != null) {
            lifecycle.onTabSingleClicked();
        }

    }

    @Override
    public void onTabChanged(int index, boolean selected) {
        if (AndroidInstantRuntime.support($ipChange, "41509")) {
            $ipChange.ipc$dispatch("41509", new Object[]{this, index, selected});
            return;
        }
        // A selected change sends index 0; an unselected one sends the given index, for example
        // onTabChanged(2, false) pauses and sends refreshRecommendTab with index 2.
        if (selected) {
            this.triggerPlayLogic();
            this.sendTabIndexMsgToMist(0);
        } else {
            this.triggerPauseLogic();
            this.sendTabIndexMsgToMist(index);
        }

    }

    @Override
    public void onRecommendPageSrollIdle() {
        if (AndroidInstantRuntime.support($ipChange, "41499")) {
            $ipChange.ipc$dispatch("41499", new Object[]{this});
            return;
        }
        // Each scroll stop retries playback, subject to the same 300 ms check and gating as every
        // other trigger.
        this.triggerPlayLogic();
    }

    @Override
    public void onRecommendPageLayoutComplete() {
        if (AndroidInstantRuntime.support($ipChange, "41498")) {
            $ipChange.ipc$dispatch("41498", new Object[]{this});
            return;
        }
        // Runs 32 ms later on MainHandler2.handler, reading the list positions then rather than
        // inside the layout callback.
        MainHandler2.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1484496217);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "41533")) {
                    $ipChange.ipc$dispatch("41533", new Object[]{this});
                    return;
                }
                EmagexNearbyLifecycle lifecycle = DeliciousTabTransformFragment.this.getEmagexLifecycle();
                RecyclerView view = null;
                if (lifecycle != null) {
                    view = lifecycle.getRecommendPageContainerView();
                }

                int firstVisibleItemPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition(view);
                // Only the first three adapter positions (0 to 2) count, and getChildAt(0) is the
                // first attached child, whose top shows how far the list is scrolled.
                if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition <= 2 && view != null && view.getChildCount() > 0) {
                    View childView = view.getChildAt(0);
                    LifeTrackerUtils.trackLog("DeliciousTabTransformFragment", 3, "onRecommendPageLayoutComplete first top:" + childView.getTop());
                    // only autoplay when the list is (almost) scrolled to the top
                    if (Math.abs(childView.getTop()) < DisplayUtils.dp2px(25.0F)) {
                        LifeTrackerUtils.trackLog("DeliciousTabTransformFragment", 3, "onRecommendPageLayoutComplete playvideo");
                        DeliciousTabTransformFragment.this.triggerPlayLogic();
                    }
                }

            }
        }, 32L);
    }

    private void hideAllImNotice() {
        if (AndroidInstantRuntime.support($ipChange, "41456")) {
            $ipChange.ipc$dispatch("41456", new Object[]{this});
            return;
        }
        // Only a logged-out user gets an unread-count event with a null unReadMsg; when logged in,
        // nothing is posted.
        if (!BaseApplication.getInstance(AccountService.class).isLogin()) {
            TabUnReadMsgCountEvent event = new TabUnReadMsgCountEvent();
            event.unReadMsg = null;
            EventBus2.getInstance().post(event);
        }
    }

    private void triggerPlayLogic() {
        if (AndroidInstantRuntime.support($ipChange, "41529")) {
            $ipChange.ipc$dispatch("41529", new Object[]{this});
            return;
        }
        // When isResume is false the method returns without sending anything and without updating
        // lastTriggerTS.
        if (isResume) {
            long x = System.currentTimeMillis();
            // ignore triggers arriving within 300ms of the previous one
            if (x - this.lastTriggerTS < 300L) {
                return;
            }

            this.lastTriggerTS = x;
            RecyclerView recyclerView = null;
            EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
            boolean _isOnRecommendPage = false;
            if (lifecycle != null) {
                recyclerView = lifecycle.getRecommendPageContainerView();
                _isOnRecommendPage = lifecycle.isCurrentRecommendPage();
            }

            // Scroll state 0 is RecyclerView's idle state; every failing condition below ends in
            // status 2 with an empty video id, and no message is sent only when
            // triggerPlayOneVideo returns true.
            if (recyclerView != null && recyclerView.isAttachedToWindow() && recyclerView.getScrollState() == 0 && _isOnRecommendPage && this.mIsTabSelected && this.mIsForeground) {
                if (RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView) >= 0) {
                    if (TransformVideoHelper.isJarvisEnabled() && TransformVideoHelper.isShortVideoPlayEnabled()) {
                        if (!TransformVideoHelper.triggerPlayOneVideo(recyclerView)) {
                            this.sendPlayerStatusMsgToMist(2, "");
                        }
                    } else {
                        this.sendPlayerStatusMsgToMist(2, "");
                    }
                } else {
                    this.sendPlayerStatusMsgToMist(2, "");
                }
            } else {
                this.sendPlayerStatusMsgToMist(2, "");
            }
        }
    }

    /**
     * Translates video events into player-status messages: type 0 sends status 2, types 1 and 2
     * send 3 if the content was already viewed or 1 if not; a null event or any other type sends
     * nothing.
     */
    public void onEvent(VideoFoodieEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41480")) {
            $ipChange.ipc$dispatch("41480", new Object[]{this, event});
            return;
        }
        if (event != null) {
            if (event.type == 0) {
                this.sendPlayerStatusMsgToMist(2, event.eContentId);
            } else if (event.type == 1) {
                boolean _videoViewed = MistConstantUtils.isVideoViewed(event.eContentId);
                if (_videoViewed) {
                    this.sendPlayerStatusMsgToMist(3, event.eContentId);
                } else {
                    this.sendPlayerStatusMsgToMist(1, event.eContentId);
                }
            } else if (event.type == 2) {
                boolean _videoViewed = MistConstantUtils.isVideoViewed(event.eContentId);
                if (_videoViewed) {
                    this.sendPlayerStatusMsgToMist(3, event.eContentId);
                } else {
                    this.sendPlayerStatusMsgToMist(1, event.eContentId);
                }
            }

        }
    }

    private void triggerPauseLogic() {
        if (AndroidInstantRuntime.support($ipChange, "41525")) {
            $ipChange.ipc$dispatch("41525", new Object[]{this});
            return;
        }
        // Unlike triggerPlayLogic, pausing is not gated on isResume, the 300 ms check, tab
        // selection or scroll state, and it sends no status message.
        RecyclerView recyclerView = null;
        EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
        if (lifecycle != null) {
            recyclerView = lifecycle.getRecommendPageContainerView();
        }

        // A list that is detached or a disabled Jarvis flag skips the pause entirely.
        if (recyclerView != null && recyclerView.isAttachedToWindow() && TransformVideoHelper.isJarvisEnabled()) {
            TransformVideoHelper.triggerPauseVideoPlay(recyclerView);
        }

    }

    private void processPushScheme() {
        if (AndroidInstantRuntime.support($ipChange, "41513")) {
            $ipChange.ipc$dispatch("41513", new Object[]{this});
            return;
        }
        Log.w("TEST", "processPushScheme " + SchemeRecorder.getScheme(), new Exception());
        String lastScheme = SchemeRecorder.getLastScheme();
        // Without an activity and its intent, the scheme is only logged and nothing else is
        // processed.
        if (this.getActivity() != null && this.getActivity().getIntent() != null) {
            // The orchard controller and the operations channel always see lastScheme, whichever
            // branch below is taken.
            this.mOrchardController.processSchemeInForground(lastScheme);
            this.processOperationsChannel(lastScheme);
            String dataString = this.getActivity().getIntent().getDataString();
            String intentOrchardSchemeId = DeliciousPushUtils.parseDeliciousPushScheme(this.getActivity(), dataString);
            // The intent branch needs a parsable push id, a non-empty data string and no earlier
            // recorded intent; it only records the string and does not notify the lifecycle in
            // this call.
            if (!TextUtils.isEmpty(intentOrchardSchemeId) && !TextUtils.isEmpty(dataString) && TextUtils.isEmpty(this.mLastProcessedPushScheme)) {
                LifeTrackerUtils.trackLog("DeliciousTabTransformFragment", 3, "processPushScheme外链进入" + dataString);
                this.mLastProcessedPushScheme = dataString;
            } else {
                String tabSchemeId = DeliciousPushUtils.parseDeliciousPushScheme(this.getActivity(), lastScheme);
                LifeTrackerUtils.trackLog("DeliciousTabTransformFragment", 3, "processPushScheme lastScheme:" + lastScheme + ", dataString:" + dataString);
                boolean _shallHandleScheme = false;
                // lastScheme is handled when its channel is one of the three known values or it
                // parses to a push content id.
                if (this.isChannelMattersInner(lastScheme) || !TextUtils.isEmpty(tabSchemeId)) {
                    _shallHandleScheme = true;
                }

                EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
                if (_shallHandleScheme && this.getActivity() != null) {
                    // Stored before notifying, so that getPushContentIdIfExist can return this
                    // scheme's id.
                    this.mPushSchemeInProcess = lastScheme;
                    LifeTrackerUtils.trackLog("DeliciousTabTransformFragment", 3, "processPushScheme tabSchemeId:" + tabSchemeId + ", lifecycle:" + lifecycle);
                    if (lifecycle != null) {
                        lifecycle.onDeliciousPushReceived(lastScheme);
                    }
                }

            }
        } else {
            LifeTrackerUtils.trackLog("DeliciousTabTransformFragment", 3, ":" + lastScheme);
        }
    }

    private void processOperationsChannel(String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "41512")) {
            $ipChange.ipc$dispatch("41512", new Object[]{this, scheme});
            return;
        }
        // Only schemes whose channel is exactly deliciousOperations reach the foodie view.
        if (!TextUtils.isEmpty(scheme) && this.isDeliciousOperationsChannel(scheme)) {
            try {
                EMagexFoodieLifeCycle lifecycle = this.getFoodLifecycle();
                Map<String, Object> paraMap = DeliciousPushUtils.parseSchemeParams(this.getActivity(), scheme);
                String jsonParams = (new Gson()).toJson(paraMap);
                // Needs the foodie lifecycle, a context with params and a non-empty parameter map;
                // otherwise nothing is sent and the view is not refreshed.
                if (lifecycle != null && this.lMagexView != null && this.lMagexView.getLMagexContext() != null && this.lMagexView.getLMagexContext().getParams() != null && jsonParams != null && paraMap != null && paraMap.size() > 0) {
                    lifecycle.sendMsg("deliciousOperationsMessage", paraMap);
                    // The same parameters go out twice: as a map in the message and as JSON under
                    // schemeParam before the context refresh.
                    this.lMagexView.getLMagexContext().getParams().putString("schemeParam", jsonParams);
                    this.lMagexView.getLMagexContext().refresh();
                }
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public String getPushContentIdIfExist() {
        if (AndroidInstantRuntime.support($ipChange, "41441")) {
            return (String) $ipChange.ipc$dispatch("41441", new Object[]{this});
        } else {
            // Parses the content id and the type from the stored scheme, then clears it, so this
            // method reports a given scheme only once.
            String contentIdInPush = DeliciousPushUtils.parseDeliciousPushScheme(this.getActivity(), this.mPushSchemeInProcess);
            this.mPushSchemeType = DeliciousPushUtils.parseDeliciousPushSchemeType(this.getActivity(), this.mPushSchemeInProcess);
            this.mPushSchemeInProcess = null;
            return contentIdInPush;
        }
    }

    @Override
    public String getPushTypeIfExist() {
        if (AndroidInstantRuntime.support($ipChange, "41444")) {
            return (String) $ipChange.ipc$dispatch("41444", new Object[]{this});
        } else {
            // Returns the type saved by getPushContentIdIfExist and clears it, so a second call
            // returns null.
            String pushType = this.mPushSchemeType;
            this.mPushSchemeType = null;
            return pushType;
        }
    }

    public void onEvent(DeliciousPushEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41483")) {
            $ipChange.ipc$dispatch("41483", new Object[]{this, event});
            return;
        }
        // Reprocesses schemes on each push event, whether or not the tab is currently selected.
        this.processPushScheme();
    }

    private EmagexNearbyLifecycle getEmagexLifecycle() {
        if (AndroidInstantRuntime.support($ipChange, "41429")) {
            return (EmagexNearbyLifecycle) $ipChange.ipc$dispatch("41429", new Object[]{this});
        } else {
            EmagexNearbyLifecycle lifecycle = null;
            // Walks child fragment, view, context, host and MagexHostWrapper to the page
            // lifecycle; a null at any step or a different lifecycle type gives null, which every
            // caller checks. Before onFragmentViewCreated, mlMagexFragment is null, so this
            // returns null.
            if (this.mlMagexFragment != null && this.mlMagexFragment.getlMagexView() != null && this.mlMagexFragment.getlMagexView().getLMagexContext() != null && this.mlMagexFragment.getlMagexView().getLMagexContext().getHost() != null && this.mlMagexFragment.getlMagexView().getLMagexContext().getHost() instanceof MagexHostWrapper) {
                MagexHostWrapper hostWrapper = (MagexHostWrapper)this.mlMagexFragment.getlMagexView().getLMagexContext().getHost();
                if (hostWrapper.getPageLifeCycle() != null && hostWrapper.getPageLifeCycle() instanceof EmagexNearbyLifecycle) {
                    lifecycle = (EmagexNearbyLifecycle)hostWrapper.getPageLifeCycle();
                }
            }

            return lifecycle;
        }
    }

    private EMagexFoodieLifeCycle getFoodLifecycle() {
        if (AndroidInstantRuntime.support($ipChange, "41433")) {
            return (EMagexFoodieLifeCycle) $ipChange.ipc$dispatch("41433", new Object[]{this});
        } else {
            EMagexFoodieLifeCycle lifecycle = null;
            // Same walk as getEmagexLifecycle but on lMagexView and for EMagexFoodieLifeCycle, and
            // it also needs an attached activity.
            if (this.getActivity() != null && this.lMagexView != null && this.lMagexView.getLMagexContext() != null && this.lMagexView.getLMagexContext().getHost() != null && this.lMagexView.getLMagexContext().getHost() instanceof MagexHostWrapper) {
                MagexHostWrapper hostWrapper = (MagexHostWrapper)this.lMagexView.getLMagexContext().getHost();
                if (hostWrapper.getPageLifeCycle() != null && hostWrapper.getPageLifeCycle() instanceof EMagexFoodieLifeCycle) {
                    lifecycle = (EMagexFoodieLifeCycle)hostWrapper.getPageLifeCycle();
                }
            }

            return lifecycle;
        }
    }

    private void initLMagexView(String channel) {
        if (AndroidInstantRuntime.support($ipChange, "41459")) {
            $ipChange.ipc$dispatch("41459", new Object[]{this, channel});
            return;
        }
        // A new child fragment is built on each call, with this fragment registered as its tab
        // callback.
        this.mlMagexFragment = new EmagexDeliciousTabFragment();
        this.mlMagexFragment.setTabCallback(this);
        CHANNEL = channel;
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_DELICIOUS_TAB");
        bundle.putBoolean("recommendUseSubCache", MistConstantUtils.isElemeAndroidSubCacheEnable());
        LMagexConfig config = new LMagexConfig();
        // The config is passed serialized under the lmagex key; the foodie view below puts null
        // there instead.
        config.setBackgroundColor("#f5f5f5");
        bundle.putSerializable("lmagex", config);
        this.mlMagexFragment.setArguments(bundle);
    }

    public String getSchemaChannel() {
        if (AndroidInstantRuntime.support($ipChange, "41448")) {
            return (String) $ipChange.ipc$dispatch("41448", new Object[]{this});
        } else {
            // Returns tabIcon whenever TabAnimaDataHelper has tab animation data; otherwise it
            // returns the scheme channel.
            return TabAnimaDataHelper.isHasTabAnimData() ? "tabIcon" : this.getChannel();
        }
    }

    private String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "41400")) {
            return (String) $ipChange.ipc$dispatch("41400", new Object[]{this});
        } else {
            String intentSchema = this.getActivity().getIntent().getDataString();
            String mSchema = SchemeRecorder.getScheme();
            // The intent data string is tried first; if it gives an empty channel, the scheme from
            // SchemeRecorder.getScheme() is used, whose result is returned even if it is also
            // empty.
            String channel = this.getChannelStrInner(intentSchema);
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            } else {
                channel = this.getChannelStrInner(mSchema);
                return channel;
            }
        }
    }

    private String getChannelStrInner(String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "41407")) {
            return (String) $ipChange.ipc$dispatch("41407", new Object[]{this, scheme});
        } else {
            String channelTmp;
            try {
                channelTmp = UrlRouter.from(null, scheme).build().getString("channel");
            } catch (Throwable ignored) {
                channelTmp = "";
            }

            return channelTmp;
        }
    }

    private boolean isChannelMattersInner(String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "41461")) {
            return (Boolean) $ipChange.ipc$dispatch("41461", new Object[]{this, scheme});
        } else {
            try {
                String channelTmp = UrlRouter.from(null, scheme).build().getString("channel");
                // Channels deliciousOrchard, svip and deliciousOperations count; a parse failure
                // counts as false.
                return "deliciousOrchard".equals(channelTmp) || "svip".equals(channelTmp) || "deliciousOperations".equals(channelTmp);
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    private boolean isDeliciousOperationsChannel(String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "41466")) {
            return (Boolean) $ipChange.ipc$dispatch("41466", new Object[]{this, scheme});
        } else {
            try {
                String channelTmp = UrlRouter.from(null, scheme).build().getString("channel");
                // A parse failure counts as false, so processOperationsChannel and getSchemeParams
                // skip the scheme.
                return "deliciousOperations".equals(channelTmp);
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    private void initFoodieLMagexView() {
        if (AndroidInstantRuntime.support($ipChange, "41457")) {
            $ipChange.ipc$dispatch("41457", new Object[]{this});
            return;
        }
        this.lMagexView = new LMagexView(this.getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_DELICIOUS_EATNEANS");
        bundle.putSerializable("lmagex", null);
        // pageLifeCycleClass names EMagexFoodieLifeCycle, the type getFoodLifecycle later expects
        // to find on this view's host.
        bundle.putString("sceneSource", "1");
        bundle.putString("schemeParam", this.getSchemeParams());
        bundle.putString("pageLifeCycleClass", EMagexFoodieLifeCycle.class.getName());
        // This fragment is passed to init together with the scene bundle.
        this.lMagexView.init(bundle, this);
    }

    private String getSchemeParams() {
        if (AndroidInstantRuntime.support($ipChange, "41450")) {
            return (String) $ipChange.ipc$dispatch("41450", new Object[]{this});
        } else {
            String schemeParamStr;
            // The channel is tested on SchemeRecorder.getScheme(), but the parameters are taken
            // from getLastScheme(); otherwise the result is empty.
            if (this.isDeliciousOperationsChannel(SchemeRecorder.getScheme())) {
                schemeParamStr = SchemeRecorder.getLastScheme();
                schemeParamStr = DeliciousPushUtils.parseSchemeParamsToString(this.getActivity(), schemeParamStr);
            } else {
                schemeParamStr = "";
            }

            // A null parse result becomes an empty string, so schemeParam is never null in the
            // bundle.
            return schemeParamStr == null ? "" : schemeParamStr;
        }
    }

    private void sendMsgtoMagex(String key, Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "41515")) {
            $ipChange.ipc$dispatch("41515", new Object[]{this, key, params});
            return;
        }
        // Messages are dropped silently when the recommend page lifecycle cannot be found.
        EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
        if (lifecycle != null) {
            lifecycle.sendMsg(key, params);
        }
    }

    private void sendPlayerStatusMsgToMist(int status, String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "41518")) {
            $ipChange.ipc$dispatch("41518", new Object[]{this, status, videoId});
            return;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("status", status);
        params.put("videoId", videoId);
        // Each message carries the current millisecond time, so repeated identical statuses still
        // differ.
        params.put("time_stamp", System.currentTimeMillis());
        this.sendMsgtoMagex("O2ODeliciousVideoPlayerStatus", params);
    }

    private void sendTabIndexMsgToMist(int index) {
        if (AndroidInstantRuntime.support($ipChange, "41521")) {
            $ipChange.ipc$dispatch("41521", new Object[]{this, index});
            return;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("index", index);
        params.put("time_stamp", System.currentTimeMillis());
        // Same key shape as the player-status message: the index plus a millisecond time_stamp.
        this.sendMsgtoMagex("refreshRecommendTab", params);
    }

    public void onEvent(TabContainerEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41486")) {
            $ipChange.ipc$dispatch("41486", new Object[]{this, event});
            return;
        }
        // Only acts while TabAnimaDataHelper holds a non-empty video id; the forward is the same
        // one onSingleClicked makes.
        if (event != null && event.getAction() == "CLICK" && !TextUtils.isEmpty(TabAnimaDataHelper.getVideoId())) {
            EmagexNearbyLifecycle lifecycle = this.getEmagexLifecycle();
            if (lifecycle != null) {
                lifecycle.onTabSingleClicked();
            }
        }
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "41437")) {
            return (String) $ipChange.ipc$dispatch("41437", new Object[]{this});
        } else {
            // The page name is getSpma() and getSpmb() joined by a dot.
            return "a13.b18898";
        }
    }

    @Override
    public String getSpma() {
        if (AndroidInstantRuntime.support($ipChange, "41451")) {
            return (String) $ipChange.ipc$dispatch("41451", new Object[]{this});
        } else {
            return "a13";
        }
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "41454")) {
            return (String) $ipChange.ipc$dispatch("41454", new Object[]{this});
        } else {
            return "b18898";
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        if (AndroidInstantRuntime.support($ipChange, "41469")) {
            return (Boolean) $ipChange.ipc$dispatch("41469", new Object[]{this});
        } else {
            // Automatic page tracking is turned off for this fragment.
            return false;
        }
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        if (AndroidInstantRuntime.support($ipChange, "41474")) {
            $ipChange.ipc$dispatch("41474", new Object[]{this, contentView});
        }
    }

    @Override
    public void onRefreshFoodie(Object data) {
        if (AndroidInstantRuntime.support($ipChange, "41501")) {
            $ipChange.ipc$dispatch("41501", new Object[]{this, data});
        }
    }

    static {
        // Registers this class's call times with ReportUtil when the class loads.
        ReportUtil.addClassCallTime(-1008510004);
        ReportUtil.addClassCallTime(-462211749);
        ReportUtil.addClassCallTime(-1615120386);
    }
}
