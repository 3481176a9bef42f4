/*
 * Serves a native-bridge request for a stored embedding. call reads the "biz" parameter, requires
 * a logged-in account, and looks up the content saved for that user and biz in EmbeddingStorage.
 * Each failure returns a false result with a short message. Only a non-empty stored string is
 * returned as a successful result.
 */
package me.ele.warlock.walle.jni;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.BaseApi;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.biz.embing.store.EmbeddingStorage;

public class GetEmbedding extends BaseApi {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String NAME = "get_embedding";
    private static final String TAG = "GetEmbedding";

    @Override
    public String[] call(String method, JSONObject params) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the whole call is forwarded to the
        // dispatcher and the body below is skipped; the same guard opens every method in these
        // classes.
        if (AndroidInstantRuntime.support(ipChange, "144923")) {
            return (String[]) ipChange.ipc$dispatch("144923", new Object[]{this, method, params});
        }
        String biz = params.getString("biz");
        if (TextUtils.isEmpty(biz)) {
            return JniApi.resultWithMessage(false, "biz is empty");
        }
        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        // Checked before getUserId so that the storage lookup is only ever keyed by a signed-in
        // user's id.
        if (!account.isLoggedIn()) {
            return JniApi.resultWithMessage(false, "noLogin");
        }
        String content = EmbeddingStorage.get().getBizEmbedding(account.getUserId(), biz);
        if (TextUtils.isEmpty(content)) {
            return JniApi.resultWithMessage(false, "local content is empty");
        }
        return JniApi.buildResult(true, content, "Success");
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144938")) {
            return (String) ipChange.ipc$dispatch("144938", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public String logTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144928")) {
            return (String) ipChange.ipc$dispatch("144928", new Object[]{this});
        }
        return TAG;
    }
}
