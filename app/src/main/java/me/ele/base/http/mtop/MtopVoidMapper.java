package me.ele.base.http.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Maps any response to a Void result: the body is always discarded and map() always returns null.
 */
public class MtopVoidMapper implements ResponseMapper {

    @Override
    public Object map(Object input) {
        // The cast throws ClassCastException if the input is not an MtopResponse.
        return mapResponse((MtopResponse) input);
    }

    public Void mapResponse(MtopResponse mtopResponse) {
        return null;
    }
}
