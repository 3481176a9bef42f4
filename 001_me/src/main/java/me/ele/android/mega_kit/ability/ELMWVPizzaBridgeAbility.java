/*
 * Turns a web page's sendPizza call into a gateway request and reports the outcome through the
 * supplied events object. sendPizza reads the api string, method code, query, body, upload, extra
 * headers, location and shard info from the params. It fills a GatewayRequest builder through
 * buildQuery, then the JSON or multipart body, then buildHeaders, which builds the request. Image
 * uploads run each path through findBitmap, which reads and JPEG-compresses the file with
 * readBitmapWithCompress and falls back to a cache folder. The request is sent asynchronously, and
 * its callback either reports code 200 with the response as a map or passes on the gateway error
 * code and message.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsELMWVPizzaBridgeAbility;
import me.ele.android.abilityidl.ability.ELMWVPizzaBridgeSendPizzaParams;
import me.ele.android.abilityidl.ability.ELMWVPizzaBridgeSendPizzaResult;
import me.ele.android.abilityidl.ability.IELMWVPizzaBridgeSendPizzaEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.form.MagexPageContract;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;

/*
 * Pizza协议的实现类
 * */
public class ELMWVPizzaBridgeAbility extends AbsELMWVPizzaBridgeAbility {

    /**
     * Patch hook shared by every method here: when AndroidInstantRuntime.support reports a patch
     * for a method's id, the method forwards its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private Object loginReceiver;
    private final String TAG = "ELMWVPizzaBridgeAbility";

    /**
     * Validates the api, builds the request and sends it. Failures before sending go to onFailure:
     * an empty api gives a message only, and an exception while building gives code -10000 with
     * the exception message. Results after sending come from the callback defined below.
     */
    @Override
    public void sendPizza(@NonNull IAbilityContext context, @NonNull ELMWVPizzaBridgeSendPizzaParams params, @NonNull IELMWVPizzaBridgeSendPizzaEvents ielmwvPizzaBridgeSendPizzaEvents) {
        IpChange $ipChange = ELMWVPizzaBridgeAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72719")) {
            $ipChange.ipc$dispatch("72719", new Object[]{this, context, params, ielmwvPizzaBridgeSendPizzaEvents});
            return;
        }

        String api = params.api;
        // A null or empty api fails at once with no code set, before any request is built.
        if (TextUtils.isEmpty(api)) {
            ELMWVPizzaBridgeSendPizzaResult result = new ELMWVPizzaBridgeSendPizzaResult();
            result.msg = "api is empty";
            ielmwvPizzaBridgeSendPizzaEvents.onFailure(result);
            return;
        }
        Uri parse = Uri.parse(api);
        String host = parse.getHost();
        GatewayRequest.GatewayRequestBuilder builder;
        // Without a host, the api string is handed to the builder exactly as given.
        if (StringUtils2.isEmpty(host)) {
            builder = new GatewayRequest.GatewayRequestBuilder(api);
        } else {
            String prefix = (parse.getScheme() + "://" + host);
            builder = new GatewayRequest.GatewayRequestBuilder(api.substring(prefix.length())).setApi2(api.substring(prefix.length()));
            // Only hosts other than restapi.example also get the full URL set on the builder; for
            // that host the path alone is used.
            if (!host.equals("restapi.example")) {
                builder = builder.setUrl2(HttpUrl2.parse(api));
            }
        }

        // A null method code counts as 0. Codes 1, 2 and 3 pick POST, PUT and DELETE, and 0 or any
        // other value falls back to GET.
        int method = params.method != null ? params.method : 0;
        switch (method) {
            case 1:
                builder.setMethod2(HttpMethod2.POST);
                break;
            case 2:
                builder.setMethod2(HttpMethod2.PUT);
                break;
            case 3:
                builder.setMethod2(HttpMethod2.DELETE);
                break;
            default:
                builder.setMethod2(HttpMethod2.GET);

        }
        GatewayRequest request;
        /**
         * build request
         * */
        try {
            // Query and body must be set on the builder first, because buildHeaders calls build4
            // and adds its headers to the built request.
            buildQuery(builder, (Map) params.query);
            Map<String, ? extends Object> body = params.param;
            // A plain JSON body is sent only when there is no upload map. A non-empty upload
            // switches to a multipart body that carries param as a data part instead. With neither
            // param nor upload, no body is set.
            if (body != null && (params.upload == null || params.upload.isEmpty())) {
                String jsonString = JSON.toJSONString(body);
                builder.setBody2(RequestBody2.create(jsonString));
            } else if (params.upload != null && !params.upload.isEmpty()) {
                //有图片上传的
                buildBodyForImageUpload(builder, params);
            }

            request = buildHeaders(builder, params);
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "sendPizza", "occur exception when build request params, e: " + e.getMessage());
            ELMWVPizzaBridgeSendPizzaResult responseObject = new ELMWVPizzaBridgeSendPizzaResult();
            responseObject.code = -10000;
            responseObject.msg = e.getMessage();
            ielmwvPizzaBridgeSendPizzaEvents.onFailure(responseObject);
            return;
        }

        /**
         * request
         * */
        EmptyCallback<Object> callback = new EmptyCallback<Object>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int i, Object data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72916")) {
                    ipChange.ipc$dispatch("72916", new Object[]{this, call, Integer.valueOf(i), data});
                    return;
                }
                super.onSuccess(call, i, data);
                // The response object is round-tripped through Gson JSON to get a plain map. If
                // that conversion throws, data stays an empty map, but the result is still
                // reported as success with code 200.
                Map<String, Object> retorno = new HashMap<>();
                try {
                    Gson gson = new Gson();
                    String retornos = gson.toJson(data);
                    retorno = gson.fromJson(retornos, new TypeToken<Map<String, Object>>() {
                    }.getType());
                } catch (Exception e2) {
                    ELMLoggingImpl.getInstance().tLogE(TAG, "sendPizza", "parse data occur exception: " + e2.getMessage());
                }
                ELMWVPizzaBridgeSendPizzaResult result = new ELMWVPizzaBridgeSendPizzaResult();
                result.code = 200;
                result.msg = "Success";
                result.data = retorno;
                ielmwvPizzaBridgeSendPizzaEvents.onSuccess(result);
            }

            @Override
            public void onFailure(GatewayException e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72906")) {
                    ipChange.ipc$dispatch("72906", new Object[]{this, e});
                    return;
                }
                super.onFailure(e);
                ELMWVPizzaBridgeSendPizzaResult result = new ELMWVPizzaBridgeSendPizzaResult();
                // The gateway's own error code and message are passed through unchanged.
                result.code = e.getCode();
                result.msg = e.getMessage();
                ielmwvPizzaBridgeSendPizzaEvents.onFailure(result);
            }
        };

        Context iActionContext = context.getEnv().getContext();

        // The callback is bound only when the environment context is an Activity; other contexts
        // send the request with an unbound callback.
        if (iActionContext instanceof Activity) {
            Activity activity = (Activity) iActionContext;
            callback.bind(activity);
        }

        // The response is requested as Object.class, so it reaches onSuccess untyped and is
        // converted to a map there.
        NetService.getInstance().requestAsyncByClass(request, Object.class, callback);

    }

    /**
     * Copies each query entry onto the builder with addHeader. A JSONArray value adds one entry
     * per element under the key with a [] suffix, so ids with [1, 2] becomes ids[]=1 and ids[]=2,
     * while a key already ending in [] is kept as it is. Other values are converted with
     * TypeUtils.castToString. A null or empty map adds nothing.
     */
    private void buildQuery(GatewayRequest.GatewayRequestBuilder request, Map<String, Object> query) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72657")) {
            ipChange.ipc$dispatch("72657", new Object[]{this, request, query});
        } else if (query != null && !query.isEmpty()) {
            Iterator<String> keyIterator = query.keySet().iterator();

            // The outer loop runs only once and returns as soon as every key has been consumed.
            while (true) {
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    Object val = query.get(key);
                    if (val instanceof JSONArray) {
                        String listKey;
                        if (key.endsWith("[]")) {
                            listKey = key;
                        } else {
                            listKey = key + "[]";
                        }

                        JSONArray listVal = (JSONArray) val;
                        int listSize = listVal.size();

                        for (int i = 0; i < listSize; ++i) {
                            request.addHeader(listKey, listVal.getString(i));
                        }
                    } else {
                        request.addHeader(key, TypeUtils.castToString(val));
                    }
                }

                return;
            }
        }
    }

    /**
     * Builds a multipart body of type MagexPageContract.ReportSink, with one resource part per
     * readable image and an optional data part holding param as JSON. It is called only when
     * upload is non-empty.
     */
    private void buildBodyForImageUpload(GatewayRequest.GatewayRequestBuilder request, ELMWVPizzaBridgeSendPizzaParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72600")) {
            ipChange.ipc$dispatch("72600", new Object[]{this, request, params});
            return;
        }

        MagexPageContract.RewardAd multipartBuilder = new MagexPageContract.RewardAd();
        multipartBuilder.setType(MagexPageContract.ReportSink);
        Map<String, ? extends Object> body = params.param;
        Map<String, ? extends Object> upload = params.upload;

        Float ratio;
        //目前只关注image字段
        if ("image".equalsIgnoreCase((String) upload.get("type"))) {
            //从业务层传过来的参数中获取到压缩比，如果业务层没设置，这里就设置默认压缩比为0.8
            ratio = (Float) upload.get("compressionRation");
            // A missing compressionRation defaults to 0.8, which readBitmapWithCompress turns into
            // JPEG quality 80.
            if (ratio == null) {
                ratio = 0.8F;
            }

            // filePath must be a JSONArray of path strings; if it is missing, size throws here and
            // the whole request fails with code -10000.
            JSONArray filePaths = (JSONArray) upload.get("filePath");

            //可能不止一张图片，拿到所有文件的路径，然后读成bitmap
            for (int i = 0; i < filePaths.size(); ++i) {
                String filePath = filePaths.getString(i);
                //从路径中读出文件名
                String fileName;
                // The file name is the text after the last slash with .jpg appended, so
                // /data/x/photo.png becomes photo.png.jpg. A path without a slash uses images plus
                // the index, such as images0.jpg.
                int lastIndex = filePath.lastIndexOf("/");
                if (lastIndex >= 0) {
                    fileName = filePath.substring(lastIndex + 1, filePath.length());
                } else {
                    fileName = "images" + i;
                }

                fileName = fileName + ".jpg";
                byte[] bitmapData = this.findBitmap(filePath, fileName, ratio);
                // Images that can't be read at either location are skipped without failing the
                // upload.
                if (bitmapData != null) {
                    MediaType2 mediaType = MediaType2.parse("image/*");
                    multipartBuilder.addFormDataPart("resource", fileName, RequestBody2.create(mediaType, bitmapData));
                }
            }
        }

        //body参数
        String formatBody = "";
        // The data part is added only for a non-empty param map; if Gson throws, the part is sent
        // as an empty string.
        if (body != null && !body.isEmpty()) {
            Gson gson = new Gson();
            try {
                formatBody = gson.toJson(body);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "sendPizza", "parse data occur exception: " + e.getMessage());
            }
            multipartBuilder.addFormDataPart("data", formatBody);
        }

        request.setBody2(multipartBuilder.build());
    }

    /**
     * Builds the request with build4 and then adds headers to the built request. Each ext_headers
     * entry is added first, then an X-Shard header from GatewayHeaders built with xShardInfo and,
     * when present, the location.
     */
    private GatewayRequest buildHeaders(GatewayRequest.GatewayRequestBuilder builder, ELMWVPizzaBridgeSendPizzaParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72637")) {
            return (GatewayRequest) ipChange.ipc$dispatch("72637", new Object[]{this, builder, params});
        } else {
            HashMap<String, String> headers = (HashMap) params.ext_headers;
            GatewayRequest request = builder.build4();
            //header参数
            if (headers != null && !headers.isEmpty()) {
                Iterator it = headers.keySet().iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    request.addHeader(key, (String) headers.get(key));
                }
            }

            HashMap<String, Float> location = (HashMap) params.location;
            GatewayHeaders.Builder b = new GatewayHeaders.Builder();
            //定位参数
            if (location != null && !location.isEmpty()) {
                Float latitude = (Float) location.get("latitude");
                Float longitude = (Float) location.get("longitude");
                // Location is applied only when both latitude and longitude are present; either
                // one alone is ignored.
                if (latitude != null && longitude != null) {
                    b.location(latitude, longitude);
                }
            }

            //头信息切量参数
            b.addParam(params.xShardInfo);
            // X-Shard is added on every call, even when there is no location.
            request.addHeader("X-Shard", b.build());
            return request;
        }
    }

    /**
     * find Bitmap, falling back to the Pissarro cache directory
     *
     * @param filePath path of the image
     * @param fileName file name looked up in the cache directory
     * @param ratio    compression ratio
     * @return compressed JPEG bytes, or null if no image was found
     */
    private byte[] findBitmap(String filePath, String fileName, float ratio) {
        IpChange $ipChange = ELMWVPizzaBridgeAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72674")) {
            return (byte[]) $ipChange.ipc$dispatch("72674", new Object[]{this, filePath, fileName, Float.valueOf(ratio)});
        } else {
            // The path is first tried as given. Only a failed read leads to the Pissarro folder
            // under the external cache dir, looked up by the derived file name that already ends
            // in .jpg.
            byte[] pic = this.readBitmapWithCompress(filePath, ratio);
            if (pic != null) {
                return pic;
            } else {
                // getExternalCacheDir returns null when shared storage is unavailable; then null
                // is returned and the caller skips the image.
                File f = BaseApplication.get().getExternalCacheDir();
                if (f != null) {
                    filePath = f.getAbsolutePath() + File.separator + "Pissarro" + File.separator + fileName;
                    return this.readBitmapWithCompress(filePath, ratio);
                }

                return null;
            }
        }
    }

    /**
     * read File and compress
     *
     * @param filePath path of the image
     * @param ratio    compression ratio
     * @return compressed JPEG bytes, or null if the file can't be decoded
     */
    private byte[] readBitmapWithCompress(String filePath, float ratio) {
        IpChange $ipChange = ELMWVPizzaBridgeAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72698")) {
            return (byte[]) $ipChange.ipc$dispatch("72698", new Object[]{this, filePath, Float.valueOf(ratio)});
        } else {
            // decodeFile returns null for a missing or undecodable file, which findBitmap treats
            // as not found.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                return null;
            } else {
                // The ratio is capped at 1 and scaled to JPEG quality, so 0.8 gives 80 and 1.5
                // gives 100.
                float dynamicRatio = Math.min(ratio, 1.0f);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100.0f * dynamicRatio), baos);

                try {
                    baos.flush();
                } catch (IOException io) {
                    io.printStackTrace();
                } finally {
                    try {
                        baos.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }

                }

                // Closing a ByteArrayOutputStream has no effect, so the bytes are still available
                // here.
                return baos.toByteArray();
            }
        }
    }
}
