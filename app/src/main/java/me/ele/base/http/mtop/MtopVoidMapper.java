package me.ele.base.http.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Maps any MtopResponse to null, for calls whose response body is not needed.
 */
public class MtopVoidMapper implements Mapper<MtopResponse, Void> {

    @Override
    public Void map(MtopResponse input) {
        // Delegates so subclasses can override mapResponse.
        return mapResponse(input);
    }

    public Void mapResponse(MtopResponse mtopResponse) {
        return null;
    }
}
