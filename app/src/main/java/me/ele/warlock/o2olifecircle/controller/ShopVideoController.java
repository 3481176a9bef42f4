/*
 * Wires three user actions into a Mist template item: toggling a praise, fetching and opening a
 * share link, and opening a comment panel. The constructor registers one instance of each inner
 * action class. Each action's invoke reads its inputs from a Map payload carried by the node
 * event, then calls a network API or shows a fragment. Changed values go back to the template as a
 * TemplateObject passed to updateState on the same node event. Praise changes are written to the
 * template at once, while the network call runs in the background.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ui.LoadingDialog;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.fragment.DeliciousCommentFragment;
import me.ele.warlock.o2olifecircle.net.response.ShareLinkResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.CommonResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

/**
 * The inner actions are non-static, so each one reaches this controller's mistItem, updateState
 * and key constants through the enclosing instance.
 */
public class ShopVideoController extends O2OItemController {
    /**
     * Tag passed to every trackLog call in the three actions, so their debug lines can be filtered
     * together.
     */
    private final String LOG_TAG = "ShopVideoController";
    /**
     * Praise keys are used both to read the incoming payload and as the names written back into
     * template data, so a rename must happen on both sides at once.
     */
    private final String KEY_HAS_PRAISE = "hasPraised";
    private final String KEY_PRAISENUM = "praiseNum";
    private final String KEY_CONTENT_ID = "contentId";
    private final String KEY_HAVANAID = "havanaId";
    private final String KEY_TYPE = "type";
    private final String KEY_FOLLOW_STATE = "followState";

    /**
     * Handles the "clickPraise" event; the private constructor means only this controller creates
     * it.
     */
    public class PraiseAction implements NodeAction {
        private PraiseAction() {
        }

        @Override
        public String name() {
            return "clickPraise";
        }

        @Override
        public void invoke(NodeEvent pNodeEvent, String pName, Object pO) {
            // Logged-out users are sent to the login screen and the handler returns before reading
            // the payload, so no request goes out and the count does not change.
            if (!BaseApplication.getInstance(AccountService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(pNodeEvent.view.getContext());
                return;
            }
            // A payload that is not a Map is ignored without any update or request.
            if (pO instanceof Map) {
                // needPraise stays 0 unless a praise is made, so it always holds the new
                // hasPraised value sent to the template.
                int needPraise = 0;
                int hasPraised = (int) ((Map) pO).get(KEY_HAS_PRAISE);
                int praiseNum = (int) ((Integer) ((Map) pO).get(KEY_PRAISENUM));
                final Object contentId = ((Map) pO).get(KEY_CONTENT_ID);
                // Any nonzero hasPraised counts as praised. Example: hasPraised 0 and praiseNum 5
                // calls doPraise and sends hasPraised 1, praiseNum 6; hasPraised 1 and praiseNum 5
                // calls undoPraise and sends hasPraised 0, praiseNum 4.
                if (hasPraised == 0) {
                    doPraise(contentId);
                    praiseNum += 1;
                    needPraise = 1;
                } else {
                    undoPraise(contentId);
                    praiseNum -= 1;
                }
                // The template is updated before the request finishes, and neither request's
                // onFail changes it, so a failed call leaves the new state on screen.
                TemplateObject data = new TemplateObject();
                data.put(KEY_HAS_PRAISE, needPraise);
                data.put(KEY_PRAISENUM, praiseNum);
                updateState(pNodeEvent, data);
                //点赞动画
                final View praiseView = mistItem.getViewById("iv_praise");
                if (praiseView != null && needPraise == 1) {
                    // Posting queues the animation on the view's UI thread to run after the
                    // current event handling, so it starts after updateState has been called.
                    praiseView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both axes scale 1 to 2 and back to 1 over 500 ms, giving a single
                            // pulse that ends at the original size.
                            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f);
                            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f);
                            ObjectAnimator.ofPropertyValuesHolder(praiseView, holder1, holder2)
                                    .setDuration(500)
                                    .start();
                        }
                    });
                }
            }
        }

        /**
         * contentId is sent through string concatenation, so a null value goes out as the text
         * "null".
         */
        private void doPraise(Object contentId) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞了, contentId:" + contentId);
            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.praise.praiseContent")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addParam("contentId", contentId + "")
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                        @Override
                        public void onSuccess(CommonResponse.Bean pBean) {
                            // Vibration happens only on a successful praise, not when the request
                            // starts or fails.
                            CommonUtils.doVibrateAfterPraise(BaseApplication.get());
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int code, String errCode, String errMsg) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }

                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }
                    }, CommonResponse.class);
        }

        /**
         * Mirrors doPraise but calls the cancel API and does not vibrate on success.
         */
        private void undoPraise(Object contentId) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消点赞了, contentId:" + contentId);
            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.praise.CancelPraiseContent")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addParam("contentId", contentId + "")
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                        @Override
                        public void onSuccess(CommonResponse.Bean pBean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int code, String errCode, String errMsg) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }

                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }
                    }, CommonResponse.class);
        }
    }

    /**
     * Handles "doShareIt": it asks the server for a share link built from the item's fields, then
     * opens the returned URL through the router.
     */
    public class ShareAction implements NodeAction {
        private ShareAction() {
        }

        @Override
        public String name() {
            return "doShareIt";
        }

        @Override
        public void invoke(final NodeEvent pNodeEvent, String pName, Object pO) {
            // A new dialog is made for each tap. It is shown from onStart and dismissed in both
            // onSuccess and onFail.
            final LoadingDialog loadingDialog = new LoadingDialog(pNodeEvent.view.getContext());
            Object authorId = null;
            Object authorType = null;
            Object authorName = null;
            Object image = null;
            Object title = null;
            Object contentId = null;
            // Fields that are missing, or a payload that is not a Map, stay null and are sent as
            // empty strings below.
            if (pO instanceof Map) {
                authorId = ((Map) pO).get("authorId");
                authorType = ((Map) pO).get("authorType");
                authorName = ((Map) pO).get("authorName");
                image = ((Map) pO).get("image");
                title = ((Map) pO).get("title");
                contentId = ((Map) pO).get("contentId");
            }

            // Unlike the praise calls, this request sets encoding on; the type parameter is fixed
            // to "videoDetail".
            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.alsc.ele.content.client.sharelink.query")
                    .setVersion("1.0")
                    .setNeedEncode(true)
                    .setNeedSession(false)
                    .addParam("type", "videoDetail")
                    .addParam("authorId", authorId == null ? "" : authorId.toString())
                    .addParam("authorType", authorType == null ? "" : authorType.toString())
                    .addParam("authorName", authorName == null ? "" : authorName.toString())
                    .addParam("image", image == null ? "" : image.toString())
                    .addParam("title", title == null ? "" : title.toString())
                    .addParam("contentId", contentId == null ? "" : contentId.toString())
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<ShareLinkResponse.Bean>() {
                        @Override
                        public void onSuccess(ShareLinkResponse.Bean pBean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享成功");
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // The dialog is dismissed first, then the handler stops if the view
                            // has left the window, so no toast or navigation follows once the
                            // screen is gone.
                            if (!pNodeEvent.view.isAttachedToWindow()) {
                                return;
                            }
                            // A non-empty resultView is shown as a 1500 ms toast before the result
                            // URL is opened.
                            if (!TextUtils.isEmpty(pBean.resultView)) {
                                NaiveToast.makeText(pBean.resultView, 1500)
                                        .show();
                            }
                            UrlRouter.from(pNodeEvent.view.getContext(),
                                            pBean.result)
                                    .open();
                        }

                        @Override
                        public void onFail(int code, String errCode, String errMsg) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享失败");
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (!pNodeEvent.view.isAttachedToWindow()) {
                                return;
                            }
                            // A failure whose errCode equals "ANDROID_SYS_LOGIN_CANCEL" shows no
                            // toast; any other non-empty message is shown for 1500 ms.
                            if (!TextUtils.isEmpty(errMsg) &&
                                    !"ANDROID_SYS_LOGIN_CANCEL".equals(errCode)) {
                                NaiveToast.makeText(errMsg, 1500).show();
                            }
                        }

                        @Override
                        public void onStart() {
                            // Showing the dialog here ties it to the request's own start; the
                            // isShowing checks in the callbacks keep dismiss from running on a
                            // dialog that is not showing.
                            loadingDialog.show();
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享 onStart");
                        }
                    }, ShareLinkResponse.class);

        }
    }

    /**
     * Handles "doCommentIt": it shows a comment fragment over the activity and copies its
     * comment-count changes back into the template.
     */
    public class CommentAction implements NodeAction {
        private CommentAction() {
        }

        @Override
        public String name() {
            return "doCommentIt";
        }

        @Override
        public void invoke(final NodeEvent pNodeEvent, String pName, Object pO) {
            Object authorId = null;
            Object contentId = null;
            Object commentNum = null;
            if (pO != null && pO instanceof Map) {
                authorId = ((Map) pO).get("authorId");
                contentId = ((Map) pO).get("contentId");
                commentNum = ((Map) pO).get("commentNum");
            }

            try {
                // Ids and the count are turned into longs; missing or unparsable values become 0
                // before reaching the fragment.
                DeliciousCommentFragment fragment = DeliciousCommentFragment.getInstance(converObjToNumber(contentId),
                        converObjToNumber(authorId), converObjToNumber(commentNum), new DeliciousCommentFragment.OnCommentNumberChanged() {
                            @Override
                            public void onNumberChange(final int before, final int current) {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "commentAction " +
                                        " before:" + before + ", current:" + current);
                                // An unchanged count or a detached view skips the update, so the
                                // template is not touched after the screen goes away.
                                if (before == current) {
                                    return;
                                }
                                if (!pNodeEvent.view.isAttachedToWindow()) {
                                    return;
                                }
                                // The update is posted to the view's UI queue and carries only
                                // commentNum, leaving the other template fields as they are.
                                pNodeEvent.view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TemplateObject data = new TemplateObject();
                                        data.put("commentNum", current);
                                        updateState(pNodeEvent, data);
                                    }
                                });

                            }
                        });

                // Only a FragmentActivity can host the panel; with any other context the fragment
                // is built but never shown.
                if (pNodeEvent.view.getContext() instanceof FragmentActivity) {
                    FragmentManager fragmentManager = ((FragmentActivity) pNodeEvent.view.getContext()).getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // An earlier panel with the same tag is removed in the same transaction, so
                    // repeated taps leave a single panel.
                    Fragment preFragment = fragmentManager.findFragmentByTag("DeliciousCommentFragment");
                    if (preFragment != null) {
                        ft.remove(preFragment);
                    }
                    // Adding into android.R.id.content overlays the activity's whole content area.
                    // commitAllowingStateLoss avoids the exception thrown after state is saved,
                    // but the change may be lost if the activity is restored.
                    ft.add(android.R.id.content, fragment, "DeliciousCommentFragment").commitAllowingStateLoss();
                }
            } catch (Exception pE) {
                // Any exception from building or showing the fragment is only logged, so a failed
                // tap does nothing visible.
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "CommentAction 显示fragment异常");
            }
        }

        /**
         * Accepts Long, Integer or a numeric String; null and other types give 0. Example: "42"
         * gives 42, "4.2" throws inside and gives 0, and a Double 3.0 gives 0.
         */
        private long converObjToNumber(Object pValue) {
            long result = 0L;
            if (pValue == null) {
                return result;
            }

            try {
                if (pValue instanceof Long) {
                    result = (Long) pValue;
                } else if (pValue instanceof Integer) {
                    result = ((Integer) pValue).longValue();
                } else if (pValue instanceof String) {
                    result = Long.valueOf(pValue.toString());
                }
            } catch (Exception pE) {
                // unparsable values fall back to 0
            }

            return result;
        }
    }

    /**
     * Registers each of the three actions once for this item; each one uses the mistItem passed to
     * the superclass here.
     */
    public ShopVideoController(MistItem pMistItem) {
        super(pMistItem);
        //注册事件
        registerAction(new PraiseAction());
        registerAction(new ShareAction());
        registerAction(new CommentAction());
    }
}
