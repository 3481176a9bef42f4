/*
 * Toggles a like on a person-center video card through a single Mist action. After a login check,
 * it reads the current like flag, the like count and the content id from the payload. It then
 * sends a praise or cancel-praise mtop request. Without waiting for the response it writes the
 * flipped flag and the adjusted count back through updateState. Only when liking, it also plays a
 * short scale animation on the iv_praise view. A successful praise response adds a vibration, and
 * a failed request only logs, so the shown state is not rolled back.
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
import me.ele.UserService;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.CommonResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class PersonCenterVideoController extends O2OItemController {
    private final String LOG_TAG = "DeliciousVideoController";
    private final String KEY_HAS_PRAISE = "hasPraised";
    private final String KEY_PRAISENUM = "praiseNum";
    private final String KEY_CONTENT_ID = "contentId";

    public PersonCenterVideoController(MistItem item) {
        super(item);
        registerAction(new PraiseAction());
    }


    public class PraiseAction implements NodeAction {

        private PraiseAction() {}

        @Override
        public void invoke(NodeEvent e, String s, Object o) {
            UserService userService = BaseApplication.getInstance(UserService.class);
            if (!userService.isLogin()) {
                CommonUtils.gotoLoginActivity(e.view.getContext());
                return;
            }
            if (!(o instanceof Map)) {
                return;
            }
            Map oMap = (Map) o;
            // hasPraised and praiseNum must both be Integers in the payload; a missing value or
            // another type throws when the cast unboxes it.
            int hasPraised = (int) oMap.get(KEY_HAS_PRAISE);
            int praiseNum = (int) oMap.get(KEY_PRAISENUM);
            Object contentId = oMap.get(KEY_CONTENT_ID);
            int newPraise = 0;
            // Only 0 counts as not yet liked, and any other value cancels. For example, hasPraised
            // 0 with praiseNum 9 sends a praise and writes 1 and 10; hasPraised 1 with praiseNum
            // 10 sends a cancel and writes 0 and 9.
            if (hasPraised == 0) {//点赞
                doPraise(contentId);
                newPraise = 1;//改状态用
                ++praiseNum;
            } else {//取消点赞
                undoPraise(contentId);
                --praiseNum;
            }

            // The template is updated right after the request is issued, before any response, so
            // the shown count and flag are optimistic.
            TemplateObject templateObject = new TemplateObject();
            templateObject.put(KEY_HAS_PRAISE, newPraise);
            templateObject.put(KEY_PRAISENUM, praiseNum);
            updateState(e, templateObject);

            // The animation is skipped when the template has no view with id iv_praise or when the
            // tap was a cancel.
            final View praiseView = mistItem.getViewById("iv_praise");
            if (praiseView != null && newPraise == 1) {//点赞动画
                // post queues the animation on the view's UI thread. The view scales from 1 to 2
                // and back to 1 on both axes over 500 ms.
                praiseView.post(new Runnable() {
                    @Override
                    public void run() {
                        PropertyValuesHolder praiseX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2.0f, 1.0f);
                        PropertyValuesHolder praiseY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.0f, 1.0f);
                        ObjectAnimator.ofPropertyValuesHolder(praiseView, praiseX, praiseY).setDuration(500).start();
                    }
                });
            }
        }

        /**
         * Sends the praise request with contentId as a string. Only a successful callback
         * vibrates, using the application context, so a failed praise gives no haptic feedback.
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
                        public void onSuccess(CommonResponse.Bean bean) {
                            CommonUtils.doVibrateAfterPraise(BaseApplication.get());
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage, String errorDetail) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }

                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }
                    }, CommonResponse.class);
        }

        /**
         * Sends the cancel-praise request with contentId as a string. Every callback here only
         * logs, with no vibration or state change.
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
                        public void onSuccess(CommonResponse.Bean bean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage, String errorDetail) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }

                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }
                    }, CommonResponse.class);
        }

        @Override
        public String name() {
            return "clickPraise";
        }
    }
}
