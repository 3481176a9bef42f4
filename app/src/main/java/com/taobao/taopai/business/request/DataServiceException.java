/*
 * Checked exception for failed data requests; each constructor fills exactly one of error or
 * response and leaves the other null.
 */
package com.taobao.taopai.business.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.MtopResponse;

public class DataServiceException extends Exception {
    public final MtopResponse error;
    public final Response<?> response;

    static {
        ReportUtil.addClassCallTime(-1106496371);
    }

    public DataServiceException(MtopResponse mtopResponse) {
        super(mtopResponse.toString());
        this.response = null;
        this.error = mtopResponse;
    }

    public DataServiceException(Response<?> response) {
        // The message here is only the API name.
        super(response.getApi());
        this.response = response;
        this.error = null;
    }
}
