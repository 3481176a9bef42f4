/*
 * Connects a dynamic video-detail page to the activity or fragment that owns it, which implements
 * IEmagexVideoDetails and exposes a VideoDetailsLifecycleCallback. onCreatePageContext stores the
 * page context and subscribes to page messages: scroll events go to the host callback, comment and
 * input clicks open a comment fragment or input dialog, and cart clicks are posted on EventBus2.
 * Before each request the bizInfos JSON string is rewritten, and after the response the video card
 * list is trimmed to begin at the requested content. Render success, layout completion and errors
 * are also forwarded to the host callback. The needPostFirstLayout flag makes sure the host hears
 * about the first layout after each render.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.base.EventBus2;
import me.ele.warlock.o2olifecircle.fragment.DeliciousCommentBlackFragment;
import me.ele.warlock.o2olifecircle.fragment.DeliciousCommentFragment;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoDetailUTTrack;
import me.ele.warlock.o2olifecircle.video.ui.VideoEleCardCommentViewHeaderDelegate;

public class EmagexVideoDetailLifecycle extends BasePageCallback {

    /**
     * Every method first checks AndroidInstantRuntime for its string id; when support is reported,
     * the call and its arguments go to this object instead and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private final String LOG_TAG = "EmagexNearbyLifecycle";// 日志tag
    /**
     * Assigned in onCreatePageContext; every other method reads it without a null check, so they
     * must not run before that callback.
     */
    private PageContext2 mLMagexContext;// magex上下文
    /**
     * Set to true by onPageRenderSuccess and cleared by onFirstLayoutComplete, so the host's
     * first-layout notification is sent even if it has to come from a later onLayoutComplete.
     */
    private boolean needPostFirstLayout = false;

    static {
        ReportUtil.addClassCallTime(1585535031);
    }

    public EmagexVideoDetailLifecycle() {
    }

    /**
     * Saves the context and subscribes six message listeners; each listener finds the host
     * callback afresh when its message arrives, so a host swapped in later is still reached.
     */
    @Override
    public void onCreatePageContext(PageContext2 magexContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39916")) {
            change.ipc$dispatch("39916", new Object[]{this, magexContext});
            return;
        }
        super.onCreatePageContext(magexContext);
        this.mLMagexContext = magexContext;
        // Scroll start, scroll and scroll end are only forwarded; nothing happens when the
        // lifecycle owner is not an IEmagexVideoDetails or its callback is null.
        this.mLMagexContext.getMessageCenter().subscribe("on-page-scroll-start", new MessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1014224124);
                ReportUtil.addClassCallTime(1666431067);
            }

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39830")) {
                    change.ipc$dispatch("39830", new Object[]{this, pageContext, message});
                } else if (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() != null && (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) {
                    VideoDetailsLifecycleCallback callback = ((IEmagexVideoDetails) EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner()).getCallback();
                    if (callback != null) {
                        callback.onPageSrollStart();
                    }
                }
            }
        });
        this.mLMagexContext.getMessageCenter().subscribe("on-page-scroll", new MessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1014224123);
                ReportUtil.addClassCallTime(1666431067);
            }

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39815")) {
                    change.ipc$dispatch("39815", new Object[]{this, pageContext, message});
                } else if (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() != null && (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) {
                    // The payload is expected to be a Map whose "offsetY" entry holds an Integer,
                    // which is unboxed and passed to the host as the scroll offset.
                    int intValue = (Integer) ((Map) message.getPayload()).get("offsetY");
                    VideoDetailsLifecycleCallback callback = ((IEmagexVideoDetails) EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner()).getCallback();
                    if (callback != null) {
                        callback.onPageSroll(intValue);
                    }
                }
            }
        });
        this.mLMagexContext.getMessageCenter().subscribe("on-page-scroll-end", new MessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1014224122);
                ReportUtil.addClassCallTime(1666431067);
            }

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40011")) {
                    change.ipc$dispatch("40011", new Object[]{this, pageContext, message});
                } else if (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() != null && (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) {
                    VideoDetailsLifecycleCallback callback = ((IEmagexVideoDetails) EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner()).getCallback();
                    if (callback != null) {
                        callback.onPageSrollIdle();
                    }
                }
            }
        });
        // A recommendation comment click reads ten fields from the Map payload and opens the
        // comment sheet; keys that are missing arrive as null and are converted inside
        // showCommentView.
        this.mLMagexContext.getMessageCenter().subscribe("delicious-videodetails-rec-comment-click", new MessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1014224121);
                ReportUtil.addClassCallTime(1666431067);
            }

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40024")) {
                    change.ipc$dispatch("40024", new Object[]{this, pageContext, message});
                    return;
                }
                // Null payloads and payloads that are not a Map are ignored, so a malformed
                // message opens nothing.
                if (message != null && message.getPayload() != null && (message.getPayload() instanceof Map)) {
                    Object authorId = ((Map) message.getPayload()).get("authorId");
                    Object contentId = ((Map) message.getPayload()).get("contentId");
                    Object commentNum = ((Map) message.getPayload()).get("commentNum");
                    Object name = ((Map) message.getPayload()).get("name");
                    Object jumpUrl = ((Map) message.getPayload()).get("jumpUrl");
                    Object distance = ((Map) message.getPayload()).get("distance");
                    Object orderLeadTime = ((Map) message.getPayload()).get("orderLeadTime");
                    Object shopType = ((Map) message.getPayload()).get("shopType");
                    Object authorType = ((Map) message.getPayload()).get("author_type");
                    Object restaurantId = ((Map) message.getPayload()).get("restaurant_id");
                    // The argument order differs from the order the fields are read in: distance,
                    // orderLeadTime, shopType, authorType and restaurantId come before jumpUrl.
                    EmagexVideoDetailLifecycle.this.showCommentView(authorId, contentId, commentNum, name, distance, orderLeadTime, shopType, authorType, restaurantId, jumpUrl);
                }
            }
        });
        // A cart click carries a "showPopwindow" flag that is turned into a pop-window show or
        // hide event for the detail activity.
        this.mLMagexContext.getMessageCenter().subscribe("delicious-videodetails-delicious-cart-click", new MessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1014224120);
                ReportUtil.addClassCallTime(1666431067);
            }

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39846")) {
                    change.ipc$dispatch("39846", new Object[]{this, pageContext, message});
                } else if (message != null && message.getPayload() != null && (message.getPayload() instanceof Map)) {
                    EmagexVideoDetailLifecycle.this.updateMistPopWinStatus(((Map) message.getPayload()).get("showPopwindow"));
                }
            }
        });
        // An input click first stores tracking parameters and then asks the host to open the
        // comment input dialog for this content.
        this.mLMagexContext.getMessageCenter().subscribe("delicious-videodetails-rec-input-click", new MessageListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1014224119);
                ReportUtil.addClassCallTime(1666431067);
            }

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39863")) {
                    change.ipc$dispatch("39863", new Object[]{this, pageContext, message});
                } else if (message != null && message.getPayload() != null && (message.getPayload() instanceof Map)) {
                    Object authorId = ((Map) message.getPayload()).get("authorId");
                    Object authorType = ((Map) message.getPayload()).get("author_type");
                    Object contentId = ((Map) message.getPayload()).get("contentId");
                    Object restaurantId = ((Map) message.getPayload()).get("restaurant_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("author_type", MistConstantUtils.converObjToStr(authorType));
                    bundle.putString("restaurant_id", MistConstantUtils.converObjToStr(restaurantId));
                    bundle.putLong("author_id", MistConstantUtils.converObjToNumber(authorId));
                    bundle.putLong("content_id", MistConstantUtils.converObjToNumber(contentId));
                    // The tracking bundle is set even when no host callback is found; ids are
                    // converted to long, and author type and restaurant id to strings.
                    VideoDetailUTTrack.setParams(bundle);
                    if (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() != null && (EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) {
                        VideoDetailsLifecycleCallback callback = ((IEmagexVideoDetails) EmagexVideoDetailLifecycle.this.mLMagexContext.getLifecycleOwner()).getCallback();
                        // The dialog needs the content id as a string, so a payload without
                        // "contentId" still updates tracking but opens no dialog.
                        if (callback != null && contentId != null) {
                            callback.onShowInputDlg(contentId.toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Rewrites the "bizInfos" JSON string inside request data in place; requests with no
     * JSONObject "data" or no "bizInfos" are left exactly as they came.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> map, boolean partial) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39940")) {
            change.ipc$dispatch("39940", new Object[]{this, map, partial});
            return;
        }
        super.onPrepareRequest(map, partial);
        if (map.get("data") != null && (map.get("data") instanceof JSONObject)) {
            Object bizInfos = ((JSONObject) map.get("data")).get("bizInfos");
            if (bizInfos == null) {
                return;
            }
            // bizInfos may be a JSON string or an object; toString gives JSON text in both cases,
            // and the result is written back as a string.
            JSONObject parseObject = JSON.parseObject(bizInfos.toString());
            // A "taskInfo" object is dropped from every request, first screen or load-more.
            if (parseObject.getJSONObject("taskInfo") != null) {
                parseObject.remove("taskInfo");
            }
            Object eventAction = ((JSONObject) map.get("data")).get("eventAction");
            if (eventAction != null) {
                eventAction.toString().equalsIgnoreCase("loadMore");
            }
            LifeTrackerUtils.trackLog("EmagexNearbyLifecycle", 3, "onPrepareRequest componentCode:" + ((JSONObject) map.get("data")).get("componentCode") + ", eventAction:" + eventAction + ", partial:" + partial);
            // partial is false for the first-screen request; only then are host params merged and
            // "videoInfo" removed.
            if (!partial) {
                LifeTrackerUtils.trackLog("EmagexNearbyLifecycle", 3, "onPrepareRequest首屏");
                // first screen: merge the host's content page params into the request
                if (this.mLMagexContext.getLifecycleOwner() != null && (this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) {
                    VideoDetailsLifecycleCallback callback = ((IEmagexVideoDetails) this.mLMagexContext.getLifecycleOwner()).getCallback();
                    if (callback != null) {
                        HashMap<String, Object> contentPageParam = callback.getContentPageParam();
                        if (contentPageParam != null) {
                            // putAll overwrites keys already present: bizInfos {"a":1} merged with
                            // host params {"a":2,"b":3} becomes {"a":2,"b":3}.
                            parseObject.putAll(contentPageParam);
                        }
                    }
                }
                if (parseObject.getJSONObject("videoInfo") != null) {
                    parseObject.remove("videoInfo");
                }
                // Checked again after the merge, so a "taskInfo" object brought in by the host
                // params is dropped as well.
                if (parseObject.getJSONObject("taskInfo") != null) {
                    parseObject.remove("taskInfo");
                }
            }
            ((JSONObject) map.get("data")).put("bizInfos", (Object) parseObject.toJSONString());
        }
    }

    /**
     * Turns the flag into a boolean and posts an UPDATE_CART_POPWINDOW VideoInfoEvent on EventBus2
     * with that boolean as its object.
     */
    private void updateMistPopWinStatus(Object showPopwindow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39995")) {
            change.ipc$dispatch("39995", new Object[]{this, showPopwindow});
            return;
        }
        // Stays false when conversion throws; a String counts as true only when it equals "true"
        // ignoring case, so "yes" gives false.
        boolean show = false;
        try {
            if (showPopwindow instanceof Boolean) {
                show = ((Boolean) showPopwindow).booleanValue();
            } else if (showPopwindow instanceof String) {
                show = Boolean.parseBoolean((String) showPopwindow);
            } else {
                show = ((Boolean) showPopwindow).booleanValue();
            }
        } catch (Exception ignored) {
        }
        // The event is posted whatever the conversion result, so a missing or unreadable flag
        // still sends a hide (false) request.
        VideoDetailsActivity.VideoInfoEvent videoInfoEvent = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.UPDATE_CART_POPWINDOW);
        videoInfoEvent.object = Boolean.valueOf(show);
        EventBus2.getDefault().post(videoInfoEvent);
    }

    /**
     * Builds a DeliciousCommentBlackFragment in white mode from the raw payload values, converted
     * to numbers or strings, and places it over the activity content.
     */
    private void showCommentView(Object authorId, final Object contentId, Object commentNum, Object name, Object distance, Object orderLeadTime, Object shopType, Object authorType, Object restaurantId, Object jumpUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39971")) {
            change.ipc$dispatch("39971", new Object[]{this, authorId, contentId, commentNum, name, distance, orderLeadTime, shopType, authorType, restaurantId, jumpUrl});
            return;
        }
        try {
            // Ids and comment count are passed as numbers and the other fields as strings;
            // contentId is final because the count-change listener below captures it.
            DeliciousCommentBlackFragment instance = DeliciousCommentBlackFragment.getInstance(MistConstantUtils.converObjToNumber(contentId), MistConstantUtils.converObjToNumber(authorId), MistConstantUtils.converObjToNumber(commentNum), MistConstantUtils.converObjToStr(name), MistConstantUtils.converObjToStr(jumpUrl), MistConstantUtils.converObjToStr(distance), MistConstantUtils.converObjToStr(orderLeadTime), MistConstantUtils.converObjToStr(shopType), MistConstantUtils.converObjToStr(restaurantId), MistConstantUtils.converObjToStr(authorType), VideoEleCardCommentViewHeaderDelegate.MODE_WHITE, new DeliciousCommentFragment.OnCommentNumberChanged() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1014224118);
                    ReportUtil.addClassCallTime(-1588316187);
                }

                @Override
                public void onNumberChange(int before, int current) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40000")) {
                        change.ipc$dispatch("40000", new Object[]{this, before, current});
                        return;
                    }
                    LifeTrackerUtils.trackLog("EmagexNearbyLifecycle", 3, "commentAction  before:" + before + ", current:" + current);
                    // Page components are told only when the count really changed, for example 4
                    // to 5; a repeat of 5 to 5 is only logged.
                    if (before != current && EmagexVideoDetailLifecycle.this.mLMagexContext != null && EmagexVideoDetailLifecycle.this.mLMagexContext.getMessageCenter() != null) {
                        HashMap params = new HashMap();
                        params.put("_retContentId", MistConstantUtils.converObjToNumber(contentId));
                        params.put("_retCommentNum", Integer.valueOf(current));
                        // The page message carries the content id and new count so the matching
                        // card can update its displayed number.
                        EmagexVideoDetailLifecycle.this.mLMagexContext.getMessageCenter().dispatch(Message2.createPage("on-message-delicious-rec-comment-change", params));
                    }
                }
            });
            // The fragment is shown only when the page context is a FragmentActivity; otherwise it
            // is built but never added.
            if (!(this.mLMagexContext == null || this.mLMagexContext.getContext() == null || !(this.mLMagexContext.getContext() instanceof FragmentActivity))) {
                FragmentManager supportFragmentManager = ((FragmentActivity) this.mLMagexContext.getContext()).getSupportFragmentManager();
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                // Removing any fragment already under this tag in the same transaction keeps at
                // most one comment sheet per tag, so repeated clicks do not stack sheets.
                Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("VideoDetailsCommentFragment");
                if (findFragmentByTag != null) {
                    beginTransaction.remove(findFragmentByTag);
                }
                // Added to android.R.id.content so it covers the whole window;
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state.
                beginTransaction.add(android.R.id.content, instance, "VideoDetailsCommentFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any exception while building or adding the fragment is only logged, so a failed
            // comment sheet never crashes the page.
            LifeTrackerUtils.trackLog("EmagexNearbyLifecycle", 3, "CommentAction 显示fragment异常");
        }
    }

    /**
     * Adds nothing beyond the base handling of the response.
     */
    @Override
    public void onRequestResponse(ApiResponse requestResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39950")) {
            change.ipc$dispatch("39950", new Object[]{this, requestResult});
            return;
        }
        super.onRequestResponse(requestResult);
    }

    /**
     * Trims the child cards of "eleme_delicious_detail_video" so the list starts at the card whose
     * contentId matches the one in the request's bizInfos.
     */
    @Override
    public void onAssemblePageData(PageModel2 pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39900")) {
            change.ipc$dispatch("39900", new Object[]{this, pageData});
            return;
        }
        super.onAssemblePageData(pageData);
        try {
            // Reading the content id assumes bizInfos is a JSONObject at this point; any failure
            // along this chain is caught below and leaves the page data unchanged.
            String contentId = ((JSONObject) pageData.getResponse().getRequestParams().get("data")).getJSONObject("bizInfos").getString("contentId");
            if (!TextUtils.isEmpty(contentId)) {
                // keep only the video cards starting from the requested content
                ArrayList arrayList = new ArrayList();
                try {
                    List<me.ele.android.lmagex.model.CardModel> childCardList = pageData.getCardModelByName("eleme_delicious_detail_video").getChildCardList();
                    boolean found = false;
                    for (int i = 0; i < childCardList.size(); i++) {
                        try {
                            // found stays true once set, so every later card is kept: ids [A, B,
                            // C, D] with requested C leave [C, D].
                            if (contentId.equals(childCardList.get(i).getFields().getString("contentId"))) {
                                found = true;
                            }
                            // A card whose fields throw is skipped on its own and does not stop
                            // the loop.
                            if (found) {
                                arrayList.add(childCardList.get(i));
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }
                // When no card matches, the list is empty and the original children are kept
                // rather than cleared.
                if (arrayList.size() > 0) {
                    pageData.getCardModelByName("eleme_delicious_detail_video").setChildCardList(arrayList);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clears the pending flag before telling the host, so the later onLayoutComplete calls for the
     * same render do not notify it again.
     */
    @Override
    public void onFirstLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39925")) {
            change.ipc$dispatch("39925", new Object[]{this});
            return;
        }
        super.onFirstLayoutComplete();
        this.needPostFirstLayout = false;
        if (this.mLMagexContext.getLifecycleOwner() != null && (this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) {
            VideoDetailsLifecycleCallback callback = ((IEmagexVideoDetails) this.mLMagexContext.getLifecycleOwner()).getCallback();
            if (callback != null) {
                callback.onFirstPageLayoutComplete();
            }
        }
    }

    /**
     * Forwards to onFirstLayoutComplete only while a render success has not yet been followed by a
     * first-layout notification.
     */
    @Override
    public void onLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39928")) {
            change.ipc$dispatch("39928", new Object[]{this});
            return;
        }
        super.onLayoutComplete();
        if (this.needPostFirstLayout) {
            onFirstLayoutComplete();
        }
    }

    /**
     * Before the default error view is built, the host's foodie content is reset with null and it
     * is told of a network error with an empty message.
     */
    @Override
    public View provideErrorView(PageContext2 magexContext, ViewGroup viewGroup, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39954")) {
            return (View) change.ipc$dispatch("39954", new Object[]{this, magexContext, viewGroup, throwable});
        }
        VideoDetailsLifecycleCallback hostCallback = getHostCallback();
        if (hostCallback != null) {
            hostCallback.onRefreshFoodie(null);
            hostCallback.networkError("");
        }
        return super.provideErrorView(magexContext, viewGroup, throwable);
    }

    /**
     * Adds nothing beyond the base page-data loading.
     */
    @Override
    public void onLoadPageData(PageStateModel multiSelectIngredient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39932")) {
            change.ipc$dispatch("39932", new Object[]{this, multiSelectIngredient});
            return;
        }
        super.onLoadPageData(multiSelectIngredient);
    }

    /**
     * Returns the owner's callback only when the lifecycle owner is an IEmagexVideoDetails;
     * otherwise, or when the owner returns none, the result is null.
     */
    private VideoDetailsLifecycleCallback getHostCallback() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "39881")) {
            return (this.mLMagexContext.getLifecycleOwner() == null || !(this.mLMagexContext.getLifecycleOwner() instanceof IEmagexVideoDetails)) ? null : ((IEmagexVideoDetails) this.mLMagexContext.getLifecycleOwner()).getCallback();
        }
        return (VideoDetailsLifecycleCallback) change.ipc$dispatch("39881", new Object[]{this});
    }

    /**
     * Marks a first layout as pending and passes the video card's extend-block "taskInfo" to the
     * host.
     */
    @Override
    public void onPageRenderSuccess(PageStateModel multiSelectIngredient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39936")) {
            change.ipc$dispatch("39936", new Object[]{this, multiSelectIngredient});
            return;
        }
        super.onPageRenderSuccess(multiSelectIngredient);
        this.needPostFirstLayout = true;
        // Looked up by id here, while onAssemblePageData looks the same name up by name; a missing
        // card or host skips the refresh entirely.
        me.ele.android.lmagex.model.CardModel cardModelById = multiSelectIngredient.getPageModel().getCardModelById("eleme_delicious_detail_video");
        VideoDetailsLifecycleCallback hostCallback = getHostCallback();
        if (cardModelById != null && hostCallback != null) {
            Object taskInfo;
            // Without an extend block the host still gets onRefreshFoodie(null), and null is what
            // gets logged.
            if (cardModelById.getExtendBlock() != null) {
                taskInfo = cardModelById.getExtendBlock().get("taskInfo");
                hostCallback.onRefreshFoodie(taskInfo);
            } else {
                hostCallback.onRefreshFoodie(null);
                taskInfo = null;
            }
            LifeTrackerUtils.trackLog("EmagexNearbyLifecycle", 3, "onPageRenderSuccess taskInfo：" + taskInfo);
        }
    }

    /**
     * Returns the body renderer's container view when it is a RecyclerView, and null when no
     * renderer exists or the view is of another type.
     */
    public RecyclerView getPageContainerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39891")) {
            return (RecyclerView) change.ipc$dispatch("39891", new Object[]{this});
        } else if (this.mLMagexContext.getPageRendererImpl() == null) {
            return null;
        } else {
            me.ele.android.lmagex.render.CardContainer container = this.mLMagexContext.getPageRendererImpl().getBodyRenderer();
            if (!(container.getContainerView() instanceof RecyclerView)) {
                return null;
            }
            return (RecyclerView) container.getContainerView();
        }
    }

    /**
     * Sends the same event two ways: as a page message to components in this page, and as a local
     * broadcast to native receivers in the app process.
     */
    public void sendMsg(String str, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39963")) {
            change.ipc$dispatch("39963", new Object[]{this, str, map});
            return;
        }
        this.mLMagexContext.getMessageCenter().dispatch(Message2.createPage(str, map));
        // The broadcast action equals the message name and the map rides in the "params" extra, so
        // receivers filter on the same string the page uses.
        Intent intent = new Intent(str);
        intent.putExtra("params", (Serializable) map);
        LocalBroadcastManager.getInstance(this.mLMagexContext.getContext()).sendBroadcast(intent);
    }
}
