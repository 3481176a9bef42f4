package me.ele.warlock.extlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.warlock.extlink.app.v2.LandingPresenterActivity;
import me.ele.warlock.extlink.app.v2.LoginPresenter;

@Route
@RouterAlias(value = "eleme://extlink")
public class ExtlinkRouter implements Executor2 {

    private static final String LOGIN_PATH = "/login";
    private static final String LANDING_PATH = "/landing";

    public static final String ORG_LINK_KEY = "orgLink";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
        private static final String TAG = "ExtlinkRouter";

    @Override
    public void execute(RouteRequest request) throws Exception {
        Uri uri = request.getUri();
        String path = uri.getPath();
        LogUtil2.info(TAG, "execute" + path);
        // Also returns on a null path, which would otherwise make the string switch throw.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        switch (path) {
            case LOGIN_PATH:
                openLogin(uri, request);
                break;
            case LANDING_PATH:
                openLanding(uri, request);
                break;
            default:
                AppLogger.w("eleme_extlink", TAG, true, "The path is [%s], is not supported.", path);
                break;
        }
    }

    private void openLogin(Uri uri, RouteRequest request) {
        Context context = request.getContext();
        Intent intent = new Intent(context, LoginPresenter.class);
        intent.putExtra("number", request.getString("number"));
        intent.putExtra("protocolUrl", request.getString("protocolUrl"));
        context.startActivity(intent);
    }

    private void openLanding(Uri uri, RouteRequest request) {
        Context context = request.getContext();
        Intent intent = new Intent();
        intent.setClass(context, LandingPresenterActivity.class);
        Set<String> names = uri.getQueryParameterNames();
        if (CollectionUtils2.isCollectionNotEmpty(names)) {
            for (String name : names) {
                LogUtil2.info(TAG, "landingV2: "  + name + "  " + uri.getQueryParameter(name));
                // Every query parameter is passed through as a string extra, whatever its name.
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        // The URI is attached as the intent's data only when it has a non-empty "url" parameter.
        if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
            AppLogger.info("eleme_extlink", TAG, true, "new extlink reset uri");
            intent.setData(uri);
        }
        // Put after the query extras, so an "orgLink" query parameter is replaced by the request's
        // toString() value.
        intent.putExtra(ORG_LINK_KEY, request.toString());
        LogUtil2.info(TAG, "orgLink   "  + request.toString());
        context.startActivity(intent);
    }

}
