/*
 * Shows marketing popups, hongbao dialogs and heads-up notifications from a single route. Each
 * static Uri method puts a payload object and a PopupType under fixed parameter keys into a URI
 * for the dialog-flow path. When that URI is routed, route() reads the type back and calls the
 * matching show method, which reads its payload under the same key. The builders and the handler
 * must therefore agree on the key constants, so a new popup kind needs a PopupType value, a Uri
 * builder and a switch case together. Heads-up notifications open their link through
 * webRouteBuilder and offer login as their action.
 */
package me.ele.marketing.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import java.util.List;

import me.ele.ActivityRouter;
import me.ele.ActivityRouter2;
import me.ele.ActivityUtils;
import me.ele.ApiCallback;
import me.ele.DialogUtils;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ServiceLocator;
import me.ele.component.widget.HeadsUpNotification;
import me.ele.marketing.biz.api.PopupApi.Popup;
import me.ele.marketing.biz.biz.MarketingBizService;
import me.ele.marketing.biz.model.DisplayedHongbaos;
import me.ele.marketing.biz.model.HongbaoPanel;
import me.ele.marketing.biz.model.SuperVipPush;
import me.ele.marketing.ui.HongbaoDisplayController;
import me.ele.marketing.ui.NewPopupDialog;
import me.ele.marketing.ui.PopupDialog;
import me.ele.marketing.ui.StartUpHongbaoDialog;
import me.ele.marketing.ui.TransparentAppWebActivity;

@Route(path = "eleme://marketing_dialog_flow")
public class DialogFlowRouter implements RouteHandler {
    /**
     * Matches the class's route path, so every URI built below is routed back to this handler.
     */
    private static final String DIALOG_FLOW_SCHEME = "eleme://marketing_dialog_flow";
    /**
     * Carries the PopupType that route() switches on; every Uri builder sets it.
     */
    private static final String POPUP_KEY_PARAM = "popup_key";

    /**
     * Each payload key is written by one static Uri builder and read by one show method, so both
     * sides must use the same constant.
     */
    private static final String STARTUP_HONGBAO_KEY = "key_obj_startup_hongbao";

    private static final String STARTUP_HONGBAO_IMAGE_KEY = "key_str_startup_hongbao_image";

    private static final String NEW_POPUP_KEY = "key_obj_new_popup";

    private static final String POPUP_HELPER_KEY = "key_obj_popup_helper";

    private static final String SUPER_VIP_PUSH_KEY = "key_obj_super_vip_push";

    @Override
    public void route(UrlRouter urlRouter) throws Exception {
        PopupType type = urlRouter.getParam(POPUP_KEY_PARAM, PopupType.class);
        switch (type) {
            case NEW_USER_HONGBAO:
                showNewUserHongbao(urlRouter);
                break;
            case STARTUP_HONGBAO:
                showStartupHongbao(urlRouter);
                break;
            case STARTUP_POPUPS:
                showStartupPopups(urlRouter);
                break;
            case H5:
                showH5Popup(urlRouter);
                break;
            case IMAGE_POPUPS:
                showImagePopups(urlRouter);
                break;
            case HEAD_UP:
                showSuperVipPush(urlRouter);
                break;
        }
    }

    /**
     * Tapping the notification opens the push's scheme through UrlOpenCallback, and the action
     * button starts login. The notification is given a duration of 5000. markShownToday runs right
     * after show(), whether or not the user interacts with it.
     */
    private void showSuperVipPush(UrlRouter urlRouter) {
        SuperVipPush headupPush = urlRouter.getParam(SUPER_VIP_PUSH_KEY, SuperVipPush.class);
        new HeadsUpNotification.Builder()
                .title(headupPush.getHeadText())
                .content(headupPush.getBodyText())
                .icon(headupPush.getIcon())
                .clickCallback(new UrlOpenCallback(headupPush.getScheme(), urlRouter.getContext()))
                .actionCallback(new LoginAction())
                .duration(5000L)
                .show();
        SuperVipPush.markShownToday();
    }

    /**
     * The display is reported before the dialog is built, and the report's result is ignored.
     */
    private void showImagePopups(UrlRouter urlRouter) {
        Popup popup = urlRouter.getParam(NEW_POPUP_KEY, Popup.class);
        trackPopupDisplay(popup);
        DialogUtils.show(new NewPopupDialog(ActivityUtils.getActivity(urlRouter.getContext()), popup));
    }

    private void showH5Popup(UrlRouter urlRouter) {
        Popup popup = urlRouter.getParam(NEW_POPUP_KEY, Popup.class);
        // After a successful prefetch, the H5 page opens in a transparent web activity:
        // "#00000000" has zero alpha. It starts for result with the same request code, 26214, that
        // webRouteBuilder uses. Otherwise a heads-up notification with the popup's hint and scheme
        // takes its place, with no duration set.
        if (popup.isPrefetchSuccess()) {
            Intent i = new Intent(urlRouter.getContext(), TransparentAppWebActivity.class);
            i.putExtra("url", popup.getH5Url());
            i.putExtra("navType", 3);
            i.putExtra("bgColor", "#00000000");
            ActivityUtils.getActivity(urlRouter.getContext()).startActivityForResult(i, 26214);
        } else {
            new HeadsUpNotification.Builder()
                    .title(popup.getHint())
                    .clickCallback(new UrlOpenCallback(popup.getScheme(), urlRouter.getContext()))
                    .actionCallback(new LoginAction())
                    .show();
        }
    }

    /**
     * The list is captured as final so the success callback marks exactly the serials that were
     * submitted. On failure nothing is marked.
     */
    private void preloadHongbaoSns(HongbaoPanel hongbaoPanel) {
        MarketingBizService marketingService = ServiceLocator.getInstance(MarketingBizService.class);
        UserService userService = ServiceLocator.getInstance(UserService.class);
        final List<String> hongbaoSns = hongbaoPanel.getHongbaoSns();
        marketingService.submitList(userService.getUserId(), hongbaoSns, new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                DisplayedHongbaos.markDisplayed(hongbaoSns);
            }
        });
    }

    /**
     * Sends the popup's id and strategy for the current user; the empty ApiCallback discards the
     * response.
     */
    private void trackPopupDisplay(Popup popup) {
        MarketingBizService bizService = ServiceLocator.getInstance(MarketingBizService.class);
        UserService userService = ServiceLocator.getInstance(UserService.class);
        bizService.reportAction(userService.getUserId(), popup.getId(), popup.getStrategy(), new ApiCallback());
    }

    /**
     * Startup popups carry no payload; the dialog only needs the host activity.
     */
    private void showStartupPopups(UrlRouter urlRouter) {
        DialogUtils.show(new PopupDialog(ActivityUtils.getActivity(urlRouter.getContext())));
    }

    /**
     * The serials are submitted before the dialog is built. The dialog is then only asked to load
     * its header image; no show call is made here.
     */
    private void showStartupHongbao(UrlRouter urlRouter) {
        HongbaoPanel hongbaoPanel = urlRouter.getParam(STARTUP_HONGBAO_KEY, HongbaoPanel.class);
        String topImageUrl = urlRouter.getString(STARTUP_HONGBAO_IMAGE_KEY);
        preloadHongbaoSns(hongbaoPanel);
        new StartUpHongbaoDialog(ActivityUtils.getActivity(urlRouter.getContext()), hongbaoPanel, topImageUrl).loadHeaderImage();
    }

    /**
     * The controller passed through the URI does the showing itself, given the activity behind the
     * router's context.
     */
    private void showNewUserHongbao(UrlRouter urlRouter) {
        HongbaoDisplayController popupHelper = urlRouter.getParam(POPUP_HELPER_KEY, HongbaoDisplayController.class);
        popupHelper.show(ActivityUtils.getActivity(urlRouter.getContext()));
    }

    /**
     * Only the type is encoded, matching showStartupPopups, which reads no payload.
     */
    public static Uri startupPopupsUri() {
        return UrlRouter.builder(null, DIALOG_FLOW_SCHEME)
                .with(POPUP_KEY_PARAM, PopupType.STARTUP_POPUPS)
                .build()
                .toUri();
    }

    public static Uri startupHongbaoUri(HongbaoPanel hongbaoPanel, String imageUrl) {
        return UrlRouter.builder(null, DIALOG_FLOW_SCHEME)
                .with(STARTUP_HONGBAO_KEY, hongbaoPanel)
                .with(STARTUP_HONGBAO_IMAGE_KEY, imageUrl)
                .with(POPUP_KEY_PARAM, PopupType.STARTUP_HONGBAO)
                .build()
                .toUri();
    }

    public static Uri h5Uri(Popup popup) {
        return UrlRouter.builder(null, DIALOG_FLOW_SCHEME)
                .with(NEW_POPUP_KEY, popup)
                .with(POPUP_KEY_PARAM, PopupType.H5)
                .build()
                .toUri();
    }

    public static Uri imagePopupsUri(Popup popup) {
        return UrlRouter.builder(null, DIALOG_FLOW_SCHEME)
                .with(NEW_POPUP_KEY, popup)
                .with(POPUP_KEY_PARAM, PopupType.IMAGE_POPUPS)
                .build()
                .toUri();
    }

    public static Uri newUserHongbaoUri(HongbaoDisplayController helper) {
        return UrlRouter.builder(null, DIALOG_FLOW_SCHEME)
                .with(POPUP_HELPER_KEY, helper)
                .with(POPUP_KEY_PARAM, PopupType.NEW_USER_HONGBAO)
                .build()
                .toUri();
    }

    public static Uri headUpUri(SuperVipPush superVipPush) {
        return UrlRouter.builder(null, DIALOG_FLOW_SCHEME)
                .with(POPUP_KEY_PARAM, PopupType.HEAD_UP)
                .with(SUPER_VIP_PUSH_KEY, superVipPush)
                .build()
                .toUri();
    }

    // Plain web URLs are wrapped into the in-app web page scheme
    public static ActivityRouter.Builder webRouteBuilder(Context context, String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            url = UrlRouter.builder(context, "eleme://web").with("url", url).build().toString();
        }
        // Either way, the URL is opened from the activity behind context with request code 26214.
        return ActivityRouter.builder(ActivityUtils.getActivity(context), url).requestCode(26214);
    }

    /**
     * Values are written into URIs by the static builders and read back by route(), so each value
     * needs both a builder and a switch case.
     */
    private enum PopupType {
        NEW_USER_HONGBAO,
        IMAGE_POPUPS,
        H5,
        STARTUP_HONGBAO,
        STARTUP_POPUPS,
        HEAD_UP,
    }

    /**
     * The action button opens login through the ActivityRouter2 instance from ServiceLocator,
     * using the context given when the action fires.
     */
    private static class LoginAction implements HeadsUpNotification.ActionCallback {
        @Override
        public void onAction(Context context) {
            ActivityRouter2 activityRouter = ServiceLocator.getInstance(ActivityRouter2.class);
            activityRouter.login(context);
        }
    }

    /**
     * Keeps the URL and the context from construction time, so a tap opens the link with the
     * context the notification was built with.
     */
    private static class UrlOpenCallback implements HeadsUpNotification.ClickCallback {
        private String url;
        private Context context;

        public UrlOpenCallback(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void openUrl() {
            // A null or empty scheme makes a tap do nothing.
            if (StringUtils2.isNotEmpty(url)) {
                webRouteBuilder(context, url).open();
            }
        }
    }
}
