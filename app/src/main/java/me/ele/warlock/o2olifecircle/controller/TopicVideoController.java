/*
 * Toggles a like ("praise") on a templated list item. The constructor registers one action, which
 * the template fires by the name "clickPraise". When fired, it sends guests to login; otherwise it
 * reads the current flag, count and content id from the event's map argument, flips the flag,
 * moves the count by one and sends a praise or cancel request. The new flag and count are written
 * back to the item's state at once, without waiting for the request, and a pop animation plays on
 * the praise icon only when the item becomes praised. The request callbacks only log, except that
 * a successful praise also vibrates.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.CommonResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class TopicVideoController extends O2OItemController {

    /**
     * Tag for every trackLog call made by both requests.
     */
    private final String LOG_TAG = "DeliciousVideoController";

    /**
     * 是否已经点赞过了
     */
    private final String KEY_HAS_PRAISE = "hasPraised";

    /**
     * 点赞数量
     */
    private final String KEY_PRAISENUM = "praiseNum";

    /**
     * 点赞的contentId 的 key
     */
    private final String KEY_CONTENT_ID = "contentId";


    public TopicVideoController(MistItem mistItem) {
        super(mistItem);
        // Registering here makes the action available as soon as the item controller exists.
        registerAction(new PraiseAction());
    }

    /**
     * 点赞
     */
    public class PraiseAction implements NodeAction {

        /**
         * Private, so the outer constructor creates the only instance.
         */
        private PraiseAction() {
        }

        @Override
        public String name() {
            // Must equal the action name the template binds to the click; a mismatch means the tap
            // does nothing.
            return "clickPraise";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            // The login check runs before any state change, so a guest's tap leaves flag and count
            // untouched and only opens login.
            if (!BaseApplication.getInstance(AccountService.class).isLoggedIn()) {
                CommonUtils.gotoLoginActivity(nodeEvent.view.getContext());
                return;
            }
            // A payload that is not a Map is ignored with no update.
            if (o instanceof Map) {
                Map map = (Map) o;
                // The unboxing cast requires the entry to be present and an Integer.
                int hasPraised = (int) map.get(KEY_HAS_PRAISE); // 是否已经点赞, 1: true, 0:false
                int praiseNum = (int) map.get(KEY_PRAISENUM); // 点赞数量
                Object contentId = map.get(KEY_CONTENT_ID); //点赞id

                // Example: hasPraised 0 and praiseNum 12 send a praise request and show 1 and 13;
                // tapping again sends a cancel and shows 0 and 12. Any nonzero flag takes the
                // cancel branch.
                if (hasPraised == 0) {
                    doPraise(contentId);
                    hasPraised = 1;
                    praiseNum++;
                } else {
                    undoPraise(contentId);
                    hasPraised = 0;
                    praiseNum--;
                }

                // Only flag and count go into the update; the content id stays as the template
                // already has it.
                TemplateObject tempData = new TemplateObject();
                tempData.put(KEY_HAS_PRAISE, hasPraised);
                tempData.put(KEY_PRAISENUM, praiseNum);


                // The state changes before the request returns, and because onFail only logs, the
                // shown state stays toggled whatever the server answers.
                updateState(nodeEvent, tempData);

                // If the item has no view with this id, the state still updates but nothing
                // animates.
                View view = mistItem.getViewById("iv_praise");

                if (view != null && hasPraised == 1) {
                    // post runs the animation later on the view's UI thread, after the current
                    // event handling finishes.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scale goes 1 to 2 to 1 on both axes over 500 ms, so the icon pops to
                            // double size and back.
                            final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f);
                            final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f);
                            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
                            objectAnimator.setDuration(500);
                            objectAnimator.start();
                        }
                    });
                }
            }

        }

        private void doPraise(Object objectId) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞了, contentId:" + objectId);
            // The id is turned into a string by concatenation, so any id type can be sent.
            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.praise.praiseContent")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addParam("contentId", "" + objectId)
                    .buildMtop().execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                @Override
                public void onSuccess(CommonResponse.Bean bean) {
                    // Vibration is only given for a successful praise, not for a cancel.
                    CommonUtils.doVibrateAfterPraise(BaseApplication.get());
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");

                }

                @Override
                public void onFail(int errorCode, String errorMessage, String errorMessageEx) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                }

                @Override
                public void onStart() {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                }
            }, CommonResponse.class);
        }


        private void undoPraise(Object objectId) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消点赞了, contentId:" + objectId);
            // Same request shape as doPraise but uses the cancel API; its callbacks only log.
            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.praise.CancelPraiseContent")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addParam("contentId", "" + objectId)
                    .buildMtop().execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                @Override
                public void onSuccess(CommonResponse.Bean bean) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                }

                @Override
                public void onFail(int errorCode, String errorMessage, String errorMessageEx) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                }

                @Override
                public void onStart() {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                }
            }, CommonResponse.class);
        }

    }

}
