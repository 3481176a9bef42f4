/*
 * Stand-in for the maker's network client SDK's IRemoteParserListener: gets the response on the worker
 * thread before the other callbacks, to parse it there.
 */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteParserListener extends MtopListener {

    void parseResponse(MtopResponse response);
}
