package me.ele.warlock.extlink.app.v2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.util.MD5Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.router.Router;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.GuideConfig;
import me.ele.warlock.extlink.util.LaunchPerfTracker;
import me.ele.warlock.extlink.util.ParamMap;

public class PopupLoader {

    private static final String TAG = "PopupLoader";

    private static final PopupLoader INSTANCE = new PopupLoader();

    private AtomicBoolean popupLoading = new AtomicBoolean();

    private AccountFacade accountService;

    private PopupLoader() {
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }

    public static PopupLoader getInstance() {
        return INSTANCE;
    }

    public void loadPopup(Context context, ParamMap requestParam) {
        if (!GuideConfig.getInstance().isPopupEnabled()) {
            return;
        }
        // The compare-and-set lets only one of several concurrent callers schedule the request.
        // The flag stays true after the request finishes, until resetLoadFlag clears it.
        if (popupLoading.compareAndSet(false, true)) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "loadPopup, set mLoadPopup to true");
            Coordinator.execute(() -> requestPopup(requestParam, context), 23);
        }
    }

    private void requestPopup(ParamMap requestParam, Context context) {
        // This changes the caller's map, so the scene code remains in it after the call.
        requestParam.put("sceneCode", "extlink_landing_floating");
        JSONObject data = new JSONObject();
        data.put("api", "mtop.ele.alsc.growth.whale.MarketService.prizeQuery");
        data.put("v", "1.0");
        data.put("method", "GET");
        data.put("bizName", "shopping");
        data.put("useWua", true);
        // The ecode is requested only when an account service exists and the user is logged in.
        data.put("needEcode", accountService != null && accountService.isLogin());
        data.put("data", requestParam);
        // The id is the MD5 of a random UUID, so each dispatch gets a new id. The whole request
        // JSON is URL-encoded into the data parameter.
        String url = "eleme://poprequest?type=mtop&scene=extlink_landing_floating&popPre=false&id="
                + MD5Util.md5(UUID.randomUUID().toString())
                + "&cancelable=false&canceledOnTouchOutside=false"
                + "&data="
                + URLEncoder.encode(data.toJSONString());
        trackPopupDispatch(url);

        Router.open(context, url);
    }

    private void trackPopupDispatch(String url) {
        // Any error from tracking is swallowed, so the route still opens.
        try {
            LaunchPerfTracker.getInstance().setPopupLoadStatus(1);
            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("phase", "popupDispatch");
            dimens.put("subBiz", "extlink_landing_floating_lottery");
            HashMap<String, Number> values = new HashMap<>();
            values.put("render", 1);
            HashMap<String, Object> extends_ = new HashMap<>();
            extends_.put("url", url);
            ExtLinkMonitor.reportMistMonitor(dimens, values, extends_);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Lets the next loadPopup call schedule another request.
     */
    public void resetLoadFlag() {
        popupLoading.set(false);
    }
}
