/*
 * Stand-in for the maker's network client SDK's MtopStreamResponse: one data part of a streamed
 * response. The stand-in answers a stream with the whole body as its one part.
 */
package com.taobao.tao.stream;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopStreamResponse {

    public String api;
    public String v;
    public String retCode;
    public String retMsg;
    public String mappingCode;
    public String[] ret;
    public byte[] bytedata;
    public Map<String, List<String>> headerFields;
    public int responseCode;
    public int currentId;
    private final MtopResponse mtopResponse;

    protected MtopStreamResponse(MtopStreamResponse part) {
        this(part.mtopResponse);
        this.currentId = part.currentId;
    }

    public MtopStreamResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
        this.api = mtopResponse.getApi();
        this.v = mtopResponse.getV();
        this.retCode = mtopResponse.getRetCode();
        this.retMsg = mtopResponse.getRetMsg();
        this.mappingCode = mtopResponse.getMappingCode();
        this.ret = mtopResponse.getRet();
        this.bytedata = mtopResponse.getBytedata();
        this.headerFields = mtopResponse.getHeaderFields();
        this.responseCode = mtopResponse.getResponseCode();
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public MtopResponse.ResponseSource getSource() {
        return mtopResponse.getSource();
    }
}
