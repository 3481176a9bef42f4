/*
 * Handles follow and unfollow taps on a publisher in a Mist template item through two actions
 * registered in the constructor. Both first require a logged-in user and otherwise open the login
 * screen. Unfollow asks for confirmation in a dialog and then calls the removeFollow mtop API;
 * follow calls followPublisher with the user's location, city and a fresh request id. On success
 * each action writes 0 or 1 for the tapped id into the item's followState map and passes that map
 * to updateState, while a loading dialog covers each request from onStart until onSuccess or
 * onFail.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.util.Log;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;
import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.base.ui.LoadingDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

/**
 * 关注回调
 *
 */
public class StarAuthorController extends O2OItemController {
    private final String LOG_TAG = "StarAuthorController";
    private final String KEY_HAVANAID = "havanaId";
    private final String KEY_TYPE = "type";
    private final String SHOP_ID = "shopId";

    public StarAuthorController(MistItem item) {
        super(item);
        // Registration links each action's name, clickFollow and clickUnFollow, to this item so
        // the template can trigger them.
        registerAction(new FollowAction());
        registerAction(new UnFollowAction());
    }

    /**
     * cancel follow shop or user
     * so you need request unfollow api and dialog to confirm
     */
    public class UnFollowAction implements NodeAction {

        private UnFollowAction() {
        }

        @Override
        public void invoke(NodeEvent event, String action, Object args) {
            // Without a login no dialog or request is made; the user is sent to login and has to
            // tap again afterwards.
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }

            // args is held in a final local so the dialog callback can still read it after invoke
            // has returned.
            final Object param = args;//参数
            final LoadingDialog loadingDialog = new LoadingDialog(event.view.getContext());
            final ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(event.view.getContext());
            dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    // Args must be a Map with havanaId, type and id entries; any other args make
                    // confirming do nothing, and missing keys are read as null.
                    if (param instanceof Map) {
                        Map params = (Map) param;
                        final Object havanaId = params.get("havanaId");
                        final Object type = params.get("type");
                        final Object id = params.get("id");
                        // followState is read when the user confirms, not when invoke runs, and
                        // this same object is changed in the success callback.
                        final Object followState = event.context.item.getState().getValueAt("followState");
                        // Only havanaId, sent as publisherHavanaId, and type reach the server; id
                        // is used only as the key in followState.
                        NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.contentinteract.client.follow.removeFollow")
                                .setVersion("1.0").setNeedEncode(false).setNeedSession(false)
                                .addParam("publisherHavanaId", havanaId)
                                .addParam("type", type)
                                .buildMtop().execute(
                                new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
                                    @Override
                                    public void onStart() {
                                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消关注onStart");
                                        // The loader shows from request start; onFail and
                                        // onSuccess each dismiss it only if it is still showing.
                                        loadingDialog.show();
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg, String errorDetail) {
                                        // A failed request just logs and hides the loader, leaving
                                        // followState and the item state unchanged.
                                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消关注 onFail");
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(FollowResponse.Bean bean) {
                                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消关注返回成功");
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // The map is changed in place, with 0 meaning not
                                        // followed; if followState is not a Map, updateState still
                                        // receives the unchanged value.
                                        if (followState != null && followState instanceof Map) {
                                            Map local = (Map) followState;
                                            local.put(id, 0);
                                        }
                                        updateState(followState);
                                    }
                                }, FollowResponse.class);
                    }
                }

                // Cancelling sends no request and leaves the follow state as it was.
                @Override
                public void onCancelClick() {
                }
            });
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }

        @Override
        public String name() {
            return "clickUnFollow";
        }
    }

    public class FollowAction implements NodeAction {
        /**
         * Cached per FollowAction instance and fetched from BaseApplication on first use.
         */
        private AddressService addressService;

        private FollowAction() {
        }

        private AddressService getAddressService() {
            if (addressService == null) {
                addressService =
                        BaseApplication.getInstance(AddressService.class);
            }
            return addressService;
        }

        @Override
        public void invoke(NodeEvent event, String action, Object args) {
            if (!BaseApplication.getInstance(UserService.class).isLogin()) {
                CommonUtils.gotoLoginActivity(event.view.getContext());
                return;
            }
            final LoadingDialog loadingDialog = new LoadingDialog(event.view.getContext());
            final Object param = args;//参数
            // Same Map contract as unfollow with havanaId, type and id; non-Map args skip the
            // request without any feedback.
            if (param instanceof Map) {
                Map params = (Map) param;
                final Object havanaId = params.get("havanaId");
                final Object type = params.get("type");
                final Object id = params.get("id");
                final Object followState = event.context.item.getState().getValueAt("followState");
                // Latitude and longitude default to 0 unless the address service returns exactly
                // two values, read as latitude then longitude. Example: {30.2, 120.1} sends
                // latitude "30.2" and longitude "120.1"; null or a one-element array sends "0.0"
                // for both.
                double[] location = null;
                double latitude = 0;
                double longitude = 0;
                String cityId = getAddressService().getCityId();
                location = getAddressService().getLocation();
                if (location != null && location.length == 2) {
                    latitude = location[0];
                    longitude = location[1];
                }
                // String concatenation turns a null cityId into the text "null". The same security
                // constant is sent both as the asac header and as an asac parameter, and every tap
                // gets a new random UUID as requestId.
                NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.contentinteract.client.follow.followPublisher")
                        .setVersion("1.0").setNeedEncode(false).setNeedSession(false)
                        .addHeader("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                        .addParam("longitude", "" + longitude)
                        .addParam("latitude", "" + latitude)
                        .addParam("cityId", "" + cityId)
                        .addParam("publisherHavanaId", havanaId)
                        .addParam("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                        .addParam("type", type)
                        .addParam("requestId", UUID.randomUUID().toString())
                        .userWua(true)
                        .buildMtop().execute(
                        new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
                            @Override
                            public void onStart() {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注onStart");
                                loadingDialog.show();
                            }

                            @Override
                            public void onFail(int code, String errorMsg, String errorDetail) {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注 onFail");
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(FollowResponse.Bean bean) {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注返回成功");
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // businessSuccess true counts as followed: prize handling runs
                                // first, then the id is stored as 1. The mutualAttention value of
                                // 2 leads to the same stored value, since both branches write 1.
                                if (bean == null || bean.businessSuccess) {
                                    //关注成功
                                    FollowPrizeUtils.getPrizeAfterFollow(bean);
                                    TemplateObject map = new TemplateObject();
                                    if (bean.result != null && bean.result.mutualAttention == 2) {//MutualAttention
                                        if (followState != null && followState instanceof Map) {
                                            Map local = (Map) followState;
                                            //1表示关注
                                            local.put(id, 1);
                                        }
                                    } else {
                                        if (followState != null && followState instanceof Map) {
                                            Map local = (Map) followState;
                                            //1表示关注
                                            local.put(id, 1);
                                        }
                                    }
                                    // The whole followState object, changed in place, goes to
                                    // updateState, not only the entry for this id.
                                    updateState(followState);
                                } else {
                                    //关注失败
                                    if ("CANNOT_FOLLOW".equals(bean.resultCode) || "FOLLOW_DAY_MAX_NUM".equals(bean.resultCode)) {
                                        NaiveToast.makeText(bean.resultDesc, 1500).show();
                                    }
                                }
                            }
                        }, FollowResponse.class);
            }
        }

        @Override
        public String name() {
            // Action name by which the template triggers following.
            return "clickFollow";
        }
    }
}
