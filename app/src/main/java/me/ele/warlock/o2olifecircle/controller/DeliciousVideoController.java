/*
 * Drives a Mist-rendered video card through four named node actions: praise toggling, and showing,
 * hiding or submitting the dislike overlay. Praise updates hasPraised and praiseNum in template
 * state at once, then fires an mtop request whose result is only logged, apart from a vibration
 * after a successful praise. Showing the overlay registers the controller's single
 * ShowDislikeReceiver on the local broadcast bus and then broadcasts MIST_ACTION_HIDE_DISLIKE with
 * this card's blockTitle and sort_index, so other open cards in the same block close theirs.
 * Hiding, submitting a dislike, the view detaching from its window, or receiving another card's
 * broadcast unregisters that receiver again.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UserService;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.CommonResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

/**
 * One controller per MistItem; the actions and the receiver are inner classes so they share
 * mistItem, updateState and the single mDislikeReceiver.
 */
public class DeliciousVideoController extends O2OItemController {

    private final String LOG_TAG = "DeliciousVideoController";

    /**
     * Keys read from event data and written back into template state; the template must use the
     * same names for the bindings to see the new values.
     */
    private final String KEY_HAS_PRAISE = "hasPraised";
    private final String KEY_PRAISENUM = "praiseNum";
    private final String KEY_CONTENT_ID = "contentId";
    private final String KEY_SHOW_DISLIKE = "showDislikeView";

    /**
     * Created once in the constructor and reused on every show; its nodeEvent field is overwritten
     * by each ShowDislikeAction call.
     */
    private ShowDislikeReceiver mDislikeReceiver;

    public DeliciousVideoController(MistItem mistItem) {
        super(mistItem);

        // The template refers to these actions by the string each one returns from name().
        registerAction(new PraiseAction());
        registerAction(new ShowDislikeAction());
        registerAction(new DelDislikeAction());
        registerAction(new HideDislikeAction());

        mDislikeReceiver = new ShowDislikeReceiver();
    }

    /**
     * Bound to clickPraise; flips the praise state locally and sends the matching praise or cancel
     * request.
     */
    public class PraiseAction implements NodeAction {
        private PraiseAction() {
        }

        @Override
        public String name() {
            return "clickPraise";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String actionData, Object eventData) {
            // A logged-out user is sent to login and nothing else happens: no state change and no
            // request.
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(nodeEvent.view.getContext());
                return;
            }

            // Event data must be a Map carrying hasPraised, praiseNum and contentId; any other
            // type is ignored.
            if (!(eventData instanceof Map)) {
                return;
            }

            Map serviceMap = (Map) eventData;

            // Only 0 counts as not praised. Example: hasPraised 0 and praiseNum 12 send a praise
            // and set state to 1 and 13; hasPraised 1 and praiseNum 13 send a cancel and set 0 and
            // 12.
            int hasPraised = (int) serviceMap.get(KEY_HAS_PRAISE);
            int praiseNum = (int) serviceMap.get(KEY_PRAISENUM);
            Object idData = serviceMap.get(KEY_CONTENT_ID);
            int newHasPraise = 0;
            if (hasPraised == 0) {
                doPraise(idData);
                newHasPraise = 1;
                praiseNum++;
            } else {
                undoPraise(idData);
                praiseNum--;
            }

            // State changes before the request finishes, and the failure callbacks only log, so
            // the card keeps the new count even if the server call fails.
            TemplateObject obj = new TemplateObject();
            obj.put(KEY_HAS_PRAISE, newHasPraise);
            obj.put(KEY_PRAISENUM, praiseNum);
            updateState(nodeEvent, obj);

            // The scale animation plays only when praising, never when cancelling.
            View praiseView = mistItem.getViewById("iv_praise");

            if (praiseView != null && newHasPraise == 1) {
                // post runs the animation from the view's message queue after invoke returns. Both
                // axes scale 1 to 2 and back to 1 over 500 ms.
                praiseView.post(new Runnable() {
                    @Override
                    public void run() {
                        PropertyValuesHolder pv1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f);
                        PropertyValuesHolder pv2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f);
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(praiseView, pv1, pv2);
                        animator.setDuration(500).start();
                    }
                });
            }

        }

        /**
         * Fire-and-forget praise request; the id is turned into a string with "" +, so a null id
         * is sent as "null". Success triggers a vibration.
         */
        private void doPraise(Object contentId) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞了, contentId:" + contentId);

            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.praise.praiseContent")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addParam("contentId", "" + contentId)
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }

                        @Override
                        public void onSuccess(CommonResponse.Bean data) {
                            CommonUtils.doVibrateAfterPraise(BaseApplication.get());
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int code, String status, String message) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }
                    }, CommonResponse.class);
        }

        /**
         * Cancel request on its own endpoint; its callbacks only log, with no vibration on
         * success.
         */
        private void undoPraise(Object contentId) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消点赞了, contentId:" + contentId);

            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.praise.CancelPraiseContent")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addParam("contentId", "" + contentId)
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }

                        @Override
                        public void onSuccess(CommonResponse.Bean data) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int code, String status, String message) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }
                    }, CommonResponse.class);
        }
    }


    /**
     * Bound to doShowDislikeView; opens this card's overlay and tells the other cards to close
     * theirs.
     */
    public class ShowDislikeAction implements NodeAction {
        private ShowDislikeAction() {
        }

        @Override
        public String name() {
            return "doShowDislikeView";
        }

        @Override
        public void invoke(final NodeEvent nodeEvent, final String actionData, final Object eventData) {

            // The tag marks that a detach listener is already installed on this view, so repeated
            // shows do not stack listeners. On detach the listener unregisters the shared
            // receiver.
            if (nodeEvent.view.getTag(R.id.ll_dislike) == null) {
                nodeEvent.view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver onWindowDetached 取消监听");
                        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(mDislikeReceiver);
                    }
                });

                nodeEvent.view.setTag(R.id.ll_dislike, mDislikeReceiver);
            }

            // The receiver reads card data and state through whichever event set it last.
            mDislikeReceiver.nodeEvent = nodeEvent;

            // Registration comes before the send, so this card also receives its own broadcast;
            // the receiver drops it because the sort_index values match.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MIST_ACTION_HIDE_DISLIKE");
            LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).registerReceiver(mDislikeReceiver, intentFilter);

            Intent dissmissDislikeIntent = new Intent("MIST_ACTION_HIDE_DISLIKE");

            // Extras come from bizData when it is a JSONObject; a missing key is simply left off,
            // and receivers then read null for it.
            if (nodeEvent.context.item.getBizData() != null && nodeEvent.context.item.getBizData() instanceof JSONObject) {
                Object indexObj = ((JSONObject) nodeEvent.context.item.getBizData()).get("sort_index");
                Object blockTitleObj = ((JSONObject) nodeEvent.context.item.getBizData()).get("blockTitle");

                if (blockTitleObj != null) {
                    dissmissDislikeIntent.putExtra("blockTitle", blockTitleObj.toString());
                }

                if (indexObj != null) {
                    dissmissDislikeIntent.putExtra("sort_index", indexObj.toString());
                }
            }
            // LocalBroadcastManager queues delivery to the main thread, so the state update below
            // is applied before any receiver runs.
            LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).sendBroadcast(dissmissDislikeIntent);

            TemplateObject obj = new TemplateObject();
            obj.put(KEY_SHOW_DISLIKE, true);
            updateState(nodeEvent, obj);

        }
    }

    /**
     * Bound to doHideDislikeView; stops listening for other cards and closes the overlay.
     */
    public class HideDislikeAction implements NodeAction {
        private HideDislikeAction() {
        }

        @Override
        public String name() {
            return "doHideDislikeView";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String actionData, Object eventData) {

            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver HideDislikeAction");

            LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);

            TemplateObject obj = new TemplateObject();
            obj.put(KEY_SHOW_DISLIKE, false);
            updateState(nodeEvent, obj);
        }
    }


    /**
     * Bound to doDislikeAction; sends the ignore or report request for the chosen option and asks
     * listeners to delete the card.
     */
    public class DelDislikeAction implements NodeAction {
        private DelDislikeAction() {
        }

        @Override
        public String name() {
            return "doDislikeAction";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String actionData, Object eventData) {
            // When logged out, the overlay is closed and the receiver removed before going to
            // login, so no request is sent.
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "DelDislikeAction 隐藏蒙层");

                LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);

                TemplateObject obj = new TemplateObject();
                obj.put(KEY_SHOW_DISLIKE, false);
                updateState(nodeEvent, obj);

                CommonUtils.gotoLoginActivity(nodeEvent.view.getContext());

                return;
            }

            // The event's index picks the option: 0 means ignore, and any other value means
            // report.
            if (eventData != null && eventData instanceof Map) {
                doNetworkOpertation(nodeEvent, (Integer) ((Map) eventData).get("index"));
            }

            // The receiver is removed whenever bizData is a JSONObject, but the delete broadcast
            // goes out only if blockTitle and sort_index are both present.
            if (nodeEvent.context.item.getBizData() != null && nodeEvent.context.item.getBizData() instanceof JSONObject) {
                Object indexObj = ((JSONObject) nodeEvent.context.item.getBizData()).get("sort_index");
                Object blockTitleObj = ((JSONObject) nodeEvent.context.item.getBizData()).get("blockTitle");

                LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);

                if (blockTitleObj == null || indexObj == null) {
                    return;
                }

                // Carries the same two keys as the hide broadcast so listeners can identify which
                // card to remove.
                Intent delDislikeIntent = new Intent("mist_action_delete_dislike");
                delDislikeIntent.putExtra("sort_index", indexObj.toString());
                delDislikeIntent.putExtra("blockTitle", blockTitleObj.toString());
                LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).sendBroadcast(delDislikeIntent);
            }
        }

        /**
         * Sends the feedback request only when bizData is a JSONObject and otherwise logs an
         * error; the click is tracked only after a request is sent.
         */
        private void doNetworkOpertation(NodeEvent nodeEvent, int index) {
            if (nodeEvent.context.item.getBizData() != null && nodeEvent.context.item.getBizData() instanceof JSONObject) {
                BaseApplication.getInstance(UserService.class).getUserId();

                Object idData = ((JSONObject) nodeEvent.context.item.getBizData()).get(KEY_CONTENT_ID);

                String principalType = "VIDEO";
                String userType = "UNKNOWN";
                // Index 0 gives IGNORE for interactType and reason and the ignoreContent API; for
                // example, index 1 gives REPORT and the reportContent API.
                String interType = (index == 0) ? "IGNORE" : "REPORT";
                String reason = (index == 0) ? "IGNORE" : "REPORT";

                String apiName = (index == 0) ?
                        "mtop.alsc.contentinteract.client.inactive.ignoreContent" :
                        "mtop.alsc.contentinteract.client.inactive.reportContent";

                String blockTitle = ((JSONObject) nodeEvent.context.item.getBizData()).getString("blockTitle");
                // blockTitle is compared against two fixed titles to pick the follow-feed or
                // video-feed scene code; any other title, including null, falls through to
                // ELE_TAB_ZX_FEED.
                String sceneCode = "关注".equals(blockTitle) ? "ELE_TAB_FOLLOW_FEED" : "附近".equals(blockTitle) ? "ELE_TAB_VIDEO_FEED" : "ELE_TAB_ZX_FEED";

                NetWorkUtil.makeBuilder()
                        .setApiName(apiName)
                        .setVersion("1.0")
                        .setNeedEncode(false)
                        .setNeedSession(false)
                        .addParam("contentId", "" + idData)
                        .addParam("reason", reason)
                        .addParam("principalType", principalType)
                        .addParam("interactType", interType)
                        .addParam("sceneCode", sceneCode)
                        .addParam("userType", userType)
                        .buildMtop()
                        .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                            @Override
                            public void onStart() {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "负反馈 onStart");
                            }

                            @Override
                            public void onSuccess(CommonResponse.Bean data) {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "负反馈成功");
                            }

                            @Override
                            public void onFail(int code, String status, String message) {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "负反馈失败");
                            }
                        }, CommonResponse.class);

                trackClickEvent(nodeEvent, index);
            } else {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "负反馈数据异常，doNetworkOpertation");
            }
        }

        /**
         * Builds the click-tracking arguments from bizData. Every missing value becomes an empty
         * string except block_title, which is stored as read.
         */
        private void trackClickEvent(NodeEvent nodeEvent, int index) {
            Object contentId = ((JSONObject) nodeEvent.context.item.getBizData()).get("contentId");
            String blockTitle = ((JSONObject) nodeEvent.context.item.getBizData()).getString("blockTitle");
            Object ubiData = ((JSONObject) nodeEvent.context.item.getBizData()).get("author");
            Object trackMap = ((JSONObject) nodeEvent.context.item.getBizData()).get("trackMap");
            Object index2 = ((JSONObject) nodeEvent.context.item.getBizData()).get("sort_index");
            // An Integer sort_index is shifted from 0-based to 1-based, so 4 is reported as 5; any
            // other type is passed through unchanged via toString.
            if (index2 != null && index2 instanceof Integer) {
                index2 = ((Integer) index2).intValue() + 1;
            }

            Object resIdData = ((JSONObject) nodeEvent.context.item.getBizData()).get("shop");

            Object havanaId = null;
            Object utype = null;
            Object restId = null;

            // The author id and type come from the author map, and restaurant_id comes from the
            // shop map's id; non-map values leave them empty.
            if (ubiData != null && ubiData instanceof Map) {
                havanaId = ((Map) ubiData).get("havanaId");
                utype = ((Map) ubiData).get("type");
            }

            if (resIdData != null && resIdData instanceof Map) {
                restId = ((Map) resIdData).get("id");
            }

            Object rankObj = ((JSONObject) nodeEvent.context.item.getBizData()).get("rankId");

            Map<String, String> args = new HashMap<>();
            args.put("block_title", blockTitle);
            args.put("card_type", "6");
            args.put("avid", contentId == null ? "" : "" + contentId);
            args.put("author_id", havanaId == null ? "" : "" + havanaId);
            args.put("author_type", utype == null ? "" : "" + utype);
            args.put("rank_id", rankObj == null ? "" : "" + rankObj);
            args.put("content", (trackMap == null) ? "" : trackMap.toString());
            args.put("index", (index2 == null) ? "" : index2.toString());
            args.put("restaurant_id", (restId == null) ? "" : restId.toString());

            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "index:" + index
                    + ", blockTile=" + blockTitle
                    + ", avid=" + contentId
                    + ", author_id=" + havanaId
                    + ", authorType=" + utype
                    + ", rank_id=" + rankObj
                    + ", content=" + trackMap
                    + ", index=" + index2
                    + ", restaurant_id=" + restId);

            // The same index rule as the request applies: 0 is tracked as Uninterested and
            // anything else as Report, both under the c47653 block.
            if (index == 0) {
                UTTrackerUtil.trackClick("a13.b18898.c47653.Uninterested", args, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c47653";
                    }

                    @Override
                    public String getSpmd() {
                        return "Uninterested";
                    }
                });
            } else {
                UTTrackerUtil.trackClick("a13.b18898.c47653.Report", args, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c47653";
                    }

                    @Override
                    public String getSpmd() {
                        return "Report";
                    }
                });
            }
        }

    }

    /**
     * Listens for MIST_ACTION_HIDE_DISLIKE and closes this card's overlay when another card in the
     * same block opens its own.
     */
    public class ShowDislikeReceiver extends BroadcastReceiver {
        public NodeEvent nodeEvent;

        private ShowDislikeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // If the card's view is no longer attached, the receiver unregisters itself and
            // ignores the broadcast.
            if (!nodeEvent.view.isAttachedToWindow()) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver出错了");
                LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);
                return;
            }

            String intentIndex = intent.getStringExtra("sort_index");
            String intentTitle = intent.getStringExtra("blockTitle");

            // Both stay null unless bizData is a JSONObject; a null curIndex makes the card ignore
            // every broadcast.
            String curTitle = null;
            String curIndex = null;

            if (nodeEvent.context.item.getBizData() != null && nodeEvent.context.item.getBizData() instanceof JSONObject) {
                curTitle = ((JSONObject) nodeEvent.context.item.getBizData()).getString("blockTitle");
                curIndex = ((JSONObject) nodeEvent.context.item.getBizData()).getString("sort_index");
            }

            // Reads whether this card's overlay is currently open; only an open overlay is closed.
            Object showDislikeView = nodeEvent.context.item.getState().getValueAt(KEY_SHOW_DISLIKE);

            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver"
                            + " curTitle:" + curTitle
                            + ", curIndex:" + curIndex
                            + ", intentIndex:" + intentIndex
                            + ", intentTitle:" + intentTitle
                            + ", showDislikeView:" + showDislikeView
            );

            // Hide this card's dislike layer when another card in the same block shows its own
            if (((TextUtils.isEmpty(curTitle)) || curTitle.equals(intentTitle))
                    && !TextUtils.isEmpty(curIndex)
                    && !curIndex.equals(intentIndex)
                    && (showDislikeView != null && (boolean) showDislikeView)
                    ) {
                // Example: card A in block "x" at index "2" is open and card B sends "x" and "5".
                // The titles match, "2" differs from "5" and the state is true, so A closes and
                // unregisters. B's own copy, "5" against "5", is ignored. An empty curTitle
                // matches any block.
                TemplateObject obj = new TemplateObject();
                obj.put(KEY_SHOW_DISLIKE, false);
                updateState(nodeEvent, obj);
                LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);
            }

        }
    }
}
