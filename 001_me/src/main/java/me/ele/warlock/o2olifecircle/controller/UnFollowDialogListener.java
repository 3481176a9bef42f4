/*
 * Handles the buttons of the unfollow confirmation dialog that
 * DeliciousSingleVideoController.UnFollowAction opens. On confirm it records a click event and
 * then sends the unfollow request. Shop authors go through the REST favor-deletion endpoint, and
 * every other author type goes through the mtop removeFollow API. The action, raw data, loading
 * dialog and event are kept in public final fields. Each callback object is built with this
 * listener, so it can reach those fields.
 */
package me.ele.warlock.o2olifecircle.controller;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.enet.Request;
import me.ele.base.BaseApplication;
import me.ele.base.http.XShardBuilder;
import me.ele.base.network.NetClient;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UserService;
import me.ele.warlock.o2olifecircle.mist.PersonInfoBlockDealer;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

public class UnFollowDialogListener implements ConfirmUnFollowDialog.OnDialogClickListener {

    public UnFollowDialogListener(DeliciousSingleVideoController.UnFollowAction unFollowAction,
                                  Object param, LoadingDialog loadingDialog, NodeEvent event) {
        this.unFollowAction = unFollowAction;
        this.param = param;
        this.loadingDialog = loadingDialog;
        this.event = event;
    }

    public final DeliciousSingleVideoController.UnFollowAction unFollowAction;
    public final Object param;
    public final LoadingDialog loadingDialog;
    public final NodeEvent event;

    @Override
    public void onConfirmClick() {
        // A param that is not a map makes confirm do nothing, with no tracking and no request.
        if(param instanceof Map) {
            Object havanaId = ((Map) param).get("havanaId");
            Object type = ((Map) param).get("type");
            Object commId = ((Map) param).get("shopId");

            Map<String, String> params = new HashMap<>();
            // author_type is tracked only for a String type, converted the same way as in the
            // exposure event.
            if (type != null && type instanceof String) {
                params.put("author_type", PersonInfoBlockDealer.convertAuthorType((String) type));
            }
            UTTrackerUtil.trackClick("a13.b19844.c50484.d104061", params, new UnFollowTrackCallback(this));
            // The split mirrors following. Type "SHOP_ID" uses the deletion endpoint keyed by user
            // id and restaurant id, with the X-Shard header. Any other type uses removeFollow with
            // publisherHavanaId.
            if ("SHOP_ID".equals(type)) {
                String token = BaseApplication.getInstance(UserService.class).getUserId();
                final Request request = new Request.Builder("/ugc/v1/user/{user_id}/favor/restaurant/deletion").
                        param("user_id", token).
                        param("restaurant_id", commId).
                        header("X-Shard", XShardBuilder.create().restaurantId(commId + "").build()).
                        method("POST").
                        build();

                NetClient.getInstance().send(request, Boolean.class, new UnFollowShopCallback(this));
                // On the shop path the loading dialog is shown right after sending. The mtop path
                // does not show it here.
                loadingDialog.show();
            } else {
                NetWorkUtil.makeBuilder()
                        .setApiName("mtop.ele.alsc.contentinteract.client.follow.removeFollow")
                        .setVersion("1.0")
                        .setNeedEncode(false)
                        .setNeedSession(false)
                        .addParam("publisherHavanaId", havanaId)
                        .addParam("type", type)
                        .buildMtop()
                        .execute(new UnFollowNetCallback(this), FollowResponse.class);
            }
        }
    }

    @Override
    public void onCancelClick() {
    }
}
