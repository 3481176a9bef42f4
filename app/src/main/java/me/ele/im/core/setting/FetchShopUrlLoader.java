/*
 * Fetches a shop's schema string for an entity id through an mtop request and reports it to a
 * ResultCallback. loadData checks its inputs, asks getBuilder for a request that carries fixed
 * client fields plus the entity id as "rstId", and runs it with ShopSchemaResponse as the response
 * type. The anonymous MtopCallback then either unwraps ShopSchemaData into its shopSchema field or
 * passes the error code and message on. Nothing is kept between calls apart from the patch hook
 * field.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.MtopCallback;
import me.ele.im.mtop.MtopRequestSender.MtopRequestBuilder;

@Keep
public class FetchShopUrlLoader {

    /**
     * Patch hook shared by the class. When AndroidInstantRuntime.support reports a patch for a
     * method's id, that method hands its arguments to ipc$dispatch and skips its own body; every
     * method below repeats this pattern.
     */
    private static transient IpChange $ipChange;

    public void loadData(final Context context, String entityId, final ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16537")) {
            ipChange.ipc$dispatch("16537", new Object[]{this, context, entityId, callback});
            return;
        }
        // An empty entity id, a null callback or a null context ends the call before any request
        // is sent. If a callback exists, it gets code -1, which separates local validation from
        // the server codes that onError passes through.
        if (TextUtils.isEmpty(entityId) || callback == null || context == null) {
            if (callback != null) {
                callback.onFailure(-1, "input data is null");
            }
            return;
        }
        MtopRequestBuilder builder = getBuilder(context, "mtop.alsc.impaas.getShopSchemaWithAuth", entityId);
        builder.build().execute(new MtopCallback<ShopSchemaData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16581")) {
                    ipChange2.ipc$dispatch("16581", new Object[]{this});
                }
            }

            @Override
            public void onSuccess(ShopSchemaData data, String[] strArr) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16585")) {
                    ipChange2.ipc$dispatch("16585", new Object[]{this, data, strArr});
                } else if (data != null) {
                    callback.onSuccess(data.shopSchema);
                } else {
                    callback.onFailure(-1, "result data is null");
                }
            }

            @Override
            public void onError(int i, String str, String str2) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16568")) {
                    ipChange2.ipc$dispatch("16568", new Object[]{this, i, str, str2});
                    return;
                }
                // Only the first two error arguments reach the callback; the third string is
                // dropped.
                callback.onFailure(i, str);
            }
        }, ShopSchemaResponse.class);
    }

    private MtopRequestBuilder getBuilder(Context context, String apiName, String entityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16528")) {
            return (MtopRequestBuilder) ipChange.ipc$dispatch("16528", new Object[]{this, context, apiName, entityId});
        }
        // A new request is built on every call with version 1.0, no ecode and no session.
        // startTime is the current millisecond clock as a string, and industryType is read from
        // IndustryTypeManager's current type when the request is built.
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder().setApiName(apiName).setVersion("1.0").setNeedEcode(false).setNeedSession(false);
        return builder.putParam("sourceApp", "ELEME").putParam("startTime", "" + System.currentTimeMillis()).putParam("domain", "eleme").putParam("sysType", "ANDROID").putParam("appName", "ELEME").putParam("appVersion", AppUtils.getVersionName(context)).putParam("userTypeCode", "10").putParam("imSdkVersion", "2.0").putParam("deviceId", EIMClient.getDeviceId()).putParam("industryType", IndustryTypeManager.getInstance().getCurrentType().name).putParam("rstId", entityId);
    }

    @Keep
    public static class ShopSchemaData implements Serializable {
        /**
         * The only field read from the response; it is passed to ResultCallback.onSuccess as it
         * is.
         */
        public String shopSchema;
    }

    @Keep
    public static class ShopSchemaResponse extends BaseResponse<ShopSchemaData> {
    }
}
