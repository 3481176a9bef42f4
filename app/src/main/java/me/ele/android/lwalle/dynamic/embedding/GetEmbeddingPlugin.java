/*
 * Handles the "getEmbedding" JS action by reading a JSON config, running an embedding field
 * selection for type "1", and reporting through the callback. Every outcome, including missing or
 * unsupported types and thrown errors, is sent through onComplete or onError. invoke itself always
 * returns null.
 */
package me.ele.android.lwalle.dynamic.embedding;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lwalle.embedding.Embedding;
import me.ele.android.lwalle.embedding.FieldSpec;
import me.ele.android.lwalle.embedding.Result;
import me.ele.android.lwalle.embedding.SelectResult;
import me.ele.android.lwalle.util.WalleLog;

public class GetEmbeddingPlugin implements Action3<Object> {
    public static final String ACTION_NAME = "getEmbedding";
    public static final String MISSING_TYPE_MESSAGE = "The param [type] is missed.";
    public static final String UNSUPPORTED_TYPE_MESSAGE = "The type [%s] is not supported";

    private static final String LOG_TAG = "GetEmbedding";

    @Override
    public Object invoke(PageContext2 pageContext, Object input, Map<String, Object> params, ActionCallback callback) {
        // Input must be a JSONObject; this cast and the getString call sit outside the try, so an
        // error here propagates to the caller.
        JSONObject config = (JSONObject) input;
        String type = config.getString("type");

        if (TextUtils.isEmpty(type)) {
            callback.onError(pageContext, new Result<>(false, "ERR_UNKNOWN", MISSING_TYPE_MESSAGE, null).toJSON(), params);
            return null;
        }

        // compareTo is zero only when type equals "1"; for example, "2" yields 1 and goes to the
        // default branch.
        int compare = type.compareTo("1");
        switch (compare) {
            case 0:
                try {
                    // fastjson returns null for a missing "params" array, causing an exception
                    // here that the catch turns into an onError.
                    List<FieldSpec> fields = config.getJSONArray("params").toJavaList(FieldSpec.class);
                    SelectResult result = Embedding.create()
                            .select(fields)
                            .get(100L, TimeUnit.MILLISECONDS);
                    if (result.success) {
                        // A missing "toNameValue" is read as false by getBooleanValue.
                        callback.onComplete(pageContext, result.toJSON(config.getBooleanValue("toNameValue")), params);
                    } else {
                        callback.onError(pageContext, result.toJSON(), params);
                    }
                } catch (Throwable e) {
                    WalleLog.errorThrowable(LOG_TAG, e);
                    // The stack trace text becomes the error message sent back to the page.
                    callback.onError(pageContext, new Result<>(false, "ERR_UNKNOWN", Log.getStackTraceString(e), null).toJSON(), params);
                }
                break;
            default:
                callback.onError(pageContext, new Result<>(false, "ERR_UNKNOWN", String.format(UNSUPPORTED_TYPE_MESSAGE, type), null).toJSON(), params);
                break;
        }

        return null;
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
