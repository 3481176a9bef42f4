/*
 * Lets a person-center card follow or unfollow a publisher by registering two Mist node actions on
 * the item controller. Each action first checks login and sends the user to the login screen if
 * needed. It then reads the publisher's havanaId and type from the event payload map and calls an
 * mtop follow or remove-follow API. On success it writes a new followState into the template
 * through updateState. Following also sends the current city and coordinates from AddressService.
 * Unfollowing waits for a confirm dialog and records click and exposure tracking events.
 */
package me.ele.warlock.o2olifecircle.controller;

import android.util.Log;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.mist.PersonInfoBlockDealer;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

public class PersonCenterEntranceController extends O2OItemController {

    private final String LOG_TAG = "PersonCenterEntranceController";
    private final String KEY_HAVANAID = "havanaId";
    private final String KEY_TYPE = "type";
    private final String KEY_FOLLOW_STATE = "followState";

    /**
     * Both actions are registered once, when the controller is built, so every card using this
     * controller answers to both action names.
     */
    public PersonCenterEntranceController(MistItem item) {
        super(item);
        registerAction(new FollowAction());
        registerAction(new UnFollowAction());
    }


    /**
     * Handles the follow tap. Its constructor is private, so only the enclosing controller creates
     * it. It keeps a lazily fetched AddressService between invocations.
     */
    public class FollowAction implements NodeAction {

        private AddressService addressService;

        private FollowAction() {}

        @Override
        public void invoke(NodeEvent e, String s, Object o) {
            UserService userService = BaseApplication.getInstance(UserService.class);
            if (!userService.isLogin()) {
                CommonUtils.gotoLoginActivity(e.view.getContext());
                return;
            }
            // Anything other than a Map payload is ignored without feedback, after the login check
            // has already run.
            if (!(o instanceof Map)) {
                return;
            }
            Map oMap = (Map) o;
            Object havanaId = oMap.get(KEY_HAVANAID);
            Object type = oMap.get(KEY_TYPE);
            // Requires the payload to hold an Integer under followState; a missing value or
            // another type throws when the cast unboxes it.
            int followState = (int) oMap.get(KEY_FOLLOW_STATE);

            // Coordinates stay 0 when the address service has no usable location, and 0 is what
            // the request then sends.
            double latitude = 0;
            double longitude = 0;
            String adcode = getAddressService().getCityId();


            double[] geo = getAddressService().getLatLng();
            // Only a two-element array is accepted, read as index 0 latitude and index 1
            // longitude; a null or differently sized array keeps the zero defaults.
            if (geo != null && geo.length == 2) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "当前纬度：" + geo[0] + ", 经度：" + geo[1]);
                latitude = geo[0];
                longitude = geo[1];
            }

            // Coordinates and city id are sent as strings. The MistConstantUtils key goes both as
            // a header and as a param, and a fresh random UUID tags each request.
            NetWorkUtil.makeBuilder()
                    .setApiName("mtop.ele.alsc.contentinteract.client.follow.followPublisher")
                    .setVersion("1.0")
                    .setNeedEncode(false)
                    .setNeedSession(false)
                    .addHeader("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                    .addParam("longitude", "" + longitude)
                    .addParam("latitude", "" + latitude)
                    .addParam("cityId", "" + adcode)
                    .addParam("publisherHavanaId", havanaId)
                    .addParam("type", type)
                    .addParam("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                    .addParam("requestId", UUID.randomUUID().toString())
                    .userWua(true)
                    .buildMtop()
                    .execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
                        @Override
                        public void onSuccess(FollowResponse.Bean bean) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注返回成功");
                            // A null bean takes the success path as well, so the state still moves
                            // to followed when the response has no body.
                            if (bean == null || bean.businessSuccess) {
                                // request the follow prize
                                FollowPrizeUtils.getPrizeAfterFollow(bean);
                                TemplateObject templateObject = new TemplateObject();
                                // The new state is chosen from mutualAttention. For example,
                                // mutualAttention 2 gives followState 2, while any other value or
                                // a missing result gives followState 1.
                                if (bean != null && bean.result != null && bean.result.mutualAttention == 2) {
                                    templateObject.put(KEY_FOLLOW_STATE, 2);
                                } else {
                                    templateObject.put(KEY_FOLLOW_STATE, 1);
                                }
                                // The new followState is handed to updateState for the node that
                                // fired the event, so the card re-renders in its followed state.
                                updateState(e, templateObject);
                            } else {
                                // 仅在无法关注或达到每日关注上限时弹Toast
                                if ("CANNOT_FOLLOW".equals(bean.resultCode) || "FOLLOW_DAY_MAX_NUM".equals(bean.resultCode)) {
                                    // The bean is non-null here because a null bean took the first
                                    // branch. Any other failing result code leaves the state
                                    // unchanged and shows nothing.
                                    NaiveToast.makeText(bean.resultDesc, 1500).show();
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage, String errorDetail) {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注 onFail");
                        }

                        @Override
                        public void onStart() {
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注onStart");
                        }
                    }, FollowResponse.class);
        }

        /**
         * Fetches AddressService on first use and caches it in the field, so later taps reuse the
         * same instance.
         */
        private AddressService getAddressService() {
            return addressService == null ? (addressService = BaseApplication.getInstance(AddressService.class)) : addressService;
        }

        @Override
        public String name() {
            return "clickFollow";
        }
    }


    /**
     * Handles the unfollow tap. After the login check it shows a confirmation dialog, and the
     * remove-follow request is only sent from the dialog's confirm callback.
     */
    public class UnFollowAction implements NodeAction {

        private UnFollowAction() {}

        @Override
        public void invoke(NodeEvent e, String s, Object o) {
            UserService userService = BaseApplication.getInstance(UserService.class);
            if (!userService.isLogin()) {
                CommonUtils.gotoLoginActivity(e.view.getContext());
                return;
            }
            // A new dialog is built for each tap, bound to the context of the tapped view.
            ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(e.view.getContext());
            dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick() {//publisherHavanaId, type
                    // The payload is checked only on confirm. A non-Map payload still shows the
                    // dialog, but confirming then does nothing.
                    if (!(o instanceof Map)) return;
                    Map oMap = (Map) o;
                    final Object havanaId = oMap.get(KEY_HAVANAID);//havanaId
                    Object type = oMap.get(KEY_TYPE);//type
                    Map<String, String> pMap = new HashMap<>();
                    // author_type is added only when type is a String, after conversion by
                    // PersonInfoBlockDealer; otherwise the click event goes out with an empty map.
                    if (type != null && type instanceof String) {
                        pMap.put("author_type", PersonInfoBlockDealer.convertAuthorType((String) type));
                    }
                    // The click is tracked before the request starts, so it is recorded whether or
                    // not the unfollow succeeds.
                    UTTrackerUtil.trackClick("a13.b19844.c50484.d104061", pMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50484";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104061";
                        }
                    });

                    //拿到type, havanaId, 调用mtop ， 然后更新状态
                    NetWorkUtil.makeBuilder()
                            .setApiName("mtop.ele.alsc.contentinteract.client.follow.removeFollow")
                            .setVersion("1.0")
                            .setNeedEncode(false)
                            .setNeedSession(false)
                            .addParam("publisherHavanaId", havanaId)
                            .addParam("type", type)
                            .buildMtop()
                            .execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
                                // Any successful callback resets followState to 0 without looking
                                // at the bean, unlike the follow path, which checks
                                // businessSuccess.
                                @Override
                                public void onSuccess(FollowResponse.Bean bean) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消关注返回成功");

                                    TemplateObject templateObject = new TemplateObject();
                                    templateObject.put(KEY_FOLLOW_STATE, 0);
                                    updateState(e, templateObject);
                                }

                                // On failure the card keeps showing the followed state; only a log
                                // line is written.
                                @Override
                                public void onFail(int errorCode, String errorMessage, String errorDetail) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消关注 onFail");
                                }

                                @Override
                                public void onStart() {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "取消关注onStart");
                                }
                            }, FollowResponse.class);
                }

                @Override
                public void onCancelClick() {
                    //do nothing
                }
            });
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // show() does not wait for the user's choice, so the exposure tracking below fires as
            // the dialog appears, whatever the user picks.
            dialog.show();//show dialog

            // The payload is read again here because the confirm callback's reading stays inside
            // that callback; this copy feeds the exposure event.
            Map<String, String> pMap = new HashMap<>();
            if (o instanceof Map) {
                Object type = ((Map) o).get(KEY_TYPE);
                if (type != null && type instanceof String) {
                    pMap.put("author_type", PersonInfoBlockDealer.convertAuthorType((String) type));
                }
            }
            UTTrackerUtil.trackExpo("a13.b19844.c50484", pMap, new UTTrackerUtil.SpmProvider() {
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

        @Override
        public String name() {
            return "clickUnFollow";
        }
    }

}
