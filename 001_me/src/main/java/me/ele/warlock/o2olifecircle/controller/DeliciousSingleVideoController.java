/*
 * Wires the click actions of a Mist-rendered single-video card to network calls and local state
 * updates. The constructor registers seven NodeAction handlers, and each is identified by the
 * string its name() returns: unfollow, follow, praise, share, comment, feedback and a delayed
 * foodie-tip hide. Six of them first require a logged-in user. Those handlers read their inputs
 * from the data map passed with the event or from the item's bizData, send a request, and write
 * results back into the card through updateState. The TemplateObject keys they write match the
 * keys they read, so the card's state makes a round trip. Unfollow hands confirmation and its
 * request to UnFollowDialogListener. FoodieAction keeps the view and event in fields that a
 * delayed Runnable and a window-detach listener both use.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import java.util.UUID;

import me.ele.android.enet.Request;
import me.ele.base.BaseApplication;
import me.ele.base.http.XShardBuilder;
import me.ele.base.network.NetClient;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.HandlerUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.fragment.DeliciousCommentFragment;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.mist.PersonInfoBlockDealer;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.net.response.ShareLinkResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.CommonResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;
import me.ele.warlock.o2olifecircle.widgets.FeedbackDialog;

/**
 * The inner actions read mistItem and call updateState, neither declared here, so each action
 * works only against the item this controller was built with.
 */
public class DeliciousSingleVideoController extends O2OItemController {


    /**
     * Tag passed to every trackLog call made by the inner actions.
     */
    private final String LOG_TAG = DeliciousSingleVideoController.class.getSimpleName();
    /**
     * The key strings below are used both to read the incoming data map and to write
     * TemplateObject updates, so a changed key breaks the round trip between the two.
     */
    private final String KEY_HAS_PRAISE = "hasPraised";
    private final String KEY_PRAISENUM = "praiseNum";
    private final String KEY_CONTENT_ID = "contentId";
    private final String KEY_HAVANAID = "havanaId";
    private final String KEY_TYPE = "type";
    /**
     * The field named SHOP_ID holds the map key "shopId". The follow code separately compares the
     * author type against the literal "SHOP_ID", so the two strings are unrelated.
     */
    private final String SHOP_ID = "shopId";
    /**
     * followState values used here: "0" means not followed (FoodieAction checks for it), 1 means
     * followed and 2 means mutual follow, as written by FollowAction.
     */
    private final String KEY_FOLLOW_STATE = "followState";

    /**
     * One instance of each action is registered per item, so action fields such as FoodieAction's
     * view reference are scoped to this card.
     */
    public DeliciousSingleVideoController(MistItem mistItem) {
        super(mistItem);
        registerAction(new FeedbackAction());
        registerAction(new PraiseAction());
        registerAction(new FollowAction());
        registerAction(new UnFollowAction());
        registerAction(new ShareAction());
        registerAction(new CommentAction());
        registerAction(new FoodieAction());
    }

    /**
     * Only shows the confirmation dialog and records an exposure event. The unfollow request
     * itself runs in UnFollowDialogListener.onConfirmClick, which receives this action, the raw
     * data, a loading dialog and the event.
     */
    public class UnFollowAction implements NodeAction {

        /**
         * Private, but reachable from the enclosing controller, so instances come only from the
         * constructor's registrations.
         */
        private UnFollowAction() {
        }

        @Override
        public String name() {
            return "clickUnFollow";
        }

        @Override
        public void invoke(NodeEvent event, String triggerName, Object data) {
            // Without a login the user is sent to the login screen and the handler stops, so no
            // dialog is shown and nothing is tracked.
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }

            // Created here but not shown here; it travels to the listener, which shows it when a
            // shop unfollow request is sent.
            final LoadingDialog loadingDialog = new LoadingDialog(event.view.getContext());
            final ConfirmUnFollowDialog confirmDialog = new ConfirmUnFollowDialog(event.view.getContext());
            confirmDialog.setOnDialogClickListener(new UnFollowDialogListener(this, data, loadingDialog, event));
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog.show();

            // author_type is added only when the data is a map whose type is a String, converted
            // by PersonInfoBlockDealer. Otherwise the exposure is tracked with empty params.
            Map<String, String> params = new HashMap<>();
            if (data instanceof Map) {
                Object typeObj = ((Map) data).get(KEY_TYPE);
                if (typeObj != null && typeObj instanceof String) {
                    params.put("author_type", PersonInfoBlockDealer.convertAuthorType((String) typeObj));
                }
            }
            // The spm c segment returned below matches the third segment of this spm string, and
            // the d segment is empty.
            UTTrackerUtil.trackExpo("a13.b19844.c50484", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50484";
                }

                @Override
                public String getSpmd() {
                    return "";
                }
            });
        }
    }

    /**
     * 关注
     */
    public class FollowAction implements NodeAction {

        /**
         * Private constructor; the only instance is the one registered by the controller.
         */
        private FollowAction() {
        }

        @Override
        public String name() {
            return "clickFollow";
        }

        @Override
        public void invoke(NodeEvent event, String triggerName, Object data) {
            // Same login gate as the other actions: not logged in opens login and returns.
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }

            // Shown only once a request is under way: in onStart on the mtop path, and right after
            // send on the shop path.
            final LoadingDialog loadingDialog = new LoadingDialog(event.view.getContext());

            // Data that is not a map makes this handler do nothing after the login check.
            if (data instanceof Map) {
                Object havanaId = ((Map) data).get(KEY_HAVANAID);
                Object type = ((Map) data).get(KEY_TYPE);
                int opType = (int) ((Map) data).get(KEY_FOLLOW_STATE);
                final Object commId = ((Map) data).get(SHOP_ID);

                // Coordinates default to 0 and are sent as strings, so without a location the
                // request carries "0.0" for both.
                double longitude = 0;
                double latitude = 0;
                String cityId = getAddressService().getCityId();

                double[] locInfo = getAddressService().getLatLng();
                // The returned array is read as [latitude, longitude]. A null array or one whose
                // length is not 2 leaves both at 0.
                if (locInfo != null && locInfo.length == 2) {
                    latitude = locInfo[0];
                    longitude = locInfo[1];
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "当前纬度：" + latitude + ", 经度：" + longitude);
                }

                // Shop authors (type equal to "SHOP_ID") are followed through the REST
                // favor-addition endpoint. That endpoint is keyed by the user id and restaurant id
                // and carries an X-Shard header built from the restaurant id. Every other type
                // goes through the mtop followPublisher API.
                if ("SHOP_ID".equals(type)) {
                    String token = BaseApplication.getInstance(UserService.class).getUserId();
                    final Request request = new Request.Builder("/ugc/v1/user/{user_id}/favor/restaurant/addition").
                            param("user_id", token).
                            param("restaurant_id", commId).
                            header("X-Shard", XShardBuilder.create().restaurantId(commId + "").build()).
                            method("POST").
                            build();

                    // FollowShopCallback receives this action, the loading dialog and the event.
                    // The dialog is shown after send is issued.
                    NetClient.getInstance().send(request, Boolean.class, new FollowShopCallback(this, loadingDialog, event));
                    loadingDialog.show();
                } else {
                    // requestId is a fresh random UUID on each click, so repeated taps send
                    // distinct ids. The same asac constant is sent both as a header and as a
                    // param.
                    NetWorkUtil.makeBuilder()
                            .setApiName("mtop.ele.alsc.contentinteract.client.follow.followPublisher")
                            .setVersion("1.0")
                            .setNeedEncode(false)
                            .setNeedSession(false)
                            .addHeader("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                            .addParam("longitude", longitude + "")
                            .addParam("latitude", latitude + "")
                            .addParam("cityId", cityId + "")
                            .addParam("publisherHavanaId", havanaId)
                            .addParam("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                            .addParam("type", type)
                            .addParam("requestId", UUID.randomUUID().toString())
                            .userWua(true)
                            .buildMtop()
                            .execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
                                @Override
                                public void onStart() {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注onStart");
                                    loadingDialog.show();
                                }

                                @Override
                                public void onSuccess(FollowResponse.Bean bean) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注返回成功");
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // A null bean counts as success, as does businessSuccess. In
                                    // both cases the prize helper is called with the bean, and
                                    // followState is set to 1 or 2.
                                    if (bean == null || bean.businessSuccess) {
                                        FollowPrizeUtils.getPrizeAfterFollow(bean);
                                        TemplateObject templateObject = new TemplateObject();
                                        //互关，设置follow为2，否则设置为1。
                                        if (bean != null && bean.result != null && bean.result.mutualAttention == 2) {
                                            templateObject.put(KEY_FOLLOW_STATE, 2);
                                        } else {
                                            templateObject.put(KEY_FOLLOW_STATE, 1);
                                        }
                                        // Writes the new followState into this card's state. Only
                                        // the success branch changes state.
                                        updateState(event, templateObject);
                                    } else {
                                        // A business failure shows the server's resultDesc as a
                                        // toast with duration 1500 only for these two codes. Any
                                        // other failure code leaves the card unchanged with no
                                        // message.
                                        if ("CANNOT_FOLLOW".equals(bean.resultCode)
                                                || "FOLLOW_DAY_MAX_NUM".equals(bean.resultCode)) {
                                            NaiveToast.makeText(bean.resultDesc, 1500).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String retCode, String errorMsg) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注 onFail");
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }, FollowResponse.class);
                }

            }

        }

        /**
         * Looks up AddressService on first use and caches it in this action's field for later
         * clicks.
         */
        private AddressService getAddressService() {
            if (addressService == null) {
                addressService = BaseApplication.getInstance(AddressService.class);
            }
            return addressService;
        }

        private AddressService addressService;
    }

    /**
     * 点赞或取消点赞
     */
    public class PraiseAction implements NodeAction {

        /**
         * Private; created once by the controller's constructor.
         */
        private PraiseAction() {
        }

        @Override
        public String name() {
            return "clickPraise";
        }

        @Override
        public void invoke(NodeEvent event, String triggerName, Object data) {
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }

            // The toggle is optimistic: the flag and count change at once, while the request runs
            // in the background. The success and failure callbacks only log, so a failed request
            // is not rolled back.
            if (data instanceof Map) {
                // Any nonzero hasPraised counts as praised. Example: hasPraised 0 with praiseNum
                // 12 becomes 1 and 13; hasPraised 1 with praiseNum 13 becomes 0 and 12.
                int hasPraised = (int) ((Map) data).get(KEY_HAS_PRAISE);
                int praiseNum = (int) ((Map) data).get(KEY_PRAISENUM);
                Object contentId = ((Map) data).get(KEY_CONTENT_ID);
                if (hasPraised == 0) {
                    hasPraised = 1;
                    doPraise(contentId);
                    praiseNum = praiseNum + 1;
                } else {
                    hasPraised = 0;
                    undoPraise(contentId);
                    praiseNum = praiseNum - 1;
                }
                TemplateObject templateObject = new TemplateObject();
                templateObject.put(KEY_HAS_PRAISE, hasPraised);
                templateObject.put(KEY_PRAISENUM, praiseNum);
                updateState(event, templateObject);
                // The pulse plays only when praise is turned on. It is posted to the view so it
                // runs from the view's message queue after this handler returns.
                final View praise = mistItem.getViewById("iv_praise");
                if (praise != null && hasPraised == 1) {
                    praise.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scale goes 1 to 2 and back to 1 on both axes over 500 ms, giving a
                            // single bounce.
                            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f);
                            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f);
                            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(praise, holder1, holder2);
                            anim.setDuration(500);
                            anim.start();
                        }
                    });

                }
            }
        }


        /**
         * Vibrates through the application context before sending praiseContent with the content
         * id converted to a string.
         */
        private void doPraise(Object contentId) {
            CommonUtils.doVibrateAfterPraise(BaseApplication.get());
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
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }

                        @Override
                        public void onSuccess(CommonResponse.Bean bean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int errorCode, String retCode, String errorMsg) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }
                    }, CommonResponse.class);
        }

        /**
         * No vibration on undo. Sends CancelPraiseContent with the id in the same string form as
         * doPraise.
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
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "doPraise onStart");
                        }

                        @Override
                        public void onSuccess(CommonResponse.Bean bean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞成功");
                        }

                        @Override
                        public void onFail(int errorCode, String retCode, String errorMsg) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点赞失败");
                        }
                    }, CommonResponse.class);
        }
    }

    public class ShareAction implements NodeAction {

        /**
         * Private; created once by the controller's constructor.
         */
        private ShareAction() {
        }

        @Override
        public String name() {
            return "doShareIt";
        }

        @Override
        public void invoke(final NodeEvent event, String triggerName, Object data) {
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }
            // Each field stays null when absent or when data is not a map, and is then sent as an
            // empty string. After the login check, the share-link query is therefore sent on every
            // tap.
            Object authorId = null;
            Object authorType = null;
            Object authorName = null;
            Object image = null;
            Object contentId = null;
            Object title = null;
            if (data instanceof Map) {
                authorId = ((Map) data).get("authorId");
                authorType = ((Map) data).get("authorType");
                authorName = ((Map) data).get("authorName");
                image = ((Map) data).get("image");
                contentId = ((Map) data).get("contentId");
                title = ((Map) data).get("title");
            }
            // Shown in onStart and dismissed in both outcome callbacks.
            final LoadingDialog loadingDialog = new LoadingDialog(event.view.getContext());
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
                    .addParam("contentId", contentId == null ? "" : contentId.toString())
                    .addParam("title", title == null ? "" : title.toString())
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<ShareLinkResponse.Bean>() {
                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享 onStart");
                            loadingDialog.show();
                        }

                        @Override
                        public void onSuccess(ShareLinkResponse.Bean bean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享成功");
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            // The card's view may have detached while the request ran. In that
                            // case nothing is shown or opened, but the loading dialog has still
                            // been dismissed above.
                            if (event.view.isAttachedToWindow()) {
                                if (!TextUtils.isEmpty(bean.resultView)) {
                                    NaiveToast.makeText(bean.resultView, 1500).show();
                                }
                                // bean.result is handed to UrlRouter as the link to open. A
                                // non-empty resultView is toasted just before navigating.
                                UrlRouter.from(event.view.getContext(), bean.result).open();
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String retCode, String errorMsg) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享失败");
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // The error toast is skipped when the view is detached, when there is
                            // no message, or when retCode is ANDROID_SYS_LOGIN_CANCEL. A user who
                            // backs out of login therefore sees no error.
                            if (event.view.isAttachedToWindow() && !TextUtils.isEmpty(errorMsg) && !"ANDROID_SYS_LOGIN_CANCEL".equals(retCode)) {
                                NaiveToast.makeText(errorMsg, 1500).show();
                            }
                        }
                    }, ShareLinkResponse.class);
        }
    }

    /**
     * Opens DeliciousCommentFragment over the activity content and writes the new comment count
     * back into the card when the fragment reports a change.
     */
    public class CommentAction implements NodeAction {

        private CommentAction() {
        }

        @Override
        public String name() {
            return "doCommentIt";
        }

        @Override
        public void invoke(final NodeEvent event, String triggerName, Object data) {
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }
            // Missing values or non-map data leave the ids null, and converObjToNumber turns null
            // into 0.
            Object authorId = null;
            Object contentId = null;
            Object commentNum = null;
            if (data != null && data instanceof Map) {
                authorId = ((Map) data).get("authorId");
                contentId = ((Map) data).get("contentId");
                commentNum = ((Map) data).get("commentNum");
            }

            try {
                // All three values are converted to long before the fragment is created. The
                // callback is the only path by which the fragment changes this card.
                DeliciousCommentFragment fragment = DeliciousCommentFragment.getInstance(converObjToNumber(contentId), converObjToNumber(authorId),
                        converObjToNumber(commentNum), new DeliciousCommentFragment.OnCommentNumberChanged() {
                            @Override
                            public void onNumberChange(int before, final int current) {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "commentAction  before:" + before + ", current:" + current);
                                // Updates only when the count actually changed and the card is
                                // still attached. The update is posted to the view so updateState
                                // runs from the view's message queue.
                                if (before != current && event.view.isAttachedToWindow()) {
                                    event.view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TemplateObject templateObject = new TemplateObject();
                                            templateObject.put("commentNum", current);
                                            updateState(event, templateObject);
                                        }
                                    });
                                }
                            }
                        });
                // Only a FragmentActivity host can show the fragment. With any other context the
                // fragment is built and discarded.
                if (event.view.getContext() instanceof FragmentActivity) {
                    FragmentManager fragmentManager = ((FragmentActivity) event.view.getContext()).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // An earlier fragment under the same tag is removed in the same transaction as
                    // the new add, so repeated taps replace it rather than stack copies.
                    Fragment oldFragment = fragmentManager.findFragmentByTag("DeliciousCommentFragment");
                    if (oldFragment != null) {
                        fragmentTransaction.remove(oldFragment);
                    }
                    // The fragment fills android.R.id.content. commitAllowingStateLoss lets the
                    // commit proceed even after the activity has saved its state, and such a
                    // transaction may be lost if the activity is restored.
                    fragmentTransaction.add(android.R.id.content, fragment, "DeliciousCommentFragment").commitAllowingStateLoss();
                }
            } catch (Exception e) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "CommentAction 显示fragment异常");
            }
        }

        /**
         * Accepts Long, Integer or a decimal String. Null, any other type, or an unparsable string
         * yields 0. Examples: "42" gives 42, Integer 7 gives 7, "abc" gives 0, a Double 3.5 gives
         * 0.
         */
        private long converObjToNumber(Object data) {
            long ret = 0L;
            if (data != null) {
                try {
                    if (data instanceof Long) {
                        ret = (long) data;
                    } else if (data instanceof Integer) {
                        ret = ((Integer) data).longValue();
                    } else if (data instanceof String) {
                        ret = Long.valueOf(data.toString());
                    }
                } catch (Exception e) {
                }
            }
            return ret;
        }
    }

    public class FeedbackAction implements NodeAction {

        /**
         * Private; created once by the controller's constructor.
         */
        private FeedbackAction() {
        }

        @Override
        public String name() {
            return "doFeedback";
        }

        @Override
        public void invoke(final NodeEvent event, String triggerName, Object data) {
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }

            // The dialog's callback is the only entry into the request path. Each button press
            // sends at most one request.
            final FeedbackDialog dialog = new FeedbackDialog(event.view.getContext());
            dialog.setCallBack(new FeedbackDialog.IFeedCallBack() {
                @Override
                public void onClickReport() {
                    // Report maps to index 1 and not-interested to index 0; cancel sends nothing.
                    doNetworkOpertation(event, 1);
                }

                @Override
                public void onClickUninterest() {
                    doNetworkOpertation(event, 0);
                }

                @Override
                public void onClickCancel() {

                }
            });
            dialog.show();

        }

        // index:0 是不感兴趣，index:1 是举报
        private void doNetworkOpertation(final NodeEvent event, final int index) {
            // bizData must be a fastjson JSONObject. Otherwise the problem is logged and neither
            // the request nor the click tracking happens.
            if (event.context.item.getBizData() == null
                    || !(event.context.item.getBizData() instanceof JSONObject)) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "负反馈数据异常，doNetworkOpertation");
                return;
            }
            Object contentId = ((JSONObject) event.context.item.getBizData()).get("contentId");

            // Index 0 selects IGNORE and the ignoreContent API; any other index selects REPORT and
            // reportContent. reason and interactType always carry the same word.
            String reason = index == 0 ? "IGNORE" : "REPORT";
            String interactType = index == 0 ? "IGNORE" : "REPORT";
            String apiName = index == 0 ?
                    "mtop.alsc.contentinteract.client.inactive.ignoreContent"
                    : "mtop.alsc.contentinteract.client.inactive.reportContent";

            String blockId = ((JSONObject) event.context.item.getBizData()).getString("blockTitle");
            // sceneCode comes from blockTitle: one title maps to ELE_TAB_FOLLOW_FEED, another to
            // ELE_TAB_VIDEO_FEED, and any other title, including null, to ELE_TAB_ZX_FEED.
            String sceneCode = "关注".equals(blockId) ? "ELE_TAB_FOLLOW_FEED" :
                    ("附近".equals(blockId) ? "ELE_TAB_VIDEO_FEED" : "ELE_TAB_ZX_FEED");
            final LoadingDialog loadingDialog = new LoadingDialog(event.view.getContext());
            NetWorkUtil.makeBuilder()
                    .setApiName(apiName)
                    .setVersion("1.0")
                    .setNeedEncode(true)
                    .setNeedSession(false)
                    .addParam("contentId", contentId + "")
                    .addParam("reason", reason)
                    .addParam("principalType", "VIDEO")
                    .addParam("interactType", interactType)
                    .addParam("sceneCode", sceneCode)
                    .addParam("userType", "UNKNOWN")
                    .buildMtop().execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "负反馈 onStart");
                }

                @Override
                public void onSuccess(CommonResponse.Bean bean) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // bizData is re-checked here because the callback runs later. A local
                    // broadcast carrying sort_index and blockTitle as strings is sent only when
                    // both are present.
                    if (event.context.item.getBizData() != null
                            && event.context.item.getBizData() instanceof JSONObject) {
                        Object sortIndexObj = ((JSONObject) event.context.item.getBizData()).get("sort_index");
                        Object blockTitleObj = ((JSONObject) event.context.item.getBizData()).get("blockTitle");
                        if (blockTitleObj != null && sortIndexObj != null) {
                            Intent intent = new Intent("mist_action_delete_dislike");
                            intent.putExtra("sort_index", sortIndexObj.toString());
                            intent.putExtra("blockTitle", blockTitleObj.toString());
                            LocalBroadcastManager.getInstance(event.view.getContext()).sendBroadcast(intent);
                        }
                    }
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "负反馈成功");
                }

                @Override
                public void onFail(int errorCode, String retCode, String errorMsg) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "负反馈失败");
                }
            }, CommonResponse.class);

            // Tracking runs as soon as the request is issued, without waiting for a result, so the
            // click is recorded whatever the outcome.
            trackClickEvent(event, index);
        }


        /**
         * Casts bizData to JSONObject without checking. The only caller, doNetworkOpertation, has
         * already verified the type.
         */
        private void trackClickEvent(NodeEvent event, int index) {
            Object contentId = ((JSONObject) event.context.item.getBizData()).get("contentId");
            String blockTile = ((JSONObject) event.context.item.getBizData()).getString("blockTitle");
            Object author = ((JSONObject) event.context.item.getBizData()).get("author");
            Object trackMap = ((JSONObject) event.context.item.getBizData()).get("trackMap");
            Object sortIndex = ((JSONObject) event.context.item.getBizData()).get("sort_index");
            // An Integer sort_index is reported plus one (0 becomes 1, 4 becomes 5). Other types
            // pass through unchanged.
            if (sortIndex != null && (sortIndex instanceof Integer)) {
                sortIndex = (int) sortIndex + 1;
            }
            Object shop = ((JSONObject) event.context.item.getBizData()).get("shop");
            Object authorId = null, authorType = null;
            // Author id and type come from a nested author map. A missing or non-map author leaves
            // both empty in the params.
            if (author != null && (author instanceof Map)) {
                Map authorMap = (Map) author;
                authorId = authorMap.get("havanaId");
                authorType = authorMap.get("type");
            }

            Object restaurantId = null;
            if (shop != null && (shop instanceof Map)) {
                restaurantId = ((Map) shop).get("id");
            }

            Object rankId = ((JSONObject) event.context.item.getBizData()).get("rankId");
            Object tagList = ((JSONObject) event.context.item.getBizData()).get("tagList");

            // Missing values become empty strings. block_title is put as read, so it can be null.
            Map<String, String> params = new HashMap<>();
            params.put("block_title", blockTile);
            params.put("card_type", "6");
            params.put("avid", contentId == null ? "" : contentId + "");
            params.put("author_id", authorId == null ? "" : authorId + "");
            params.put("author_type", authorType == null ? "" : authorType + "");
            params.put("rank_id", rankId == null ? "" : rankId + "");
            params.put("content", trackMap == null ? "" : trackMap + "");
            params.put("index", sortIndex == null ? "" : sortIndex + "");
            params.put("restaurant_id", restaurantId == null ? "" : restaurantId + "");
            params.put("lable_title", tagList == null ? "" : tagList + "");
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "index:" + index +
                    ", blockTile=" + blockTile +
                    ", avid=" + contentId +
                    ", author_id=" + authorId +
                    ", authorType=" + authorType +
                    ", rank_id=" + rankId +
                    ", content=" + trackMap +
                    ", index=" + sortIndex +
                    ", restaurant_id=" + restaurantId +
                    ", lable_title=" + tagList
            );
            //索引0:不感兴趣，索引1:举报
            if (index == 0) {
                // The two click events differ only in the final spm segment, which getSpmd returns
                // as well.
                UTTrackerUtil.trackClick("a13.b18898.c47653.Uninterested", params, new UTTrackerUtil.SpmProvider() {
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
                UTTrackerUtil.trackClick("a13.b18898.c47653.Report", params, new UTTrackerUtil.SpmProvider() {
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
     * After a delay, hides the foodie tip on a not-yet-followed card and records through
     * MistConstantUtils that it has been shown, so later invocations skip it.
     */
    public class FoodieAction implements NodeAction {
        /**
         * Written by invoke and read later by mRunnable and the detach listener. Each qualifying
         * invoke overwrites the target of any pending run.
         */
        private View mView;
        private NodeEvent mNodeEvent;

        /**
         * Private; created once by the controller's constructor.
         */
        private FoodieAction() {
        }

        @Override
        public String name() {
            return "doFoodieTip";
        }

        @Override
        public void invoke(NodeEvent event, String triggerName, Object data) {
            // Both values come from the card's current state, not from the event data.
            Object isShowFoodieTip = event.context.item.getState().getValueAt("_isShowFoodieTip");
            Object followState = event.context.item.getState().getValueAt(KEY_FOLLOW_STATE);
            //这次执行，配置的jarvis是否控制开关
            boolean isJarvisEnabled = MistConstantUtils.isFoodieTipJarvisEnabled();
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "FoodieAction display isShowFoodieTip:" + isShowFoodieTip + ", followState:" + followState + ", jarvisEnabled:" + isJarvisEnabled);
            // All four conditions must hold: the switch is enabled, followState reads "0",
            // _isShowFoodieTip reads "true", and the tip has not been shown before. Comparisons go
            // through toString, so Integer 0 and String "0" both pass.
            if (isJarvisEnabled && followState != null && "0".equals(followState.toString())
                    && isShowFoodieTip != null && "true".equals(isShowFoodieTip.toString())
                    && !MistConstantUtils.isFoodieTipHasShowed()) {
                mView = mistItem.getViewById("iv_foodie_tip");
                mNodeEvent = event;
                if (mView != null) {
                    // The tag under R.id.set_listener_tag marks that the detach listener is
                    // already registered on this view, so repeat invokes do not add it again.
                    if (mView.getTag(R.id.set_listener_tag) == null) {
                        mView.getViewTreeObserver().addOnWindowAttachListener(mAttachListener);
                        mView.setTag(R.id.set_listener_tag, mAttachListener);
                    }

                    // Removing before posting restarts the 3000 ms countdown. Only one hide is
                    // pending, and it runs 3 seconds after the latest qualifying invoke.
                    HandlerUtils.mainHandler.removeCallbacks(mRunnable);
                    HandlerUtils.mainHandler.postDelayed(mRunnable, 3000);
                }
            }
        }

        /**
         * Only detachment matters; the attach callback is intentionally empty.
         */
        private ViewTreeObserver.OnWindowAttachListener mAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {

            }

            @Override
            public void onWindowDetached() {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "FoodieAction onWindowDetached");
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnWindowAttachListener(mAttachListener);
                    mView.setTag(R.id.set_listener_tag, null);
                }

                //取消脱落后mRunnable的执行
                HandlerUtils.mainHandler.removeCallbacks(mRunnable);
            }
        };

        /**
         * Runs on the main handler. It hides the tip and marks it shown only while the view is
         * attached, so a detached view leaves the flag unset and the tip can appear again.
         */
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "FoodieAction execute Runnable, mView:" + mView);
                if (mView != null && mView.isAttachedToWindow()) {
                    TemplateObject templateObject = new TemplateObject();
                    templateObject.put("_isShowFoodieTip", false);
                    updateState(mNodeEvent, templateObject);
                    MistConstantUtils.updateFoodieTipHasShowed(true);
                }
            }
        };
    }

}
