/*
 * Turns a JSON request description into a gateway request, sends it through the INetProxy obtained
 * from RVProxy, and reports the outcome as a JSON object to one of two callbacks. send parses the
 * api URL, picks the HTTP method from a numeric code, then builds query parameters, a JSON or
 * multipart body, and headers. Any exception while building is reported with code "-10000" and
 * nothing is sent. Multipart bodies carry images read from disk and re-encoded as JPEG. A 401
 * failure triggers a login through IUserInfoProxyExt and a resend of the same request with the
 * same callback, at most twice.
 */
package me.ele.eriver.kit_pizza;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import me.ele.android.network.Call2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.form.MultipartForm;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IPizzaProxy;
import me.ele.eriver.api.basic.IUserInfoProxyExt;

public class PizzaProxyImpl implements IPizzaProxy {

    private static final String TAG = "PizzaProxyImpl";

    @Override
    public void send(Context context, JSONObject jsonObject, String appId, final Action1<JSONObject> onSuccess, final Action1<JSONObject> onFailure, boolean ariver) {
        // api may be a full URL or a bare path; for a bare path such as "/a/b" the host is empty
        // and the path is used as the api as is.
        String api = jsonObject.getString("api");
        Uri uri = Uri.parse(api);
        final String host = uri.getHost();
        GatewayRequest.GatewayRequestBuilder builder;
        if (TextUtils.isEmpty(host)) {
            builder = new GatewayRequest.GatewayRequestBuilder(api);
        } else {
            String hostWithScheme = uri.getScheme() + "://" + host;
            builder = new GatewayRequest.GatewayRequestBuilder(api.substring(hostWithScheme.length())).setApi2((api.substring(hostWithScheme.length())));
            // Requests to any host other than this one also carry the full parsed URL; for this
            // one host only the stripped path is set.
            if (!host.equals("restapi.shop.example")) {
                builder = builder.setUrl2(HttpUrl2.parse(api));
            }
        }
        // method is a string code; an empty or absent value becomes "0", and any code other than
        // "1", "2" or "3", including "0", falls to the default branch and selects GET.
        String method = jsonObject.getString("method");
        if (TextUtils.isEmpty(method)) {
            method = "0";
        }
        //0:fetch GET 默认
        //1:fetch POST
        //2:fetch PUT
        //3: fetch delete
        switch (method){
            case "3":
                builder.setMethod2(HttpMethod2.DELETE);
                break;
            case "2":
                builder.setMethod2(HttpMethod2.PUT);
                break;
            case "1":
                builder.setMethod2(HttpMethod2.POST);
                break;
            default:
                builder.setMethod2(HttpMethod2.GET);
        }
        final GatewayRequest netRequest;
        try {
            // Query, body and headers are built inside the try so that malformed input, such as an
            // upload value that is not a JSON object and fails the cast, is reported through
            // onFailure instead of escaping send.
            buildQuery(builder, jsonObject.getJSONObject("query"));
            JSONObject param = jsonObject.getJSONObject("param");
            JSONObject upload = (JSONObject) jsonObject.get("upload");
            // param becomes a plain JSON body only when there is no non-empty upload; with a
            // non-empty upload the multipart branch runs and carries param itself, and with
            // neither no body is set.
            if (param != null && (upload == null || upload.isEmpty())) {
                //不含有文件，普通模式提交数据
                String jsonStr = JSON.toJSONString(param);
                RequestBody2 requestBody = RequestBody2.create(jsonStr);
                builder.setBody2(requestBody);
            } else if (upload != null && !upload.isEmpty()) {
                //含有文件数据，构建mulpartform方式以提交
                buildBodyForImageUpload(builder, jsonObject, appId, ariver);
            }
            jsonObject.getIntValue("timeout");
            netRequest = builder.build4();
            // Headers are added to the built request rather than the builder, so this step has to
            // follow build4().
            buildHeaders(appId, netRequest, jsonObject);
        } catch (Exception e) {
            // The same value goes under both code and error, and the exception message under both
            // msg and message.
            com.alibaba.fastjson.JSONObject parseException = new com.alibaba.fastjson.JSONObject();
            parseException.put("code", "-10000");
            parseException.put("error", "-10000");
            parseException.put("msg", e.getMessage());
            parseException.put("message", e.getMessage());
            onFailure.call(parseException);
            return;
        }
        BizCallback<Object> callback = new BizCallback<Object>() {
            // retryCount belongs to this callback instance, which loginAndRetry reuses for each
            // resend, so the count covers all login retries of one send call.
            int retryCount;

            @Override
            public void onFailure(GatewayException exception) {
                // A 401 with fewer than two retries logs in and resends: the first 401 (count 0)
                // and the second (count 1) retry, while a third (count 2) is reported.
                if (exception.getCode() == 401 && retryCount < 2) {
                    loginAndRetry(onFailure, netRequest, this, exception);
                    retryCount++;
                } else {
                    // Both code and error hold the gateway code, and the exception message goes
                    // under data and message.
                    JSONObject failureResult = new JSONObject();
                    failureResult.put("error", exception.getCode());
                    failureResult.put("code", exception.getCode());
                    failureResult.put("data", exception.getMessage());
                    failureResult.put("msg", "Success");
                    failureResult.put("message", exception.getMessage());
                    onFailure.call(failureResult);
                }
            }

            @Override
            public void onSuccess(Call2 call, int code, Object o) {
                // Every success is reported with code 200 whatever the code argument is, and the
                // response object is placed under data unchanged.
                com.alibaba.fastjson.JSONObject successJsonObject = new com.alibaba.fastjson.JSONObject();
                successJsonObject.put("code", 200);
                successJsonObject.put("data", o);
                successJsonObject.put("msg", "Success");
                onSuccess.call(successJsonObject);
            }

            @Override
            public void onFinish(Call2 call) {

            }
        };
        // The callback is bound to the context only when it is an Activity; for any other context
        // it is sent unbound.
        if (context instanceof Activity) {
            callback.bind((Activity) context);
        }
        // Object.class is the target type, so onSuccess receives whatever object the network layer
        // produces for that type.
        RVProxy.get(INetProxy.class).asyncSend(netRequest, Object.class, callback);
    }

    /**
     * Starts a login; on success resends the already built request with the caller's callback, so
     * its retry counter and result handling carry over, and on login failure reports the original
     * 401 exception's code and message.
     */
    void loginAndRetry(final Action1<com.alibaba.fastjson.JSONObject> onFailure, final GatewayRequest netRequest,
                       final BizCallback<Object> baseCallback, final GatewayException exception) {

        RVProxy.get(IUserInfoProxyExt.class).doLogin(new IUserInfoProxyExt.LoginCallback() {
            @Override
            public void onSucceed() {
                RVProxy.get(INetProxy.class).asyncSend(netRequest, Object.class, baseCallback);
            }

            @Override
            public void onFailed() {
                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                result.put("error", exception.getCode());
                result.put("code", exception.getCode());
                result.put("msg", exception.getMessage());
                result.put("message",exception.getMessage());
                onFailure.call(result);
            }
        });
    }

    /**
     * Array values expand to one entry per element under a key ending in "[]", e.g. {ids:[1,2],
     * q:"x"} adds ids[]=1, ids[]=2 and q=x, and a key that already ends in "[]" keeps its single
     * suffix.
     */
    private void buildQuery(GatewayRequest.GatewayRequestBuilder builder, JSONObject query) {
        // 参数的结构为：
        // query: {
        //     key1: val1,
        //     key2: val2,
        //     array1: array1,
        // }
        // 值有可能是数组，需要兼容 key => array[]
        if (query == null || query.isEmpty()) {
            return;
        } else {
            for (String key : query.keySet()) {
                Object value = query.get(key);
                if (value instanceof JSONArray) {
                    if (!key.endsWith("[]")) {
                        key = key + "[]";
                    }
                    JSONArray ja = (JSONArray) value;
                    int size = ja.size();
                    for (int i = 0; i < size; i++) {
                        builder.addQuery2(key, ja.getString(i));
                    }
                } else {
                    // Non-array values are turned into strings with fastjson's TypeUtils, so
                    // numbers and booleans are sent as text.
                    builder.addQuery2(key, TypeUtils.castToString(value));
                }
            }
        }
    }

    /**
     * Builds a multipart form body: for upload type "image", in any letter case, one "resource"
     * part per file path, then a "data" part holding param as JSON if param is non-empty; any
     * other upload type adds no file parts.
     */
    private void buildBodyForImageUpload(GatewayRequest.GatewayRequestBuilder builder, JSONObject jsonObject, String appId, boolean isAriver) {
        MultipartForm.Builder multiBuilder = new MultipartForm.Builder()
                .setType(MultipartForm.FORM);
        JSONObject param = jsonObject.getJSONObject("param");
        JSONObject upload = (JSONObject) jsonObject.get("upload");
        String type = upload.getString("type");
        if ("image".equalsIgnoreCase(type)) {
            // compressionRation defaults to 0.8, which readBitmapWithCompress turns into JPEG
            // quality 80.
            Float compressionRation = upload.getFloat("compressionRation");
            if (compressionRation == null) {
                compressionRation = 0.8f;
            }
            // filePath has to be present when type is image; a missing array makes size() throw,
            // and send reports that as a "-10000" failure.
            JSONArray filePath = (JSONArray) upload.getJSONArray("filePath");
            for (int i = 0; i < filePath.size(); i++) {
                String string = filePath.getString(i);
                // When isAriver is set, each entry is first converted by FileUtils.apUrlToFilePath
                // before it is used as a path.
                if (isAriver) {
                    string = FileUtils.apUrlToFilePath(string);
                }
                String headerKey;
                // The part's file name is the text after the last slash, e.g. "/sdcard/a/p.jpg"
                // gives "p.jpg"; without any slash it becomes "images" plus the index, e.g.
                // "images0".
                int from = string.lastIndexOf("/");
                if (from >= 0) {
                    headerKey = string.substring(from + 1, string.length());
                } else {
                    RVLogger.w(TAG, "buildBodyForImageUpload, get file name failed, isAriver: " + isAriver);
                    headerKey = "images" + i;
                }

                byte[] bmpBs = findBitmap(string, compressionRation, isAriver);
                multiBuilder.addFormDataPart("resource", headerKey, RequestBody2.create(MediaType2.parse("image/*"), bmpBs));
            }
        }
        //包含数据体，需要提交数据
        if (param != null && !param.isEmpty()) {
            String jsonStr = param.toJSONString();
            multiBuilder.addFormDataPart("data", jsonStr);
        }
        builder.setBody2(multiBuilder.build());
    }

    /**
     * Caller-supplied ext_headers are added first, each value read as a string; the x-miniapp-id
     * and X-Shard headers are then added on every call.
     */
    private void buildHeaders(String appId, GatewayRequest builder, JSONObject jsonObject) {
        JSONObject headers = jsonObject.getJSONObject("ext_headers");
        if (headers == null || headers.isEmpty()) {

        } else {
            for (String key : headers.keySet()) {
                String value = headers.getString(key);
                builder.addHeader(key, value);
            }
        }
        builder.addHeader("x-miniapp-id", appId);
        JSONObject jsonObject1 = jsonObject.getJSONObject("location");
        GatewayHeaders.Builder headersBuilder = new GatewayHeaders.Builder();
        // Location is optional; a missing latitude or longitude makes unboxing the null Float
        // throw, which is caught here, so the location is skipped while X-Shard is still added.
        if (jsonObject1 != null && !jsonObject1.isEmpty()) {
            try {
                float lat = jsonObject1.getFloat("latitude");
                float lng = jsonObject1.getFloat("longitude");
                headersBuilder.location(lat, lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // xShardInfo is passed as read, so an absent key passes null to addParam.
        headersBuilder.addParam(jsonObject.getString("xShardInfo"));
        builder.addHeader("X-Shard", headersBuilder.build());
    }

    /**
     * isAriver plays no part here, since any path conversion has already been done by the caller;
     * this only delegates to readBitmapWithCompress.
     */
    private byte[] findBitmap(String fileName, float ratio, boolean isAriver) {
        byte[] dists = readBitmapWithCompress(fileName, ratio);
        return dists;
    }


    private byte[] readBitmapWithCompress(String filePath, float ratio) {
        // decodeFile returns null for a missing or undecodable file, and this method then returns
        // null instead of bytes.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // ratio is capped at 1, scaled to a JPEG quality and truncated, e.g. 0.8 gives 80, 0.555
        // gives 55 and 1.5 gives 100.
        int quality = (int) (100 * Math.min(ratio, 1));
        byte[] resout = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        try {
            // Flushing and closing a ByteArrayOutputStream does not clear its buffer, so
            // toByteArray still returns the full compressed data afterwards.
            try {
                baos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        resout = baos.toByteArray();
        return resout;
    }
}
