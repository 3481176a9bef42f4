/*
 * Bridges a web page's "sendPizza" JS call to a native gateway request and reports the outcome
 * back through the WindVane callback. The path runs execute, then sendEnet, which parses the "api"
 * URL and HTTP method, then buildQuery, the body builders and buildHeaders, and last an async
 * NetService call. For image uploads, buildBodyForImageUpload compresses each file through
 * findBitmap into a multipart body. If building the request throws, the page receives an error
 * with code "-10000". Otherwise the success or failure callback answers the page.
 */
package me.ele.component.miniapp.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.File;
import java.util.Set;

import me.ele.android.network.Call2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.form.MultipartBody;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.LogUtil2;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;
import me.ele.component.util.CommonUtils2;
import me.ele.rc.RegistryModule;

/**
 * description：发起Pizza请求
 */
@RegistryModule(stringKey = "ELMWVPizzaBridge", module = "EleWebContainer_JsBridge")
public class WVPizzaAPI extends WVApiPlugin {

    public

    final static String PLUGIN_NAME = "ELMWVPizzaBridge";

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        // Only "sendPizza" is handled; returning false for any other action tells the WindVane
        // host that this plugin did not take the call.
        if ("sendPizza".equals(action)) {
            JSONObject paramObject = JSON.parseObject(params);
            sendEnet(paramObject, callBackContext);
            return true;
        }
        return false;
    }

    /**
     * 发起Pizza请求
     *
     * @param object          请求参数
     * @param callbackContext 请求回调
     */
    private void sendEnet(JSONObject object, final WVCallBackContext callbackContext) {
        String api = object.getString("api");
        Uri uri = Uri.parse(api);
        String host = uri.getHost();
        GatewayRequest.GatewayRequestBuilder requestBuilder;
        if (StringUtils2.isEmpty(host)) {
            requestBuilder = new GatewayRequest.GatewayRequestBuilder(api);
        } else {
            String gateway = uri.getScheme() + "://" + host;
            String apiName = api.substring(gateway.length());
            requestBuilder = new GatewayRequest.GatewayRequestBuilder(apiName).setApi2(apiName);
            // An explicit URL is set for every host except "restapi.example". For that host, the
            // builder keeps only the apiName.
            if (!host.equals("restapi.example")) {
                requestBuilder = requestBuilder.setUrl2(HttpUrl2.parse(api));
            }
        }
        String method = object.getString("method");
        // A missing or empty method becomes "0". That value, like any other code not listed below,
        // falls through to GET.
        if (TextUtils.isEmpty(method)) {
            method = "0";
        }
        switch (method) {
            case "1": // post
                requestBuilder.setMethod2(HttpMethod2.POST);
                break;
            case "2": // put
                requestBuilder.setMethod2(HttpMethod2.PUT);
                break;
            case "3": // delete
                requestBuilder.setMethod2(HttpMethod2.DELETE);
                break;
            default: // get
                requestBuilder.setMethod2(HttpMethod2.GET);
        }
        final GatewayRequest request;
        // Everything that can throw while reading the params sits inside this try. For example, a
        // non-object "upload" value fails the cast, and a missing "filePath" array fails in the
        // upload builder. Each such case is reported to the page as code "-10000" instead of
        // escaping the bridge.
        try {
            //query请求
            JSONObject query = object.getJSONObject("query");
            buildQuery(requestBuilder, query);
            //请求body
            JSONObject param = object.getJSONObject("param");
            JSONObject upload = (JSONObject) object.get("upload");
            // A plain JSON body is used only when there is no upload, or the upload is empty. A
            // non-empty upload always switches to multipart, and param then travels inside it as
            // the "data" part.
            if (param != null && (upload == null || upload.isEmpty())) {
                requestBuilder.setBody2(RequestBody2.create(JSON.toJSONString(param)));
            } else if (upload != null && !upload.isEmpty()) {
                buildBodyForImageUpload(requestBuilder, object);
            }
            // Headers are added after build4, so buildHeaders works on the built request rather
            // than on the builder.
            request = buildHeaders(requestBuilder.build4(), object);
        } catch (Exception e) {
            // error
            String errMsg = "occur exception when build request params, please check " + JSON.toJSONString(object);
            LogUtil2.error("pizza_sdk", "WVPizzaAPI", errMsg);
            WVResult result = new WVResult();
            result.addData("code", "-10000");
            result.addData("msg", e.getMessage());
            callbackContext.error(result);
            return;
        }

        EmptyCallback<Object> callback = new EmptyCallback<Object>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, Object obj) {
                super.onSuccess(call, statusCode, obj);
                WVResult result = new WVResult();
                result.addData("code", 200);
                // The response object is serialized with Gson and re-parsed with fastjson, so the
                // page gets a plain JSON structure whatever type the network layer produced.
                result.addData("data", JSON.parse(GsonProvider.getGson().toJson(obj)));
                result.addData("msg", "Success");
                callbackContext.success(result);
            }

            @Override
            public void onFailure(GatewayException exception) {
                super.onFailure(exception);
                WVResult result = new WVResult();
                result.addData("code", exception.getCode());
                result.addData("msg", exception.getMessage());
                callbackContext.error(result);
            }
        };
        Context context = callbackContext.getWebview()._getContext();
        // The callback is bound only when the WebView's context is an Activity. For any other
        // context it runs unbound.
        if (context instanceof Activity) {
            callback.bind((Activity) context);
        }
        NetService.getInstance().requestAsyncByClass(request, Object.class, callback);
    }

    /**
     * 组装Query参数
     *
     * @param requestBuilder 构建器
     * @param query          query对象
     */
    private void buildQuery(final GatewayRequest.GatewayRequestBuilder requestBuilder, final JSONObject query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        Set<String> keys = query.keySet();
        for (String key1 : keys) {
            Object value = query.get(key1);
            // Array values become repeated keys with a "[]" suffix. For example, {"ids":[1,2]}
            // adds ids[]=1 and ids[]=2, while a key already named "ids[]" is not suffixed again.
            if (value instanceof JSONArray) {
                String key = key1;
                if (!key.endsWith("[]")) {
                    key += "[]";
                }
                JSONArray array = (JSONArray) value;
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    requestBuilder.addQuery(key, array.getString(i));
                }
            } else {
                // Non-array values, numbers and booleans included, are converted to a single
                // string parameter.
                requestBuilder.addQuery(key1, TypeUtils.castToString(value));
            }
        }
    }

    /**
     * 图片上传的body参数构造
     *
     * @param builder 构建器
     * @param object  请求参数
     */
    private void buildBodyForImageUpload(final GatewayRequest.GatewayRequestBuilder builder, final JSONObject object) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        JSONObject param = object.getJSONObject("param");
        JSONObject upload = (JSONObject) object.get("upload");
        String type = upload.getString("type");
        // Files are attached only when the upload type is "image", compared case-insensitively.
        // With any other type, the multipart body carries just the "data" part, if param has one.
        if ("image".equalsIgnoreCase(type)) {
            // The key "compressionRation" is read as written. If it is absent, the quality ratio
            // defaults to 0.8.
            Float compressRatio = upload.getFloat("compressionRation");
            if (compressRatio == null) {
                compressRatio = 0.8f;
            }
            JSONArray pathArray = upload.getJSONArray("filePath");
            for (int i = 0; i < pathArray.size(); i++) {
                String pathName = pathArray.getString(i);
                String tempName;
                int index = pathName.lastIndexOf("/");
                // The upload name is the last path segment plus ".jpg". For example,
                // "/a/b/photo.png" becomes "photo.png.jpg", and a path with no slash at index 0
                // becomes "images0.jpg".
                if (index >= 0) { // 裁剪文件名作为temp name
                    tempName = pathName.substring(index + 1, pathName.length());
                } else {
                    tempName = "images" + i;
                }
                tempName = tempName + ".jpg";
                byte[] result = findBitmap(pathName, tempName, compressRatio);
                // Files that cannot be read or compressed are skipped without an error, so the
                // request can go out with fewer "resource" parts than paths given.
                if (result != null) {
                    multipartBuilder.addFormDataPart("resource", tempName, RequestBody2.create(MediaType2.parse("image/*"), result));//获得文件
                }
            }
        }

        // param值处理
        if (param != null && !param.isEmpty()) {
            multipartBuilder.addFormDataPart("data", param.toJSONString());//添加参数
        }
        builder.setBody2(multipartBuilder.build());
    }

    /**
     * 生成请求的headers
     *
     * @param request 请求的request对象
     * @param object  请求参数
     * @return 添加了headers的request对象
     */
    private GatewayRequest buildHeaders(final GatewayRequest request, final JSONObject object) {
        // header值处理
        JSONObject headers = object.getJSONObject("ext_headers");
        if (headers != null && !headers.isEmpty()) {
            Set<String> ks = headers.keySet();
            for (String k : ks) {
                // Each entry of "ext_headers" is copied verbatim onto the request, as its string
                // form.
                request.addHeader(k, headers.getString(k));
            }
        }
        // location值处理
        JSONObject location = object.getJSONObject("location");
        GatewayHeaders.Builder builder = new GatewayHeaders.Builder();
        if (location != null && !location.isEmpty()) {
            // Either coordinate may be null if absent, and is passed on to location() as it is.
            Float latitude = location.getFloat("latitude");
            Float longitude = location.getFloat("longitude");
            builder.location(latitude, longitude);
        }
        // x-shard参数处理
        builder.addParam(object.getString("xShardInfo"));
        // The X-Shard header is always added, even when neither location nor "xShardInfo" was
        // supplied.
        request.addHeader("X-Shard", builder.build());
        return request;
    }

    /**
     * 从图片文件路径得到文件字节数据,并根据 compressRatio指定的质量进行压缩
     *
     * @param path 图片的全路径
     * @return 压缩后的字节数据, 找不到时为null
     */
    private byte[] findBitmap(String path, String tmpName, float compressRatio) {
        // H5 缓存的地址直接读取
        byte[] bitmap = CommonUtils2.compressBitmapFile(path, compressRatio);
        // A second lookup is made only when the given path yields nothing. It tries the same temp
        // name, for example "photo.png.jpg", under the app's external cache "Pissarro" folder. If
        // that cache dir is unavailable, the method returns null.
        if (bitmap == null) {
            // pissaro 缓存的地址直接读取
            File externalCacheDir = BaseApplication.get().getExternalCacheDir();
            if (externalCacheDir != null) {
                bitmap = CommonUtils2.compressBitmapFile(externalCacheDir.getAbsolutePath() + File.separator + "Pissarro" + File.separator + tmpName, compressRatio);
            }
        }
        return bitmap;
    }

}
