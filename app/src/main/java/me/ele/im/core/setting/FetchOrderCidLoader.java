/*
 * Looks up conversation ids for a list of order numbers with one mtop request. loadData checks the
 * list, and getBuilder adds fixed app values, industryType "TAKEOUT" and the list itself as
 * orderNoList. The anonymous callback passes the parsed OrderCidData, or a failure, to the charbuy
 * ResultCallback. Each method first offers the call to $ipChange through
 * AndroidInstantRuntime.support.
 */
package me.ele.im.core.setting;

import android.content.Context;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

@Keep
public class FetchOrderCidLoader {
    private static transient IpChange $ipChange;

    public void loadData(Context context, List<String> orderNoList, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16215")) {
            ipChange.ipc$dispatch("16215", new Object[]{this, context, orderNoList, callback});
        } else if (orderNoList == null || orderNoList.size() == 0 || callback == null) {
            callback.onFailure(-1, "");
        } else {
            getBuilder(context, "mtop.alsc.impaas.queryCidByOrderNoListWithAuth", orderNoList).build().execute(new MtopRequestSender.ResultCallback<OrderCidData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(OrderCidData data, String[] strings) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16274")) {
                        ipChange.ipc$dispatch("16274", new Object[]{this, data, strings});
                    } else if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(-1, "");
                    }
                }

                @Override
                public void onError(int i, String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16255")) {
                        ipChange.ipc$dispatch("16255", new Object[]{this, Integer.valueOf(i), s, s1});
                    } else {
                        // Unlike the group and rider loaders, this passes the int i as the code
                        // and errCode as the message; msg is dropped.
                        callback.onFailure(i, s);
                    }
                }

                @Override
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16265")) {
                        ipChange.ipc$dispatch("16265", new Object[]{this});
                    }
                }
            }, OrderCidResponse.class);
        }
    }

    private MtopRequestSender.MtopRequestBuilder getBuilder(Context context, String apiName, List<String> orderNoList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16198")) {
            return (MtopRequestSender.MtopRequestBuilder) ipChange.ipc$dispatch("16198", new Object[]{this, context, apiName, orderNoList});
        }
        // Every value except the order list is fixed or read from the app and client, and the
        // request goes with needEcode and needSession both false.
        return MtopRequestBuilderFactory.newBuilder().setApiName(apiName).setVersion("1.0").setNeedEcode(false).setNeedSession(false).putParam("sourceApp", (Object) "ELEME").putParam("startTime", (Object) (System.currentTimeMillis() + "")).putParam("domain", (Object) "eleme").putParam("sysType", (Object) "ANDROID").putParam("appName", (Object) "ELEME").putParam("appVersion", (Object) AppUtils.getVersionName(context)).putParam("userTypeCode", (Object) "10").putParam("imSdkVersion", (Object) "2.0").putParam("industryType", (Object) "TAKEOUT").putParam("deviceId", (Object) EIMClient.getDeviceId()).putParam("orderNoList", orderNoList);
    }

    @Keep
    public static class OrderCidResponse extends BaseResponse<OrderCidData> {
    }

    @Keep
    public static class OrderCidData implements Serializable {
        /**
         * String-to-string entries from the response; this file neither reads nor validates them.
         */
        public Map<String, String> conversationAndOrderRelationMap;
    }
}
