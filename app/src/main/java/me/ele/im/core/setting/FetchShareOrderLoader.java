/*
 * Joins the current user to a shared-order group conversation, identified by cid, with one mtop
 * request. joinShareGroup checks the inputs. buildJoinShareBuilder adds fixed app values, the
 * device id, and the current IM user id as eleUid. The anonymous callback passes
 * ShareOrderGroupJoinSchemeData, or a failure, to the charbuy ResultCallback. Each method first
 * offers the call to $ipChange through AndroidInstantRuntime.support.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class FetchShareOrderLoader {
    private static transient IpChange $ipChange;

    public void joinShareGroup(Context context, String industry, String cid, String conversationType, String source, String extra, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16206")) {
            ipChange.ipc$dispatch("16206", new Object[]{this, context, industry, cid, conversationType, source, extra, callback});
        } else if (TextUtils.isEmpty(cid) || callback == null || context == null) {
            callback.onFailure(-1, "input data is null");
        } else {
            buildJoinShareBuilder(context, "mtop.alsc.impaas.joinShareGroup", industry, cid, conversationType, source, extra).build().execute(new MtopRequestSender.ResultCallback<ShareOrderGroupJoinSchemeData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(ShareOrderGroupJoinSchemeData data, String[] strings) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16277")) {
                        ipChange.ipc$dispatch("16277", new Object[]{this, data, strings});
                    } else if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(-1, "result data is null");
                    }
                }

                @Override
                public void onError(int i, String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16259")) {
                        ipChange.ipc$dispatch("16259", new Object[]{this, Integer.valueOf(i), s, s1});
                    } else {
                        // The int i and errCode are passed on; msg is dropped.
                        callback.onFailure(i, s);
                    }
                }

                @Override
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16271")) {
                        ipChange.ipc$dispatch("16271", new Object[]{this});
                    }
                }
            }, ShareOrderGroupJoinSchemeResponse.class);
        }
    }

    private MtopRequestSender.MtopRequestBuilder buildJoinShareBuilder(Context context, String apiName, String industry, String cid, String conversationType, String source, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16195")) {
            return (MtopRequestSender.MtopRequestBuilder) ipChange.ipc$dispatch("16195", new Object[]{this, context, apiName, industry, cid, conversationType, source, extra});
        }
        // eleUid is read from EIMClient when the request is built, so it is the IM user current at
        // that moment. The source argument is sent under the key conversationInviteSource.
        return MtopRequestBuilderFactory.newBuilder().setApiName(apiName).setVersion("1.0").setNeedEcode(false).setNeedSession(false).putParam("sourceApp", (Object) "ELEME").putParam("startTime", (Object) (System.currentTimeMillis() + "")).putParam("domain", (Object) "eleme").putParam("sysType", (Object) "ANDROID").putParam("appName", (Object) "ELEME").putParam("appVersion", (Object) AppUtils.getVersionName(context)).putParam("userTypeCode", (Object) "10").putParam("imSdkVersion", (Object) "2.0").putParam("deviceId", (Object) EIMClient.getDeviceId()).putParam("extra", (Object) extra).putParam("eleUid", EIMClient.getCurrentIM2UserId()).putParam("cid", (Object) cid).putParam("conversationInviteSource", (Object) source).putParam("conversationType", (Object) conversationType).putParam("industryType", (Object) industry);
    }

    @Keep
    public static class ShareOrderGroupJoinSchemeResponse extends BaseResponse<ShareOrderGroupJoinSchemeData> {
    }

    @Keep
    public static class ShareOrderGroupJoinSchemeData implements Serializable {
        public String cid;
        public String code;
    }
}
