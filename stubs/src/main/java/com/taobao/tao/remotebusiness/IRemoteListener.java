/*
 * Stand-in for the maker's network client SDK's IRemoteListener: hears a request's success (with the
 * parsed output object) or business error.
 */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener extends MtopListener {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context);

    void onError(int requestType, MtopResponse response, Object context);
}
