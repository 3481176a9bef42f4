/*
 * Builds one request to the ticketoff upload API and turns the reply into a Result2 for the
 * caller. A RequestData packs the image list into a JSON body. The constructor wraps that body in
 * a MtopRequest2 whose spec is fixed to this API, version 1.0 and POST, with session required.
 * upload() passes that request, the default environment and a converter to MtopHelper.request. The
 * converter, parseResult, maps the ResponseData2 inside a MyResponse into either a redirect URL or
 * an error message for the callback. Most methods first offer the call to the IpChange hook and
 * run their own body only when the hook does not take it.
 */
package me.ele.scan.biz.mtop.biz;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.scan.biz.mtop.util.EnvConfig;
import me.ele.scan.biz.mtop.util.MtopHelper;
import me.ele.scan.biz.mtop.util.MtopListener2;
import me.ele.scan.biz.mtop.util.MtopRequest2;
import me.ele.scan.biz.mtop.util.Response;
import me.ele.scan.util.function.Converter2;
import me.ele.scan.util.function.Validatable;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.typed.ClassCaster;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * An instance pairs one request with one callback, both final and set in the constructor, so each
 * call to upload() hands MtopHelper the same request object and body.
 */
public final class UploadReceiptMtop {
    private static transient IpChange $ipChange;
    private static final String TAG = "UploadReceiptMtop";
    private static final String API_NAME = "mtop.lorrezo.interaction.center.ticketoff.upload";
    private static final String VERSION = "1.0";
    /**
     * parseResult compares the reply's errorCode with this string. Any other code, including null,
     * takes the error path.
     */
    private static final String SUCCESS_CODE = "0";
    /**
     * Key read from the reply's data object. A missing or empty value counts as failure even when
     * errorCode is "0".
     */
    private static final String REDIRECT_URL_KEY = "redirectUrl";

    @NonNull
    private final MtopRequest2 request;

    @NonNull
    private final MtopListener2<Result2> callback;

    public UploadReceiptMtop(@NonNull final RequestData requestData,
                             @NonNull final MtopListener2<Result2> callback) {
        // The spec answers fixed values for everything except the body. The body is the
        // RequestData given to the constructor, returned directly because RequestData implements
        // RequestBody2.
        this.request = new MtopRequest2(new MtopRequest2.RequestSpec() {
            private static transient IpChange $ipChange;

            @Override
            public boolean needSession() {
                // When AndroidInstantRuntime.support reports that the hook handles this id, the
                // call is delegated through ipc$dispatch and the fixed answer below is skipped.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133926")) {
                    return (Boolean) change.ipc$dispatch("133926", new Object[]{this});
                }
                return true;
            }

            @Override
            @NonNull
            public MtopRequest2.RequestBody2 getRequestBody() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133923")) {
                    return (MtopRequest2.RequestBody2) change.ipc$dispatch("133923", new Object[]{this});
                }
                return requestData;
            }

            @Override
            @NonNull
            public String getApiName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133920")) {
                    return (String) change.ipc$dispatch("133920", new Object[]{this});
                }
                return API_NAME;
            }

            @Override
            @NonNull
            public String getVersion() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133937")) {
                    return (String) change.ipc$dispatch("133937", new Object[]{this});
                }
                return VERSION;
            }

            @Override
            public MethodEnum getMethod() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133930")) {
                    return (MethodEnum) change.ipc$dispatch("133930", new Object[]{this});
                }
                return MethodEnum.POST;
            }

            @Override
            public boolean needEcode() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133934")) {
                    return (Boolean) change.ipc$dispatch("133934", new Object[]{this});
                }
                return true;
            }
        });
        this.callback = callback;
    }

    /**
     * Does only wiring and returns nothing. The callback given to the constructor is passed on to
     * MtopHelper.request, so that is the only route a Result2 can take back to the caller from
     * here.
     */
    public void upload() {
        IpChange change = UploadReceiptMtop.$ipChange;
        if (AndroidInstantRuntime.support(change, "133946")) {
            change.ipc$dispatch("133946", new Object[]{this});
            return;
        }

        // This converter is the step that turns the parsed ResponseData2 into the Result2 type
        // that the callback is declared for.
        final Converter2<Result2, ResponseData2> converter = response -> parseResult(response);
        // MyResponse fixes the reply's data type to ResponseData2, and the ClassCaster for the
        // same class matches the converter's input type. Replacing ResponseData2 therefore means
        // changing the response class, the caster and parseResult together.
        MtopHelper.request(
                EnvConfig.DEFAULT_CONFIG,
                request,
                MyResponse.class,
                new ClassCaster<>(ResponseData2.class),
                converter,
                callback);
    }

    /**
     * Exactly one of the two result fields ends up non-null. redirectUrl is set only when all
     * three checks pass; otherwise only errorMessage is set, and it is never empty on that path.
     */
    @NonNull
    private static Result2 parseResult(ResponseData2 responseData) {
        IpChange change = UploadReceiptMtop.$ipChange;
        if (AndroidInstantRuntime.support(change, "133943")) {
            return (Result2) change.ipc$dispatch("133943", new Object[]{responseData});
        }

        Result2 result = new Result2();
        // For example, errorCode "0" with data {"redirectUrl": ""} fails the last check. If
        // errorMsg is also null, the result then carries the fixed fallback text and no URL.
        if (SUCCESS_CODE.equals(responseData.errorCode)
                && responseData.data != null
                && !TextUtils.isEmpty(responseData.data.getString(REDIRECT_URL_KEY))) {
            result.redirectUrl = responseData.data.getString(REDIRECT_URL_KEY);
        } else {
            // A null or empty errorMsg from the server is replaced by the fixed fallback text, so
            // the callback always has something to show.
            result.errorMessage = TextUtils.isEmpty(responseData.errorMsg) ?
                    "提交失败，请稍后重试" : responseData.errorMsg;
        }
        return result;
    }

    /**
     * Builds one label/value pair for log(). RequestData uses it to record the body length rather
     * than the body itself.
     */
    @NonNull
    private static LogEntry createLogEntry(@NonNull String label, @NonNull Object value) {
        IpChange $ipChange = UploadReceiptMtop.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "133949")) {
            return (LogEntry) $ipChange.ipc$dispatch("133949", new Object[]{label, value});
        }

        return Logger2.entry(label, value);
    }

    /**
     * Forwards to Logger2.verboseFields under this class's TAG, passing the first entry and any
     * further ones unchanged.
     */
    private static void log(@NonNull String label, @NonNull LogEntry entry,
                            LogEntry... rest) {
        IpChange $ipChange = UploadReceiptMtop.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "133952")) {
            $ipChange.ipc$dispatch("133952", new Object[]{label, entry, rest});
            return;
        }

        Logger2.verboseFields(TAG, label, entry, rest);
    }

    /**
     * Outcome handed to the callback. isValid is true only when parseResult took the success path,
     * because only that path sets redirectUrl.
     */
    public static final class Result2 implements Validatable {
        private static transient IpChange $ipChange ;
        @Nullable
        public String errorMessage;

        @Nullable
        public String redirectUrl;

        @Override
        @NonNull
        public String toString() {
            IpChange $ipChange = Result2.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "133871")) {
                return (java.lang.String) $ipChange.ipc$dispatch("133871", new Object[]{this});
            }

            return "Data{"
                    + "errorMsg='" + errorMessage + '\''
                    + ", redirectUrl='" + redirectUrl + '\''
                    + '}';
        }

        @Override
        public boolean isValid() {
            IpChange $ipChange = Result2.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "133867")) {
                return (Boolean) $ipChange.ipc$dispatch("133867", new Object[]{this});
            }

            return redirectUrl != null;
        }
    }

    /**
     * The JSON string is assembled once in the constructor, and getBody returns that same string
     * on every call.
     */
    public static final class RequestData implements MtopRequest2.RequestBody2, Validatable {
        private static transient IpChange $ipChange ;
        @NonNull
        private final String body;

        public RequestData(
               @NonNull final List<String> pictureUrlList) {
            // For a list ["a", "b"], the body holds bizScene "TICKET_OFF" and imageBase64Arr as
            // the string "[\"a\",\"b\"]". It is not a nested array, because the array is turned
            // into text with toJSONString before it is put.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bizScene", "TICKET_OFF");

            JSONArray jsonArray = new JSONArray();
            // The array is serialized to text right away, so the body reflects the list as it was
            // when the constructor ran.
            jsonArray.addAll(pictureUrlList);
            jsonObject.put("imageBase64Arr", jsonArray.toJSONString());

            this.body = jsonObject.toString();
            // Logs only the body length, which keeps the image data out of the verbose log.
            log("RequestData", createLogEntry("value.length", body.length()));
        }

        @Override
        @NonNull
        public String getBody() {
            IpChange change = UploadReceiptMtop.RequestData.$ipChange;
            if (AndroidInstantRuntime.support(change, "133960")) {
                return (String) change.ipc$dispatch("133960", new Object[]{this});
            }
            return body;
        }

        /**
         * Returns true for any body. No check is made on the list size or contents.
         */
        @Override
        public boolean isValid() {
            IpChange change = UploadReceiptMtop.RequestData.$ipChange;
            if (AndroidInstantRuntime.support(change, "133959")) {
                return (Boolean) change.ipc$dispatch("133959", new Object[]{this});
            }
            return true;
        }
    }

    /**
     * Shape of the reply's data part. Each field carries both a fastjson and a Gson name, so
     * either parser maps the same keys. data stays a raw JSONObject so that parseResult can read
     * redirectUrl by key.
     */
    public static final class ResponseData2 implements Validatable {
        private static transient IpChange $ipChange ;
        @JSONField(name = "data")
        @SerializedName("data")
        @Nullable
        public JSONObject data;
        @JSONField(name = "errorCode")
        @SerializedName("errorCode")
        @Nullable
        public String errorCode;
        @JSONField(name = "errorMsg")
        @SerializedName("errorMsg")
        @Nullable
        public String errorMsg;

        @NonNull
        @Override
        public String toString() {
            IpChange $ipChange = ResponseData2.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "133887")) {
                return (java.lang.String) $ipChange.ipc$dispatch("133887", new Object[]{this});
            }

            return "ResponseData{"
                    + "data=" + data
                    + ", errorCode='" + errorCode + '\''
                    + ", errorMsg='" + errorMsg + '\''
                    + '}';
        }

        /**
         * Returns true for any content; the success test lives in parseResult.
         */
        @Override
        public boolean isValid() {
            IpChange change = ResponseData2.$ipChange;
            if (AndroidInstantRuntime.support(change, "133882")) {
                return (Boolean) change.ipc$dispatch("133882", new Object[]{this});
            }
            return true;
        }
    }

    /**
     * Concrete subclass binding Response's data to ResponseData2. It exists because a generic type
     * cannot be written as a class literal, and MtopHelper.request is given MyResponse.class.
     */
    public static final class MyResponse extends Response<ResponseData2> {
    }
}
