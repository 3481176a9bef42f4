/*
 * Fetches share-poster content from a remote query keyed by a scene code and a replacement URL,
 * and keeps the result on the loader so it can be read after loading ends. The PosterLoader base
 * runs doLoad, which builds a RandomQueryRequest, sends it through the shared Mtop instance and
 * registers a listener. Every listener branch ends in notifyComplete, so completion is signalled
 * on error, system error and success alike. posterData and posterMessage are only meaningful once
 * that signal has fired.
 */
package me.ele.marketing.poster;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.marketing.model.RandomQueryResp;
import me.ele.marketing.request.RandomQueryRequest;
import me.ele.poster.base.PosterLoader;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GeneralSharePosterLoader extends PosterLoader {
    private static transient IpChange $ipChange;

    @NonNull
    final String sceneCode;
    @NonNull
    final String replaceUrl;

    @NonNull
    public String posterData;
    @NonNull
    public String posterMessage;

    public GeneralSharePosterLoader(@NonNull String sceneCode, String replaceUrl) {
        // logTag is inherited from PosterLoader and is set here to name this loader.
        this.logTag = "GeneralSharePosterLoader";
        this.sceneCode = sceneCode;
        this.replaceUrl = replaceUrl;
    }

    @Override
    protected void doLoad() {
        IpChange change = $ipChange;
        // If a patch handler is registered for this method id, the call goes to it instead, and
        // the request below is never built or sent.
        if (AndroidInstantRuntime.support(change, "43131")) {
            change.ipc$dispatch("43131", new Object[]{this});
            return;
        }

        RandomQueryRequest request = new RandomQueryRequest();
        request.sceneCode = sceneCode;
        request.replaceUrl = replaceUrl;

        // The request is bound to the app-wide Mtop instance from MtopManager; nothing goes out
        // until startRequest runs at the end of doLoad.
        MtopBusiness mtopBuilder = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBuilder.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43138")) {
                    change.ipc$dispatch("43138", new Object[]{this, i, mtopResponse, o});
                    return;
                }

                // Failures leave posterData and posterMessage unchanged and only signal
                // completion, so readers must expect them unset.
                notifyComplete();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43161")) {
                    change.ipc$dispatch("43161", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                notifyComplete();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43151")) {
                    change.ipc$dispatch("43151", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }

                // A body of another type, or no body, skips parsing but still reaches
                // notifyComplete below.
                if (baseOutDo != null && baseOutDo instanceof RandomQueryResp) {
                    RandomQueryResp queryPopupResp = (RandomQueryResp) baseOutDo;
                    // posterData is taken only when the inner code is exactly "suc". For example,
                    // code "suc" sets both fields, while any other code sets only posterMessage
                    // and leaves posterData as it was.
                    if (queryPopupResp.getData() != null && queryPopupResp.getData().code.equals("suc")) {
                        posterData = queryPopupResp.getData().data;
                    }
                    if (queryPopupResp.getData() != null) {
                        posterMessage = queryPopupResp.getData().message;
                    }
                }

                notifyComplete();
            }
        });

        // Passing RandomQueryResp.class sets the type the response is parsed into, which is the
        // type the instanceof check in onSuccess looks for.
        mtopBuilder.startRequest(RandomQueryResp.class);
    }
}
