/*
 * Passes each MtopManager.ResultCallback outcome to the inherited handling first, then to one of
 * two reporting hooks. The success callback goes to reportSuccess. The seven failure callbacks all
 * go to reportFailure, each tagged with its own method name.
 */
package me.ele.component.pops2.protocol;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResultCallback extends MtopManager.ResultCallback {

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
        // Super is called before the hook, so reporting follows the inherited handling and never
        // replaces it.
        super.onSuccess(requestType, response, baseOutDo);
        reportSuccess(requestType, response, baseOutDo);
    }

    @Override
    public void onFailed(int requestType, MtopResponse response) {
        super.onFailed(requestType, response);
        // The label is the callback's own name, so one reportFailure can tell failure kinds apart,
        // for example "onFailed" here and "networkError" below.
        reportFailure("onFailed", requestType, response);
    }

    @Override
    public void networkError(int requestType, MtopResponse response) {
        super.networkError(requestType, response);
        reportFailure("networkError", requestType, response);
    }

    @Override
    public void requestExpired(int requestType, MtopResponse response) {
        super.requestExpired(requestType, response);
        reportFailure("requestExpired", requestType, response);
    }

    @Override
    public void sessionInvalid(int requestType, MtopResponse response) {
        super.sessionInvalid(requestType, response);
        reportFailure("sessionInvalid", requestType, response);
    }


    @Override
    public void antiBrush(int requestType, MtopResponse response) {
        super.antiBrush(requestType, response);
        reportFailure("antiBrush", requestType, response);
    }

    @Override
    public void apiLocked(int requestType, MtopResponse response) {
        super.apiLocked(requestType, response);
        reportFailure("apiLocked", requestType, response);
    }


    @Override
    public void apiLockedAndRequestQueued(int requestType, MtopResponse response) {
        super.apiLockedAndRequestQueued(requestType, response);
        reportFailure("apiLockedAndRequestQueued", requestType, response);
    }

    /**
     * Both report hooks have empty bodies, so by default a callback only does the inherited
     * handling.
     */
    public void reportSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {


    }

    public void reportFailure(String failName, int requestType, MtopResponse response) {

    }


}
