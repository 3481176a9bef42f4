/*
 * Opens a URL through the UCC H5 flow and sends its outcome either to a caller-supplied
 * CommonDataCallback or, when none is given, into the login pipeline via LoginDataHelper and
 * login-failure broadcasts. openUrl packs the URL, three string flags and a JSON-serialised
 * UccParams carrying the SDK version into a Bundle, then hands a UccCallback to UccH5Presenter.
 * Every success and failure path is also logged through ElemeAccountTracker under the
 * ElemeAccountUCCLogin tag.
 */
package me.ele.havana.ucc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.helper.IUccInterface;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.biz.UccH5Presenter;
import com.ali.user.open.ucc.model.UccParams;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.havana.utils.ElemeAccountTracker;

public class UccLoginHandler implements IUccInterface {
    private static transient IpChange $ipChange;

    public UccLoginHandler() {
    }

    @Override
    public void openUrl(Context context, UrlParam param, final CommonDataCallback dataCallback) {
        // If the runtime reports support for this key, the whole call is handed to the installed
        // IpChange and the local body below is skipped; the same guard opens every method in these
        // files.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55789")) {
            ipChange.ipc$dispatch("55789", new Object[]{this, context, param, dataCallback});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", param.url);
        bundle.putString("needSession", "1");
        bundle.putString("needToast", "0");
        bundle.putString("needLocalSession", "0");
        UccParams uccParams = new UccParams();
        uccParams.sdkVersion = AppInfo.getInstance().getSdkVersion();
        // UccParams is serialised with fastjson so it fits in a string extra; only sdkVersion is
        // filled in.
        bundle.putString("uccParams", JSON.toJSONString(uccParams));
        // dataCallback is read inside this anonymous callback, so it has to stay final or
        // effectively final.
        UccH5Presenter.openUrl(context, bundle, new UccCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1445271544);
                ReportUtil.addClassCallTime(1166148640);
            }

            @Override
            public void onSuccess(String token, Map result) {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "55773")) {
                    ipChange.ipc$dispatch("55773", new Object[]{this, token, result});
                } else {
                    String jsonData;
                    // A caller-supplied callback receives the raw result map, and the login data
                    // is not processed here, so that step belongs to the caller.
                    if(dataCallback != null) {
                        dataCallback.onSuccess(result);
                        ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, "onSuccess");
                        ElemeAccountTracker.logInfo("ElemeAccountUCCLogin", "");
                    } else {
                        if(result != null) {
                            // Without a callback, the login payload is expected as a JSON string
                            // under loginData; a value of another type there would make this cast
                            // throw ClassCastException.
                            jsonData = (String)result.get("loginData");
                            if(!TextUtils.isEmpty(jsonData)) {
                                LoginReturnData returnData = (LoginReturnData) JSON.parseObject(jsonData, LoginReturnData.class);
                                // Parsed login data goes to LoginDataHelper, and the early return
                                // keeps the 702 failure broadcast below from also firing.
                                LoginDataHelper.processLoginReturnData(true, returnData, "");
                                ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, "onSuccess");
                                ElemeAccountTracker.logInfo("ElemeAccountUCCLogin", "");
                                return;
                            }

                            // Reached when loginData is null or empty, so the failure is reported
                            // as code 702 with an empty message.
                            BroadCastHelper.sendLoginFailBroadcast(702, "");
                            ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, String.valueOf(702));
                            ElemeAccountTracker.logEvent("ElemeAccountUCCLogin", String.valueOf(702), "");
                        } else {
                            // A null result map is reported the same way as a missing loginData,
                            // with code 702.
                            BroadCastHelper.sendLoginFailBroadcast(702, "");
                            ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, String.valueOf(702));
                            ElemeAccountTracker.logEvent("ElemeAccountUCCLogin", String.valueOf(702), "");
                        }
                    }

                }
            }

            @Override
            public void onFail(String token, int code, String msg) {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "55771")) {
                    ipChange.ipc$dispatch("55771", new Object[]{this, token, Integer.valueOf(code), msg});
                } else {
                    // With a caller callback, each failure code and message is forwarded unchanged
                    // and no broadcast is sent.
                    if(dataCallback != null) {
                        dataCallback.onFail(code, msg);
                        ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, msg);
                        ElemeAccountTracker.logEvent("ElemeAccountUCCLogin", msg, "");
                    } else if(code != 10003 && code != 10004 && code != 15) {
                        BroadCastHelper.sendLoginFailBroadcast(code, msg);
                        ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, msg);
                        ElemeAccountTracker.logEvent("ElemeAccountUCCLogin", msg, "");
                    } else {
                        BroadCastHelper.sendLoginFailBroadcast(701, "user cancel");
                        ElemeAccountTracker.logError("ElemeAccountUCCLogin", 3, "userCancel");
                        ElemeAccountTracker.logEvent("ElemeAccountUCCLogin", "userCancel", "");
                    }

                }
            }
        });
    }

    static {
        ReportUtil.addClassCallTime(412676651);
        ReportUtil.addClassCallTime(29484180);
    }
}
