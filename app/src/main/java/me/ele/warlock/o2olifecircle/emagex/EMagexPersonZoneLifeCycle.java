/*
 * Runs the lifecycle of a tabbed personal-zone page. It tracks the selected tab from tab-change
 * messages. On the publish-button message it routes to the shoot launcher and records a click; on
 * the head-image message it shows an image dialog on the host activity, and it recycles that
 * dialog when the container is destroyed. Before each request it merges the host activity's
 * content parameters into bizInfos and clears the paging cursors unless the request loads more.
 * Pull-to-refresh is sent to the child controller of the current sub-tab, found by its refresh
 * card name, and falls back to the default refresh when no tab is known or the lookup fails.
 */
package me.ele.warlock.o2olifecircle.emagex;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.warlock.o2olifecircle.emagex.activities.PersonZoneTransformActivity;
import me.ele.warlock.o2olifecircle.emagex.inters.PersonZoneLifecycleCallback;

public class EMagexPersonZoneLifeCycle extends BasePageCallback {

    private final String TAG = EMagexPersonZoneLifeCycle.class.getSimpleName();
    private PageContext2 mLMagexContext;
    /**
     * Stays -1 until a tab-change message arrives; while negative, onPullToRefresh uses the
     * default refresh.
     */
    private int mSelectIndex = -1;

    @Override
    public void onCreatePageContext(PageContext2 mContext) {
        super.onCreatePageContext(mContext);
        mLMagexContext = mContext;
        Log.e(TAG, "onCreatePageContext:getPageParams " + mContext.getArguments());

        mLMagexContext.getMessageCenter().subscribe("on-tab-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 event) {
                if (event != null && event.getPayload() != null && event.getPayload() instanceof Map) {
                    Log.e(TAG, "onMessage: " + event.getPayload());
                    // The Integer cast needs an "index" entry in the payload.
                    mSelectIndex = (Integer) ((Map) event.getPayload()).get("index");
                }
            }
        });
        mLMagexContext.getMessageCenter().subscribe("delicious-personcenter-click-publish-btn", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 event) {
                // Routes without looking at the payload, so any message with this name opens the
                // launcher.
                UrlRouter.from(mLMagexContext.getActivity(), "eleme://shoot_launcher").dispatch();
                //添加业务trace
                HashMap<String, String> uParams = new HashMap<>();
                // The provider's two values repeat segments of the click id string, so changing
                // one means changing the other.
                UTTrackerUtil.trackClick("a13.b19844.c50481.d104057", uParams, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50481";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104057";
                    }
                });
            }
        });

        mLMagexContext.getMessageCenter().subscribe("delicious-personcenter-click-head-image", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 event) {
                if (event != null && event.getPayload() != null && event.getPayload() instanceof Map) {
                    String headerUrl = (String) ((Map) event.getPayload()).get("header_url");
                    // Only this host activity has the dialog; on any other host the click is
                    // ignored.
                    if (mLMagexContext.getActivity() != null && mLMagexContext.getActivity() instanceof PersonZoneTransformActivity) {
                        PersonZoneTransformActivity activity = (PersonZoneTransformActivity) mLMagexContext.getActivity();
                        if (activity != null) {
                            // The dialog is built with the URL before being shown, so each click
                            // shows the latest header image.
                            activity.initImageDialog(headerUrl);
                            activity.showImageDialog();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Recycling here matches the dialog built on head-image clicks; it is skipped when the
        // host is not this activity.
        if (mLMagexContext.getActivity() != null && mLMagexContext.getActivity() instanceof PersonZoneTransformActivity) {
            PersonZoneTransformActivity activity = (PersonZoneTransformActivity) mLMagexContext.getActivity();
            if (activity != null) {
                activity.recycleImageDialog();
            }
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isLoadMore) {
        super.onPrepareRequest(params, isLoadMore);
        Object data = params.get("data");
        if (data != null && data instanceof JSONObject) {
            JSONObject realData = (JSONObject) params.get("data");
            Object obj = realData.get("bizInfos");
            if (obj == null) {
                return;
            }
            // bizInfos is parsed into a copy, changed, then written back as a JSON string at the
            // end.
            JSONObject bizInfos = JSON.parseObject(obj.toString());
            if (mLMagexContext.getActivity() != null && mLMagexContext.getActivity() instanceof PersonZoneLifecycleCallback) {
                PersonZoneLifecycleCallback pageInfo = (PersonZoneLifecycleCallback) mLMagexContext.getActivity();
                if (pageInfo != null) {
                    HashMap<String, Object> pageParams = pageInfo.getContentPageParam();
                    if (pageParams != null) {
                        // putAll overwrites any bizInfos key that the host's parameters also
                        // contain.
                        bizInfos.putAll(pageParams);
                    }
                }
            }
            // A fresh load resets both cursors to empty so the first page is fetched, while
            // load-more keeps the cursors already in bizInfos.
            if (!isLoadMore) {
                bizInfos.put("nextPageBeginId", "");
                bizInfos.put("nextPageBeginScore", "");
            }
            Log.e(TAG, "onPrepareRequest:mLMagexContext.getSceneName()= " + mLMagexContext.getPageName());
            Log.e(TAG, "onPrepareRequest:mLMagexContext.getPageParams()= " + mLMagexContext.getArguments());
            realData.put("bizInfos", bizInfos.toJSONString());
        }
    }

    /**
     * 渲染成功后结束加载状态
     */
    @Override
    public void onPartialRenderSuccess(PageContext2 context, PageModel2 partialRenderResult) {
        super.onPartialRenderSuccess(context, partialRenderResult);
        // Loading is hidden on both partial success and partial error, so the indicator never
        // waits for both.
        mLMagexContext.hideLoading();
    }

    /**
     * 加载失败后结束加载状态
     */
    @Override
    public void onPartialLoadError(PageStateModel partialLoadError) {
        super.onPartialLoadError(partialLoadError);
        mLMagexContext.hideLoading();
    }

    @Override
    public boolean onPullToRefresh(PageContext2 context) {
        // Example: a selected index of 1 with three controllers passes. The controller is then
        // chosen from the tab card's current child index, not from mSelectIndex, and returning
        // true marks the refresh as handled; any exception is logged and falls through to super.
        if (context == mLMagexContext && mSelectIndex >= 0 && mSelectIndex < mLMagexContext.getControllers().size()) {
            int controllerIndex = getRealContextIndex();
            if (controllerIndex != -1) {
                try {
                    findMagexControllerByIndex(controllerIndex).refresh2(false);
                    return true;
                } catch (Throwable e) {
                    Log.e(TAG, "onPullToRefresh: " + e.getMessage());
                }
            }
        }
        return super.onPullToRefresh(context);
    }


    /**
     * 获取真实的子Tab索引
     */
    private int getRealContextIndex() {
        // Returns -1 when the model or the tab card is missing, which makes onPullToRefresh skip
        // the targeted refresh.
        int currentIndex = -1;
        if (mLMagexContext != null && mLMagexContext.getModel() != null && mLMagexContext.getModel().getCardModelById("eleme_delicious_personcenter_tab") != null) {
            currentIndex = mLMagexContext.getModel().getCardModelById("eleme_delicious_personcenter_tab").getCurrentChildIndex();
        }
        return currentIndex;
    }

    /**
     * 通过索引找到对应子Tab的PageContext2
     */
    private PageContext2 findMagexControllerByIndex(int index) {
        try {
            // Index 1 selects the like container and any other index the works container; the
            // first controller whose refresh callback card name matches is returned.
            String key = "PERSONAL_HOME_WORKS_CONTAINER";
            if (index == 1) {
                key = "PERSONAL_HOME_LIKE_CONTAINER";
            }
            int size = mLMagexContext.getControllers().size();
            for (int k = 0; k < size; k++) {
                LMagexController ctl = (LMagexController) mLMagexContext.getControllers().get(k);
                if (key.equals(ctl.getRefreshEvent().getCallbackCardName())) {
                    return mLMagexContext.getControllers().get(k);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "findMagexControllerByIndex:throwable " + e.getMessage());
        }
        // When no controller matches, or the search throws, the controller at position index is
        // returned instead.
        return mLMagexContext.getControllers().get(index);
    }
}
