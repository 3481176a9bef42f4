/*
 * Stand-in for the maker's network client SDK's MtopCacheEvent: a response answered from the cache.
 */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent extends MtopFinishEvent {

    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
