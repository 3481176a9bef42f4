/*
 * Drives the "not interested" (dislike) prompt of a Mist template item through three actions and
 * one local broadcast receiver. Showing the prompt registers the receiver, stores the triggering
 * event in it and broadcasts MIST_ACTION_HIDE_DISLIKE with this item's sort_index and blockTitle,
 * so other items of the same block close their open prompts. Hiding or deleting unregisters the
 * receiver, and deleting also broadcasts mist_action_delete_dislike for listeners elsewhere.
 * Whether the prompt is visible lives in the item state under showDislikeView and changes only
 * through updateState.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

/**
 * 不感兴趣模板处理
 */
public class SingleItemController extends O2OItemController {

    private final String LOG_TAG = "SingleItemController";
    private final String KEY_SHOW_DISLIKE = "showDislikeView";
    /**
     * One receiver shared by all three actions and by the detach listener; every register and
     * unregister call in this file targets this instance, so a hide, delete or window detach on
     * any path stops it for all of them.
     */
    private ShowDislikeReceiver mDislikeReceiver;

    public SingleItemController(MistItem item) {
        super(item);
    }

    //这里写Action的策略实现
    public class ShowDislikeAction implements NodeAction {

        private ShowDislikeAction() {
        }

        /**
         * Must run before the receiver can get a broadcast, because it stores the event the
         * receiver reads. The receiver is registered before the hide broadcast is sent, so this
         * item also gets its own broadcast; its sort_index then matches and its prompt stays open.
         */
        @Override
        public void invoke(NodeEvent event, String action, Object args) {

            // The view tag marks that a detach listener is already attached, so repeated taps on
            // the same view add only one listener; the tag is set right after adding it.
            if (event.view.getTag(R.id.kb_mist_post_dislike_receiver) == null) {
                event.view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {

                    }

                    @Override
                    public void onWindowDetached() {
                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver onWindowDetached 取消监听");
                        // When the view leaves its window the receiver is unregistered, so a
                        // detached view no longer reacts to hide broadcasts.
                        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(mDislikeReceiver);
                    }
                });
                event.view.setTag(R.id.kb_mist_post_dislike_receiver, mDislikeReceiver);
            }

            //监听 MIST_ACTION_HIDE_DISLIKE
            mDislikeReceiver.nodeEvent = event;
            // Registration runs on every show, not just the first, so a receiver dropped by hide,
            // delete or detach becomes active again.
            IntentFilter filter = new IntentFilter();
            filter.addAction("MIST_ACTION_HIDE_DISLIKE");
            LocalBroadcastManager.getInstance(event.view.getContext()).registerReceiver(mDislikeReceiver, filter);

            //通知其他视图，附带当前数据的 sort_index 和 blockTitle
            Intent intent = new Intent("MIST_ACTION_HIDE_DISLIKE");
            // Each field goes into the intent only if the JSON biz data has it; a missing one is
            // read as null by the receiving side.
            if (event.context.item.getBizData() != null && event.context.item.getBizData() instanceof JSONObject) {
                Object sortIndex = ((JSONObject) event.context.item.getBizData()).get("sort_index");
                Object blockTitle = ((JSONObject) event.context.item.getBizData()).get("blockTitle");
                if (blockTitle != null) {
                    intent.putExtra("blockTitle", blockTitle.toString());
                }
                if (sortIndex != null) {
                    intent.putExtra("sort_index", sortIndex.toString());
                }
            }
            LocalBroadcastManager.getInstance(event.view.getContext()).sendBroadcast(intent);

            // LocalBroadcastManager delivers sendBroadcast later on the main thread, so this state
            // change to true happens before any receiver runs.
            TemplateObject map = new TemplateObject();
            map.put(KEY_SHOW_DISLIKE, true);
            updateState(event, map);
        }

        @Override
        public String name() {
            // Action name by which the template triggers showing the prompt.
            return "doShowDislikeView";
        }
    }

    /**
     * 隐藏不感兴趣提示
     */
    public class HideDislikeAction implements NodeAction {

        private HideDislikeAction() {
        }

        @Override
        public void invoke(NodeEvent event, String action, Object args) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver HideDislikeAction");
            // Listening stops before the prompt is hidden, since a closed prompt has nothing left
            // to close on later broadcasts.
            LocalBroadcastManager.getInstance(event.view.getContext()).unregisterReceiver(mDislikeReceiver);
            TemplateObject map = new TemplateObject();
            map.put(KEY_SHOW_DISLIKE, false);
            updateState(event, map);
        }

        @Override
        public String name() {
            return "doHideDislikeView";
        }
    }

    /**
     * 删除不感兴趣的对应数据
     */
    public class DelDislikeAction implements NodeAction {

        private DelDislikeAction() {
        }

        @Override
        public void invoke(NodeEvent event, String action, Object args) {
            // Stays -1 when args is not a Map.
            int showIndex = -1;
            if (args != null && args instanceof Map) {//操作的子view的下标
                // The index entry must be an Integer: another type fails the cast, and a missing
                // entry fails unboxing with a NullPointerException.
                showIndex = (Integer) ((Map) args).get("index");
            }
            if (event.context.item.getBizData() != null && event.context.item.getBizData() instanceof JSONObject) {
                Object objIndex = ((JSONObject) event.context.item.getBizData()).get("sort_index");
                Object objTitle = ((JSONObject) event.context.item.getBizData()).get("blockTitle");

                // The receiver is dropped whenever the biz data is a JSONObject, even when the
                // delete broadcast below is skipped.
                LocalBroadcastManager.getInstance(event.view.getContext()).unregisterReceiver(mDislikeReceiver);
                // The delete broadcast needs both sort_index and blockTitle; with either missing
                // nothing is sent. The kb_mist_index tag of the convert view is read only for the
                // log line.
                if (objTitle != null && objIndex != null) {
                    Object curIndex = event.context.item.getConvertView().getTag(R.id.kb_mist_index);
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "DelDislikeAction objIndex:" + objIndex + ", objTitle:" + objTitle + ",index:" + curIndex);
                    //发送广播
                    Intent intent = new Intent("mist_action_delete_dislike");
                    intent.putExtra("sort_index", objIndex.toString());
                    intent.putExtra("blockTitle", objTitle.toString());
                    LocalBroadcastManager.getInstance(event.view.getContext()).sendBroadcast(intent);
                }
            }
        }

        @Override
        public String name() {
            return "doDislikeAction";
        }
    }

    public class ShowDislikeReceiver extends BroadcastReceiver {

        /**
         * Set by the show action before each registration; onReceive dereferences it, so it must
         * be set before any broadcast arrives.
         */
        public NodeEvent nodeEvent;

        private ShowDislikeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only an attached view may change its prompt; a detached one just unregisters the
            // receiver.
            if (nodeEvent.view.isAttachedToWindow()) {
                String intentIndex = intent.getStringExtra("sort_index");
                String intentTitle = intent.getStringExtra("blockTitle");

                String curTitle = null;
                String curIndex = null;
                if (nodeEvent.context.item.getBizData() != null && nodeEvent.context.item.getBizData() instanceof JSONObject) {
                    curTitle = ((JSONObject) nodeEvent.context.item.getBizData()).getString("blockTitle");
                    curIndex = ((JSONObject) nodeEvent.context.item.getBizData()).getString("sort_index");
                }
                Object showDislikeView = nodeEvent.context.item.getState().getValueAt(KEY_SHOW_DISLIKE);

                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver curTitle:" + curTitle + ", curIndex:" + curIndex + ", intentIndex:" + intentIndex + ", intentTitle:" + intentTitle + ", showDislikeView:" + showDislikeView);
                // Closes this prompt when the broadcast comes from another item of the same block:
                // titles must match, or this item has no title, and this item's non-empty
                // sort_index must differ. Example: this item has blockTitle X and sort_index 5
                // with the prompt open; a broadcast with X and 3 closes it, while its own
                // broadcast with X and 5 does not. An empty own sort_index never closes.
                if ((TextUtils.isEmpty(curTitle) || curTitle.equals(intentTitle)) &&
                        (!TextUtils.isEmpty(curIndex) && !curIndex.equals(intentIndex))
                        ) {
                    //已切换数据，关闭不喜欢走起
                    if (showDislikeView != null && (boolean) showDislikeView) {
                        // Only an open prompt (state true) is closed, and only then is the
                        // receiver unregistered; a closed prompt keeps listening.
                        TemplateObject map = new TemplateObject();
                        map.put(KEY_SHOW_DISLIKE, false);
                        updateState(nodeEvent, map);

                        LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);
                    }
                }
            } else {
                //不应该到这里的
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShowDislikeReceiver出错了");
                LocalBroadcastManager.getInstance(nodeEvent.view.getContext()).unregisterReceiver(mDislikeReceiver);
            }
        }
    }

}
