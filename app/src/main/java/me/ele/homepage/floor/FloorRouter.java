/*
 * Feeds link parameters into the second-floor flow from two sources: the homeSecondFloor route and
 * a link copied to the clipboard. execute copies the route's query parameters into sceneParams,
 * parses linkParams as JSON and stores it in LinkParamsProvider. It then requests pop data,
 * dispatches to home and posts a (true, sceneParams) pair on FloorEventBus. safeReadClipboard
 * follows the same store, request and post order, with null scene params, and only when
 * FloorConfig allows it and the clipboard yields a non-empty object. The stored link params are
 * later read by SinglePageFloorLifecycle when it builds its request.
 */
package me.ele.homepage.floor;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.repository.processor.DataHolderProcessor.FloorEventBus;
import me.ele.homepage.repository.processor.DataHolderProcessor.LinkParamsProvider;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

import p.r.o.x.y.PrivacyApi;

/**
 *
 * 二楼协议处理类
 */
@RouterAlias("eleme://homeSecondFloor")
public class FloorRouter implements Executor2 {

    /**
     * Query key whose value is parsed into a JSONObject, not passed on as a raw string.
     */
    public static final String LINK_PARAMS_KEY = "linkParams";
    private static final String TAG = "FloorRouter";

    @Override
    public void execute(RouteRequest request) throws Exception {

        Log.i(TAG, "execute scheme: %s", request);

        // Collects every non-empty query key. The linkParams entry holds the parsed object when
        // parsing succeeds; otherwise it keeps the raw string, or null.
        final JSONObject sceneParams = new JSONObject();

        JSONObject linkParamsObj = null;

        Uri uri = request.getUri();
        if(uri != null) {

            Set<String> names = uri.getQueryParameterNames();
            if(CollectionUtils2.isCollectionNotEmpty(names)) {

                for(String key : names) {
                    if(TextUtils.isEmpty(key)) {
                        continue;
                    }

                    // Typed as Object so the linkParams value can be replaced by its parsed
                    // JSONObject before it is put into sceneParams.
                    Object value = uri.getQueryParameter(key);
                    Log.i(TAG, "%s: %s", key, value);

                    if(LINK_PARAMS_KEY.equals(key)){
                        try {
                            if(value != null) {
                                value = JSON.parseObject(value.toString());
                                linkParamsObj = (JSONObject) value;
                            }
                        } catch (Throwable t) {
                            // A parse failure is only logged. The raw string still goes into
                            // sceneParams, and linkParamsObj stays null.
                            Log.e(TAG, t);
                        }
                    }

                    sceneParams.put(key, value);
                }
            }
        }

        // An absent or empty object is turned into null, so setLinkParams never receives an empty
        // map from this path.
        if(CollectionUtils2.isMapEmpty(linkParamsObj)) {
            Log.w(TAG, "execute, linkParams is empty.");
            linkParamsObj = null;
        }

        LinkParamsProvider.setLinkParams(linkParamsObj);

        // Order: store link params, request the floor pop data for them, go to home, then post the
        // event carrying sceneParams.
        FloorService2.getInstance().requestPopData2();

        SchemeDispatcher.dispatchUrl(request.getContext(), "eleme://home");
        // The first value is always true here. The second carries every route query parameter, so
        // listeners receive the scene params together with the open signal.
        Pair<Boolean, JSONObject> pair = new Pair<>(true, sceneParams);
        FloorEventBus.post(pair);
    }

    /**
     *
     * 读取剪切板中的业务参数
     */
    public static void safeReadClipboard() {

        // Config switch. When it is off the clipboard is never read.
        boolean readClipboard = FloorConfig.getInstance().isReadClipBoard();
        Log.w(TAG, "safeReadClipboard: %s", readClipboard);

        if(!readClipboard) {
            return;
        }

        try {
            HomePageTrace.begin("readLinkParams");
            JSONObject linkParams = parseClipboardLinkParams();

            // Only a non-empty object is stored and posted. Unlike execute, a null or empty result
            // skips setLinkParams, so link params stored earlier stay in place.
            if(CollectionUtils2.isMapNotEmpty(linkParams)) {
                Log.w(TAG, "safeReadClipboard, linkParams is not empty.");
                LinkParamsProvider.setLinkParams(linkParams);

                FloorService2.getInstance().requestPopData2();

                // dispatch
                Log.i(TAG, "safeReadClipboard, set flag to open floor.");
                // Scene params are null because this path has no route query.
                Pair<Boolean, JSONObject> pair = new Pair<>(true, null);
                FloorEventBus.post(pair);
            } else {
                Log.w(TAG, "safeReadClipboard, linkParams is empty.");
            }
            HomePageTrace.end();
        } catch (Throwable e) {
            // Any failure, including malformed JSON thrown by parseClipboardLinkParams, is caught
            // and logged here, so callers never see an exception.
            Log.e(TAG, e);
        }
    }


    // 读取剪切板
    private static JSONObject parseClipboardLinkParams() throws Throwable {

        Application application = BaseApplication.get();

        ClipboardManager cm = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = PrivacyApi.getPrimaryClip(cm);

        if(clipData == null || clipData.getItemCount() <= 0) {
            Log.w(TAG, "clipData is empty.");
            return null;
        }

        // Only the first clip item is examined. getText can be null for non-text items, which the
        // isEmpty check below also rejects.
        CharSequence text = clipData.getItemAt(0).getText();
        Log.i(TAG, "text of clipData: %s", text);

        if(TextUtils.isEmpty(text)) {
            return null;
        }

        Uri ltrafficUri = Uri.parse(text.toString());
        if(ltrafficUri == null) {
            Log.w(TAG, "ltrafficUri is null.");
            return null;
        }

        String webUrl = ltrafficUri.getQueryParameter("url");
        Log.i(TAG, "webUrl: %s", webUrl);
        if(TextUtils.isEmpty(webUrl)) {
            return null;
        }

        Uri webUrlUri = Uri.parse(webUrl);
        if(webUrlUri == null) {
            Log.w(TAG, "webUrlUri is null.");
            return null;
        }

        String httpUrl = webUrlUri.getQueryParameter("url");
        Log.i(TAG, "httpUrl: %s", httpUrl);
        if(TextUtils.isEmpty(httpUrl)) {
            return null;
        }

        Uri httpUrlUri = Uri.parse(httpUrl);
        if(httpUrlUri == null) {
            Log.w(TAG, "httpUrlUri is null.");
            return null;
        }

        String linkParamsStr = httpUrlUri.getQueryParameter("linkParams");
        Log.i(TAG, "linkParams of extlink: %s", linkParamsStr);
        if(TextUtils.isEmpty(linkParamsStr)) {
            return null;
        }

        // 关键参数已取出，清空剪切板数据
        try {
            // Clearing happens before JSON parsing, so the clipboard is emptied even when
            // linkParamsStr turns out to be malformed. A failure to clear is only logged.
            cm.setPrimaryClip(ClipData.newPlainText(null,null));
        } catch (Throwable e) {
            Log.e(TAG, e);
        }

        // Malformed JSON throws here and propagates to safeReadClipboard's catch.
        JSONObject linkParams = JSON.parseObject(linkParamsStr);
        return linkParams;

    }
}
