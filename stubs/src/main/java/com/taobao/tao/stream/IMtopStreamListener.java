/*
 * Stand-in for the maker's network client SDK's IMtopStreamListener: hears a streamed response's data
 * parts, its end, or its failure.
 */
package com.taobao.tao.stream;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IMtopStreamListener extends MtopListener {

    void onReceiveData(MtopStreamResponse response, BaseOutDo outDo, int requestType, Object context);

    void onFinish(MtopStreamFinishEvent event, int requestType, Object context);

    void onError(MtopStreamErrorEvent event, int requestType, Object context);
}
