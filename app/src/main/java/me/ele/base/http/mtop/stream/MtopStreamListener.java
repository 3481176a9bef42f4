/*
 * Adapts the MTOP stream callback interface to a MtopStreamDelegate. Each callback first runs the
 * MtopCryptoFields decryption with the configured allowed keys, then forwards to the matching
 * delegate method. Data callbacks may also have the body reconverted into a caller-given output
 * class before forwarding.
 */
package me.ele.base.http.mtop.stream;

import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.util.Set;

import me.ele.base.http.mtop.MtopCryptoFields;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class MtopStreamListener implements IMtopStreamListener {

    MtopStreamDelegate delegate;
    private final Set<String> allowedKeys;
    private final Class<?> outputClass;

    /**
     * With no allowed keys and no output class, convertResponse always hands back the SDK's own
     * output object.
     */
    public MtopStreamListener(MtopStreamDelegate delegate) {
        this(delegate, null, null);
    }

    public MtopStreamListener(MtopStreamDelegate delegate, Set<String> allowedKeys) {
        this(delegate, allowedKeys, null);
    }

    public MtopStreamListener(MtopStreamDelegate delegate, Set<String> allowedKeys, Class<?> outputClass) {
        this.delegate = delegate;
        this.allowedKeys = allowedKeys;
        this.outputClass = outputClass;
    }

    @Override
    public void onReceiveData(MtopStreamResponse mtopStreamResponse, BaseOutDo baseOutDo, int streamId, Object object) {
        // Decryption runs before conversion, so convertResponse sees the response as it stands
        // after that call.
        MtopCryptoFields.decryptStreamResponse(mtopStreamResponse, allowedKeys);
        delegate.handleData(mtopStreamResponse, convertResponse(mtopStreamResponse, baseOutDo), streamId, object);
    }

    @Override
    public void onError(MtopStreamErrorEvent event, int streamId, Object object) {
        MtopCryptoFields.decryptStreamEvent(event, allowedKeys);
        delegate.handleError(event, streamId, object);
    }

    @Override
    public void onFinish(MtopStreamFinishEvent event, int streamId, Object object) {
        MtopCryptoFields.decryptStreamEvent(event, allowedKeys);
        delegate.handleFinish(event, streamId, object);
    }

    /**
     * Rebuilds an MtopResponse from the stream response's fields and converts it to outputClass.
     * This happens only when an output class and a non-empty set of allowed keys are both present.
     * A null response, a result that is not a BaseOutDo, or any Throwable during conversion falls
     * back to the SDK's object.
     */
    private BaseOutDo convertResponse(MtopStreamResponse streamResponse, BaseOutDo defaultOutDo) {
        if (streamResponse == null || outputClass == null || allowedKeys == null || allowedKeys.isEmpty()) {
            return defaultOutDo;
        }
        try {
            MtopResponse response = new MtopResponse(streamResponse.api, streamResponse.v,
                    streamResponse.retCode, streamResponse.retMsg);
            response.setBytedata(streamResponse.bytedata);
            response.setHeaderFields(streamResponse.headerFields);
            response.setRet(streamResponse.ret);
            Object outDo = MtopConvert.convertMtopResponseToOutputDO(response, outputClass);
            return outDo instanceof BaseOutDo ? (BaseOutDo) outDo : defaultOutDo;
        } catch (Throwable ignore) {
            return defaultOutDo;
        }
    }
}
