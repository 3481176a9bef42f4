/*
 * Adapts the generic Mapper call to a typed handler for MtopResponse objects.
 */
package me.ele.base.http.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * @see Mapper
 */
public class MtopResponseMapper implements Mapper {

    @Override
    public Object map(Object original) {
        // The cast throws ClassCastException for any argument that is not an MtopResponse.
        return handleResponse((MtopResponse) original);
    }

    /**
     * Returns null here, so map yields null unless a subclass overrides this method.
     */
    public Void handleResponse(MtopResponse response) {
        return null;
    }
}
