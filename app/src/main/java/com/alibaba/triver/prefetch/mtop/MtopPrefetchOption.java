/*
 * Bundles the request client and the parameters that MtopPrefetchManager.doPrefetch reads to run a
 * prefetch, and exposes that bundle as the prefetch key.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

public class MtopPrefetchOption implements IPrefetchOption<MtopPrefetchOption.MtopPrefetchOptionData> {

    /**
     * Declares no equals or hashCode, so two keys match only when they are the same instance.
     */
    public static class MtopPrefetchOptionData {

        private SyncRequestClient syncRequestClient;

        private RequestParams requestParams;

        public SyncRequestClient getSyncRequestClient() {
            return syncRequestClient;
        }

        public void setSyncRequestClient(SyncRequestClient client) {
            this.syncRequestClient = client;
        }

        public RequestParams getRequestParams() {
            return requestParams;
        }

        public void setRequestParams(RequestParams params) {
            this.requestParams = params;
        }
    }


    private MtopPrefetchOptionData optionData;

    /**
     * Stores the given data without checks; if it is null, doPrefetch reports failure.
     */
    public MtopPrefetchOption(MtopPrefetchOptionData optionData) {
        this.optionData = optionData;
    }

    @Override
    public MtopPrefetchOptionData getPrefetchKey() {
        return optionData;
    }
}
