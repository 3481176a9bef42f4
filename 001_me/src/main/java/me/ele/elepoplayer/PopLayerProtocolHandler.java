package me.ele.elepoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {":S{url}+", ":S{extra_params}"})
@RouterAlias("eleme://poplayer")
public class PopLayerProtocolHandler implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        final String url = request.getString("url");
        redirectLegacyPopUrl(request.getContext(), url);
        // The tracking event is recorded even when the redirect stopped early and dispatched
        // nothing.
        TBPopLayer.trackPopEvent("t3", url);
    }

    /**
     * poplayer协议将被废弃   所以这里起转换作用   会将poplayer协议转换为eleme://localpops协议
     *
     * @param context     context
     * @param legacyPopUrl poplayer协议的链接
     */
    public static void redirectLegacyPopUrl(Context context, String legacyPopUrl) {
        if (context == null) return;

        // The warning toast appears only in debuggable builds; release builds redirect silently.
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            NaiveToast.makeText(context, "[仅Debug包]当前协议即将失效，请尽快迁移", Toast.LENGTH_SHORT).show();
        }

        Uri poplayerUri = Uri.parse(legacyPopUrl);
        if (poplayerUri == null) return;

        JSONObject params = JSON.parseObject(poplayerUri.getQueryParameter("params"));
        // Without a params JSON object there is no H5 link to forward, so nothing is dispatched.
        if (params == null) return;

        // 原始的H5链接
        String nativeUrl = params.getString("url");
        if (TextUtils.isEmpty(nativeUrl)) return;

        if (!nativeUrl.startsWith("http://") && !nativeUrl.startsWith("https://") && !nativeUrl.contains("/") && !nativeUrl.contains("=")) {
            try {
                nativeUrl = URLDecoder.decode(nativeUrl, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this branch is not expected to run; if it did, an
                // empty url would be forwarded.
                nativeUrl = "";
            }
        }

        JSONObject data = new JSONObject();
        data.put("url", nativeUrl);
        data.put("code", "");

        // The whole data object is serialized into a single data query parameter on the new link.
        String localPopUrl = UriRequest.builder(context, "eleme://localpops")
                .putParam("type", "h5")
                .putParam("name", "PopLayerRouteRedirect")
                .putParam("data", data.toString())
                .build()
                .toString();

        SchemeDispatcher.dispatchUrl(context, localPopUrl);
    }
}
