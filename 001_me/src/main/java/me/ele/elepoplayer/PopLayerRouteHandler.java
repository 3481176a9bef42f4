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
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = {"eleme://poplayer"})
@Params(value = {":S{url}+", ":S{extra_params}"})
public class PopLayerRouteHandler implements Executor2 {

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        String url = routeRequest.getString("url");
        openPopLayerUrl(routeRequest.getContext(), url);
        ElePopLayer.reportTrack("t3", url);
    }

    // Returns without navigating when context is null, when "params" is not JSON, or when its
    // "url" field is empty.
    public static void openPopLayerUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        // Debug builds only.
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            NaiveToast.makeText(context, "[仅Debug包]当前协议即将失效，请尽快迁移", Toast.LENGTH_SHORT).cancel();
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        String query = uri.getQueryParameter("params");
        JSONObject jsonObject = JSON.parseObject(query);
        if (jsonObject == null) {
            return;
        }

        String strToEncode = jsonObject.getString("url");
        try {
            if (TextUtils.isEmpty(strToEncode)) {
                return;
            }

            if (!strToEncode.startsWith("http://") && !strToEncode.startsWith("https://")
                    && !strToEncode.contains("/") && !strToEncode.contains("=")) {
                strToEncode = URLDecoder.decode(strToEncode, StandardCharsets.UTF_8.name());
            }
        } catch (UnsupportedEncodingException e) {
            // If decoding fails, an empty url is still redirected.
            strToEncode = "";
        }

        // 兼容老的链接，拼成data
        jsonObject = new JSONObject();
        jsonObject.put("url", strToEncode);
        jsonObject.put("code", "");
        String data = jsonObject.toString();

        Uri nUri = RouteRequest.newBuilder(context, "eleme://localpops")
                .param("type", "h5")
                .param("name", "PopLayerRouteRedirect")
                .param("data", data)
                .build();
        SchemeDispatcher.dispatchUrl(context, nUri.toString());
    }
}
