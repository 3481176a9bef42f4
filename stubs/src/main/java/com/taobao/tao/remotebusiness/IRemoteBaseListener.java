/*
 * Stand-in for the maker's network client SDK's IRemoteBaseListener: also hears system errors (network
 * failure, expired session, API lock, server fault) apart from business errors.
 */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    void onSystemError(int requestType, MtopResponse response, Object context);
}
