/*
 * Drives the interactive right-hand bar of a video player, which holds a goods icon, a like star
 * and two optional custom icon containers, and shows an overlaid goods list when the goods icon is
 * tapped. The first tap sends a network request, and a successful reply builds three list
 * components, one per screen type, that share the same item list and are attached beside the
 * bottom view. While a list is open, the video is paused, a back-key listener is registered and
 * exposure is logged once. Closing hides all three lists, removes the back-key listener and can
 * resume playback. Video lifecycle and screen-change callbacks refresh which icons are visible.
 * Like and unlike events store a one-shot callback that the like request listeners complete.
 */
package com.taobao.avplayer.playercontrol.goodslist;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.R;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWLikeListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.component.client.DWGoodsListComponent;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWItemObject;
import com.taobao.avplayer.event.DWEvent;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.avplayer.event.events.DWUnlikeEvent;
import com.taobao.avplayer.playercontrol.hiv.HivCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWGoodsListController implements View.OnClickListener, IDWVideoLifecycleListener2, IDWBackKeyEvent,
        IDWNetworkListener, DWEventSubscriber<DWEvent>, IDWGoodsListCallback,
        IDWItemClickCallBack {

    /**
     * Root of the inflated right-bar menu, which is returned by getView for the host to place.
     */
    private LinearLayout mGoodsListView;
    /**
     * Set once showComponent has run after a non-empty reply, so later taps reopen the existing
     * lists instead of requesting again.
     */
    private boolean isGoodsListShown = false;
    /**
     * Guards against a second request: it is set before the request is sent and reset only in
     * onError, so a failed call can be retried by tapping again.
     */
    private boolean isGoodsListRequested = false;
    public DWContext mDWContext;
    private FrameLayout mBottomView;
    private View mProgress;
    private View mError;
    /**
     * Video state saved before the list paused playback, where -1 means nothing is saved;
     * playVideo resumes only when the saved value is 1, then clears it.
     */
    private int mPrePlayState = -1;
    /**
     * Makes the list exposure event fire once per opening, because closeViewEvent resets it.
     */
    private boolean mExposed;

    private LinearLayout mLlUpContainer;
    private LinearLayout mLlBottomContainer;
    private boolean mInit;
    private TextView mStarCount;
    private ImageView mStarView;
    private TextView mGoodsNum;
    private View mBagView;
    /**
     * Like count shown beside the star, which the add and cancel listeners raise or lower by one.
     */
    private int mCount;
    private boolean mLiked;
    private boolean isStared = false;
    /**
     * Checked by likeOrNot to ignore taps while a like request is in flight, and cleared by both
     * outcomes of each like listener.
     */
    private boolean mAddLikeRequesting;
    /**
     * Ensures the icon exposure in showGoodsListView is logged only once for the life of this
     * controller.
     */
    private boolean mGoodslistIconShown;
    /**
     * Callback taken from the most recent like event, completed once by AddLikeRequestListener and
     * then set back to null.
     */
    private DWEventCallback<DWEventResult> mLikeCallback;
    private DWEventCallback<DWEventResult> mUnlikeCallback;


    /**
     * The three components are created together in processSuccessData from the same item list, one
     * per screen type, so code that touches one usually touches all three.
     */
    private DWGoodsListComponent mNormalComponent;
    private DWGoodsListComponent mLandscapeComponent;
    private DWGoodsListComponent mPortraitFullComponent;

    /**
     * Inflates the menu first, so the view fields exist before any callback can arrive. It then
     * registers for video lifecycle callbacks only when the context has a video, and subscribes to
     * like and unlike events so handleEvent receives them.
     */
    public DWGoodsListController(DWContext dwContext, FrameLayout bottomView) {
        mDWContext = dwContext;
        mBottomView = bottomView;
        initView();

        if (mDWContext != null && mDWContext.getVideo() != null) {
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
        }

        dwContext.registerSubscriber(new DWLikeEvent(), this);
        dwContext.registerSubscriber(new DWUnlikeEvent(), this);

    }

    private void initView() {
        if (mDWContext != null) {

            // The layout is inflated with no parent, so it is not attached here and its layout
            // params come from whoever adds getView to a container.
            mGoodsListView = (LinearLayout) LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_goods_list_menu, null,
                    false);
            mStarView = (ImageView) mGoodsListView.findViewById(R.id.star);
            mBagView = mGoodsListView.findViewById(R.id.bag);
            mGoodsNum = (TextView) mGoodsListView.findViewById(R.id.text_goods_num);
            mStarCount = (TextView) mGoodsListView.findViewById(R.id.text_star_num);

            mLlUpContainer = (LinearLayout) mGoodsListView.findViewById(R.id.ll_up_container);
            mLlBottomContainer = (LinearLayout) mGoodsListView.findViewById(R.id.bottom_container);
            mBagView.setOnClickListener(this);
            mStarView.setOnClickListener(this);
            mGoodsNum.setText("宝贝");
            // When the bar should not be predisplayed, every child starts hidden. Otherwise
            // refreshView applies the current goods-list and custom-icon settings.
            if (!mDWContext.needPredisplayInteractiveRightBar()) {
                mStarView.setVisibility(View.GONE);
                mStarCount.setVisibility(View.GONE);
                mGoodsNum.setVisibility(View.GONE);
                mBagView.setVisibility(View.GONE);
                mLlUpContainer.setVisibility(View.GONE);
                mLlBottomContainer.setVisibility(View.GONE);
            } else {
                refreshView();
            }

            // A custom upper icon and its layout params come as a Pair, and supplying one makes
            // its container visible even if it was hidden just above. For example, with predisplay
            // off and an upper icon present, only the upper container ends up visible.
            Pair upRightIconAndLp = mDWContext.getRightIconAndLp(true);
            if (upRightIconAndLp != null) {
                mLlUpContainer.addView((View) upRightIconAndLp.first, (ViewGroup.LayoutParams) upRightIconAndLp.second);
                mLlUpContainer.setVisibility(View.VISIBLE);
            }

            Pair bottomRightIconAndLp = mDWContext.getRightIconAndLp(false);
            if (bottomRightIconAndLp != null) {
                mLlBottomContainer.addView((View) bottomRightIconAndLp.first, (ViewGroup.LayoutParams) bottomRightIconAndLp.second);
                mLlBottomContainer.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Formats the like count for the star label. Zero or negative counts get a fixed text label.
     * Counts up to and including 10000 are shown in full. Larger counts are divided by 10000 with
     * one decimal and a unit suffix, so 12345 becomes "1.2" plus the suffix. Anything above 990000
     * is capped to a fixed label.
     */
    private String getCountNum(int count) {
        String num = "";
        if (count <= 0) {
            num = "点赞";
        } else if (count > 990000) {
            num = "99万+";
        } else if (count > 10000) {
            float f = count / 10000.0f;
            num = String.format("%.1f", f) + "万";
        } else {
            num = String.valueOf(count);
        }
        return num;
    }

    public String type() {
        return "2";
    }

    /**
     * Shows the bar only when the context allows interaction, and logs the icon exposure the first
     * time that happens.
     */
    public void showGoodsListView() {

        if (mDWContext.isShowInteractive()) {
            mGoodsListView.setVisibility(View.VISIBLE);
            refreshView();
            if (!mGoodslistIconShown) {
                Map<String, String> ext = new HashMap<>();
                ext.put("interact_object_type", "itemicon");
                ut("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), ext);
                mGoodslistIconShown = true;
            }
        }
    }

    /**
     * Makes the menu visible, then shows or hides the goods icon and its label together, based on
     * HivCommonUtils.shouldShowBiz with the context's three goods-list flags.
     */
    private void refreshView() {
        mGoodsListView.setVisibility(View.VISIBLE);
        // show/hide  宝贝 icon
        boolean showGoodsList = HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getGoodsListFullScreenShown(), mDWContext.getOrangeGoodsListShown());
        if (showGoodsList) {
            mBagView.setVisibility(View.VISIBLE);
            mGoodsNum.setVisibility(View.VISIBLE);
        } else {
            mBagView.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
        }
        //动态控制是否显示上下的自定义图标容器
        if (mDWContext.getShowCustomIconOrNotList() != null) {
            // Index 0 controls the upper container and index 1 the lower one, and a missing entry
            // hides that container. For example, a list holding only true shows the upper
            // container and hides the lower. When the list itself is null, both containers keep
            // their current visibility.
            ArrayList<Boolean> showCustomIconOrNotList = mDWContext.getShowCustomIconOrNotList();
            if (showCustomIconOrNotList.size() > 0 && showCustomIconOrNotList.get(0) == true) {
                mLlUpContainer.setVisibility(View.VISIBLE);
            } else {
                mLlUpContainer.setVisibility(View.GONE);
            }
            if (showCustomIconOrNotList.size() > 1 && showCustomIconOrNotList.get(1) == true) {
                mLlBottomContainer.setVisibility(View.VISIBLE);
            } else {
                mLlBottomContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the saved play state before closing, and closes without resuming, so the video is
     * never restarted as a side effect of hiding the bar.
     */
    public void hideGoodsListView() {
        mGoodsListView.setVisibility(View.GONE);
        mPrePlayState = -1;
        closeViewEvent(false);
    }

    /**
     * With predisplay on, the bar stays and is refreshed after the video ends. Otherwise it is
     * hidden the same way hideGoodsListView does.
     */
    public void hideGoodsListViewWhenVideoComplete() {
        if (mDWContext.needPredisplayInteractiveRightBar()) {
            // 视频结束重新刷新宝贝icon方位生成
            refreshView();
        } else {
            mGoodsListView.setVisibility(View.GONE);
            mPrePlayState = -1;
            closeViewEvent(false);
        }
    }


    public void likeOrNot() {
        if (mAddLikeRequesting) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by comparing view ids with the bag and star views.
        if (v.getId() == mBagView.getId()) {
            if (mError != null) {
                mError.setVisibility(View.GONE);
            }
            // Consider three taps. The first tap shows the progress view and sends the request. If
            // the reply was empty, isGoodsListRequested stays true while isGoodsListShown stays
            // false, so any later tap only shows the no-goods message without another request.
            // After a good reply, later taps reopen the lists.
            if (!isGoodsListRequested) {
                isGoodsListRequested = true;
                showProgress();
                requestGoodsListData();
            } else {
                //isGoodsListShown 为true 说明上次点击上次接口请求的是ok 数据是有的
                if (isGoodsListShown) {
                    showComponent();
                } else { // array==null || array.length()==0
                    processError("当前视频无关联宝贝!");
                }

            }

            // The tap is logged on every press of the goods icon, whatever branch ran above.
            Map<String, String> ext = new HashMap<>();
            ext.put("interact_object_type", "itemicon");
            ext.put("actionResult", "1");
            ut("DWVideo", "Button", "videoInteract", mDWContext.getUTParams(), ext);
        } else if (v.getId() == mStarView.getId()) {
            likeOrNot();
        }
    }

    //当视频无货物时，显示的 btn_icon 和 count_number 去除掉
    public void hideGoodsIconForNoGoods() {
        try {
            if (mGoodsListView != null && mGoodsNum != null) {
                mGoodsListView.removeView(mGoodsNum);
            }
            if (mGoodsListView != null && mBagView != null) {
                mGoodsListView.removeView(mBagView);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Sends the goods-list request with this controller as the listener, so the reply comes back
     * through onSuccess or onError. No response class is set, and processSuccessData reads the raw
     * response.data JSON.
     */
    private void requestGoodsListData() {
        DWRequest request = new DWRequest();
        request.responseClass = null;
        request.apiName = "mtop.mediaplatform.interactive.video.itemlistsimple";
        request.apiVersion = "1.0";

        request.paramMap = new HashMap<>();
        request.paramMap.put("from", mDWContext.mFrom);
        request.paramMap.put("userId", Long.toString(mDWContext.mUserId));
        request.paramMap.put("sdkVersion", DWEnvironment.VERSION);
        request.paramMap.put("interactiveVideoId", Long.toString(mDWContext.mInteractiveId));
        request.paramMap.put("contentId", mDWContext.mContentId);
        mDWContext.mNetworkAdapter.sendRequest(this, request);

    }

    @Override
    public void onSuccess(DWResponse response) {
        processSuccessData(response);
    }

    /**
     * A null response, null data or empty data object, a missing "result" array and an empty array
     * all lead to the same no-goods message. Otherwise each array entry becomes a DWItemObject,
     * and optJSONObject yields null for an entry that is not an object.
     */
    private void processSuccessData(DWResponse response) {
        if (null != response && null != response.data && response.data.length() > 0) {
            JSONObject jsonObject = response.data;
            JSONArray array = null;
            if (jsonObject.optJSONArray("result") != null) {
                array = jsonObject.optJSONArray("result");
            }

            if (null == array || array.length() == 0) {
                processError("当前视频无关联宝贝!");
            } else {
                int length = array.length();
                List<DWItemObject> goodsList = new ArrayList<>(length);
                for (int index = 0; index < length; index++) {
                    goodsList.add(new DWItemObject(array.optJSONObject(index)));
                }


                // Each component receives this controller twice, once in the constructor and once
                // through setGoodsListCallback. All three are rendered and attached before
                // showComponent opens them.
                mNormalComponent = new DWGoodsListComponent(mDWContext, goodsList, false, false, DWVideoScreenType.NORMAL, this);
                mNormalComponent.setGoodsListCallback(this);
                mPortraitFullComponent = new DWGoodsListComponent(mDWContext, goodsList, false, false, DWVideoScreenType.PORTRAIT_FULL_SCREEN, this);
                mPortraitFullComponent.setGoodsListCallback(this);
                mLandscapeComponent = new DWGoodsListComponent(mDWContext, goodsList, false, false, DWVideoScreenType.LANDSCAPE_FULL_SCREEN, this);
                mLandscapeComponent.setGoodsListCallback(this);

                mNormalComponent.renderView();
                mLandscapeComponent.renderView();
                mPortraitFullComponent.renderView();

                addGoodsListComponent(mNormalComponent.getView());
                addGoodsListComponent(mPortraitFullComponent.getView());
                addGoodsListComponent(mLandscapeComponent.getView());

                showComponent();

            }
        } else {
            processError("当前视频无关联宝贝!");
        }
    }

    /**
     * Adds a component view to the parent of the bottom view, so the parent must be a ViewGroup.
     * Any existing layout params are cast to FrameLayout params and forced to match the parent
     * both ways, centered. The -1 values equal MATCH_PARENT.
     */
    private void addGoodsListComponent(View view) {
        if (view != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lp.gravity = android.view.Gravity.CENTER;
            lp.width = -1;
            lp.height = -1;
            ((ViewGroup) mBottomView.getParent()).addView(view, (ViewGroup.LayoutParams) lp);
        }
    }

    /**
     * Resetting the request flag allows the next tap to send the request again. An HTTP 200 error
     * reuses the no-goods message, and any other code shows a server-error message.
     */
    @Override
    public void onError(DWResponse response) {
        isGoodsListRequested = false;
        if (response.httpCode == 200) {
            processError("当前视频无关联宝贝!");
        } else {
            processError("抱歉,当前服务器开小差,请稍后再试!!");
        }
    }

    /**
     * Hides the progress view, saves the play state and pauses, then passes the current screen
     * type to all three components. It also logs exposure once per opening, marks the list as
     * shown and registers for back-key events, which closeViewEvent later removes.
     */
    private void showComponent() {
        if (mDWContext != null) {
            hideProgress();
            pauseVideo();
            if (mLandscapeComponent != null && mNormalComponent != null || mPortraitFullComponent != null) {
                mLandscapeComponent.showComponentView(mDWContext.screenType());
                mNormalComponent.showComponentView(mDWContext.screenType());
                mPortraitFullComponent.showComponentView(mDWContext.screenType());
            }

            if (mDWContext != null && mDWContext.mUTAdapter != null) {
                if (!mExposed) {
                    mDWContext.mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), null);
                    mExposed = true;
                }
            }
            isGoodsListShown = true;

            if (mDWContext != null) {
                mDWContext.registerKeyBackEventListener(this);
            }
        }
    }

    /**
     * Closing the lists first also resumes playback if it was paused for them. The error view is
     * inflated and attached once. Its text is written only at that time, so later calls keep the
     * first message. Each call while the view is hidden shows it for 1000 ms, and a call while it
     * is already visible does not add another timer.
     */
    private void processError(String errorInfo) {
        hideProgress();
        closeViewEvent(true);
        if (mError == null) {
            mError = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_error_layout, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.CENTER;
            ((ViewGroup) mBottomView.getParent()).addView(mError, (ViewGroup.LayoutParams) lp);
            mError.setVisibility(View.GONE);
            ((TextView) mError.findViewById(R.id.tv_error_text)).setText(errorInfo);
        }
        if (mError.getVisibility() != View.VISIBLE) {
            mError.setVisibility(View.VISIBLE);
            mError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mError.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Playback is restarted only when the saved state was 1. The saved state is cleared either
     * way, so a second call does nothing.
     */
    public void playVideo() {
        if (mPrePlayState == 1) {
            mDWContext.getVideo().playVideo();
        }
        mPrePlayState = -1;
    }

    /**
     * The state is captured only if nothing is saved yet, so repeated calls keep the first
     * snapshot. The video is paused only when that snapshot is 1 and the current state is not 2.
     */
    public void pauseVideo() {
        if (mPrePlayState == -1) {
            mPrePlayState = mDWContext.getVideo().getVideoState();
        }

        if (mPrePlayState == 1 && mDWContext.getVideo().getVideoState() != 2) {
            mDWContext.getVideo().pauseVideo();
        }
    }

    /**
     * The progress view is inflated and attached to the bottom view's parent the first time it is
     * needed. bringToFront keeps it above the component views added later in the same parent.
     */
    private void showProgress() {
        if (mProgress == null) {
            mProgress = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_progress_layout, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.CENTER;
            ((ViewGroup) mBottomView.getParent()).addView(mProgress, (ViewGroup.LayoutParams) lp);
        }
        mProgress.setVisibility(View.VISIBLE);
        mProgress.bringToFront();
    }

    private void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

    }


    /**
     * Logging is skipped when the context has no user-track adapter.
     */
    private void ut(String page, String eventId, String eventName, Map<String, String> args, Map<String, String> ext) {
        IDWUserTrackAdapter utAdapter = mDWContext.mUTAdapter;
        if (utAdapter != null) {
            utAdapter.commit(page, eventId, eventName, args, ext);
        }
    }

    /**
     * Hides any existing list components and resets exposure so the next opening is logged again.
     * It resumes playback only when asked, and always unregisters the back-key listener, even if
     * none was registered.
     */
    @Override
    public void closeViewEvent(boolean playVideoAfter) {
        if (mLandscapeComponent != null && mPortraitFullComponent != null || mNormalComponent != null) {
            mLandscapeComponent.hideComponentView();
            mPortraitFullComponent.hideComponentView();
            mNormalComponent.hideComponentView();
        }
        mExposed = false;

        if (playVideoAfter) {
            playVideo();
        }

        if (mDWContext != null) {
            mDWContext.unregisterKeyBackEventListener(this);
        }

    }


    /**
     * Releases the list components that were created. Components never built because no reply
     * arrived are skipped.
     */
    public void destroy() {
        if (mNormalComponent != null) {
            mNormalComponent.destroy();
        }
        if (mPortraitFullComponent != null) {
            mPortraitFullComponent.destroy();
        }
        if (mLandscapeComponent != null) {
            mLandscapeComponent.destroy();
        }
    }

    /**
     * 响应Back键事件
     *
     * @param keyEvent
     * @return true表示消耗此事件
     */
    @Override
    public boolean onBackKeyDown(KeyEvent keyEvent) {
        // The back key is consumed only while a list is showing. In that case the lists close and
        // playback resumes if the list had paused it.
        final boolean isGoodsListShow = isGoodsListShowing();
        if (isGoodsListShow) {
            closeViewEvent(true);
        }
        return isGoodsListShow;
    }


    /**
     * Refreshes the star label and icon from the current mCount and mLiked fields when the result
     * is a JSONObject, then marks the like state as initialised. Errors are ignored.
     */
    public class getLikeStatusListener implements IDWLikeListener {

        private getLikeStatusListener() {
        }

        @Override
        public void onSuccess(Object object) {
            if (object != null && object instanceof JSONObject) {
                mStarCount.setText(getCountNum(mCount));
                JSONObject dataObj = (JSONObject) object;
                mStarView.setImageResource(mLiked ? R.drawable.star_selected : R.drawable.star_normal);
                mInit = true;
            }
        }

        @Override
        public void onError(String errorInfo) {

        }
    }

    public class AddLikeRequestListener implements IDWLikeListener {

        private AddLikeRequestListener() {
        }

        /**
         * A successful like clears the in-flight flag, selects the star, adds one to the count and
         * completes the stored like callback once.
         */
        @Override
        public void onSuccess(Object object) {
            mAddLikeRequesting = false;
            mLiked = true;
            isStared = true;

            Drawable selectDrawable = ContextCompat.getDrawable(mDWContext.getActivity(), R.drawable.star_selected);
            mStarView.setImageDrawable(selectDrawable);

            mCount = mCount + 1;
            mStarCount.setText(getCountNum(mCount));

            if (mLikeCallback != null) {
                mLikeCallback.onEventComplete(DWEventResult.SUCCESS, DWGoodsListController.this);
                mLikeCallback = null;
            }
        }

        /**
         * On failure only the flag and the stored callback change. The star and count are left as
         * they were.
         */
        @Override
        public void onError(String errorInfo) {
            mAddLikeRequesting = false;
            if (mLikeCallback != null) {
                mLikeCallback.onEventException(DWGoodsListController.this);
                mLikeCallback = null;
            }
        }
    }

    public class CancelLikeRequestListener implements IDWLikeListener {

        private CancelLikeRequestListener() {
        }

        /**
         * A successful unlike clears the in-flight flag, restores the normal star, takes one from
         * the count and completes the stored unlike callback, then clears it so it fires at most
         * once.
         */
        @Override
        public void onSuccess(Object object) {
            mAddLikeRequesting = false;
            mLiked = false;
            isStared = false;

            Drawable normalDrawable = ContextCompat
                    .getDrawable(mDWContext.getActivity(), R.drawable.star_normal);
            mCount = mCount - 1;
            mStarCount.setText(getCountNum(mCount));
            mStarView.setImageDrawable(normalDrawable);

            if (mUnlikeCallback != null) {
                mUnlikeCallback.onEventComplete(DWEventResult.FAILURE, DWGoodsListController.this);
                mUnlikeCallback = null;
            }
        }

        @Override
        public void onError(String errorInfo) {
            mAddLikeRequesting = false;
            if (mUnlikeCallback != null) {
                mUnlikeCallback.onEventException(DWGoodsListController.this);
                mUnlikeCallback = null;
            }
        }
    }

    /**
     * Starting and resuming playback both re-apply the goods-icon and custom-container visibility
     * through refreshView.
     */
    @Override
    public void onVideoStart() {
        //刷新一次视频开始时候宝贝图标生成和出现的位置
        refreshView();
    }

    @Override
    public void onVideoPause(boolean isComplete) {

    }

    @Override
    public void onVideoPlay() {
        //刷新一次视频播放时候 宝贝图标生成和出现的位置
        refreshView();
    }

    @Override
    public void onVideoSeekTo(int seekToTime) {
    }

    @Override
    public void onVideoPrepared(Object o) {

    }

    @Override
    public void onVideoError(Object o, int i, int i1) {

    }

    @Override
    public void onVideoInfo(Object o, long l, long l1, long l2, Object o1) {

    }

    /**
     * When the video finishes, an open list is closed without resuming playback.
     */
    @Override
    public void onVideoComplete() {
        if (isGoodsListShowing()) {
            closeViewEvent(false);
        }

    }

    @Override
    public void onVideoClose() {

    }

    /**
     * An open list is told the new screen type so each of the three components can react. The
     * goods icon follows the same shouldShowBiz rule as refreshView.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType videoScreenType) {


        if (isGoodsListShowing()) {
            mLandscapeComponent.showComponentView(mDWContext.screenType());
            mNormalComponent.showComponentView(mDWContext.screenType());
            mPortraitFullComponent.showComponentView(mDWContext.screenType());
        }
        //根据当前配置决定是否显示宝贝icon
        boolean showGoodsList = HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getGoodsListFullScreenShown(), mDWContext.getOrangeGoodsListShown());
        if (!showGoodsList) {
            mBagView.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
        } else {
            mBagView.setVisibility(View.VISIBLE);
            mGoodsNum.setVisibility(View.VISIBLE);
        }
        //全屏的时候上下自定义布局消失，非全屏还原
        if (DWVideoScreenType.LANDSCAPE_FULL_SCREEN == videoScreenType || DWVideoScreenType.PORTRAIT_FULL_SCREEN == videoScreenType) {
            if (mLlBottomContainer != null) {
                mLlBottomContainer.setVisibility(View.GONE);
            }
            if (mLlUpContainer != null) {
                mLlUpContainer.setVisibility(View.GONE);
            }
        } else {
            if (mLlBottomContainer != null && mDWContext.getRightIconAndLp(false) != null) {
                mLlBottomContainer.setVisibility(View.VISIBLE);
            }
            if (mLlUpContainer != null && mDWContext.getRightIconAndLp(true) != null) {
                mLlUpContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reports false until all three components exist, and true afterwards if any one of them
     * reports it is showing.
     */
    public boolean isGoodsListShowing() {
        if (mNormalComponent != null && mPortraitFullComponent != null && mLandscapeComponent != null) {
            if (mNormalComponent.isShowing() || mPortraitFullComponent.isShowing() | mLandscapeComponent.isShowing()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int percent) {

    }

    /**
     * 加车逻辑
     *
     * @param url
     */
    @Override
    public void addCart(String url, boolean status) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", url);

        if (mDWContext.getDWEventAdapter() != null) {
            mDWContext.getDWEventAdapter().addCart(mDWContext, this, params);
        }

        if (mDWContext.mUTAdapter != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("interact_object_type", "itemicon");
            ext.put("item_id", url);
            ext.put("actionResult", "1");
            mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoAddInCart", mDWContext.getUTParams(), ext);
        }

    }

    /**
     * 打开详情逻辑
     *
     * @param url
     */
    @Override
    public void openDetail(String url, String Id, boolean status) {

        if (mDWContext.getDWEventAdapter() != null) {
            mDWContext.getDWEventAdapter().openUrl(url);
        }

        if (mDWContext.mUTAdapter != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("interact_object_type", "itemicon");
            ext.put("item_id", Id);
            mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoGoDetail", mDWContext.getUTParams(), ext);
        }

    }

    @Override
    public void loadMore() {

    }

    /**
     * Returns the play state saved by pauseVideo, or -1 when nothing is saved.
     */
    public int getPreVideoState() {
        return mPrePlayState;
    }

    public View getView() {
        return mGoodsListView;
    }

    @Override
    public void handleEvent(DWEvent dwEvent, DWEventCallback dwEventCallback) {
        if (dwEvent instanceof DWLikeEvent) {
            mLikeCallback = dwEventCallback;
        } else if (dwEvent instanceof DWUnlikeEvent) {
            mUnlikeCallback = dwEventCallback;
        }
        likeOrNot();

    }
}
