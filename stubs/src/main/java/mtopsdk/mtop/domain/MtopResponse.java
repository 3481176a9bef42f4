/*
 * Stand-in for the maker's network client SDK's MtopResponse: the answer to one API call. The body
 * (bytedata) is the JSON envelope {"api", "v", "ret": ["CODE::message"], "data"}; parseJsonByte()
 * reads retCode, retMsg and the data object from it.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;
import org.json.JSONArray;
import org.json.JSONObject;

public class MtopResponse implements Serializable, IMTOPDataObject {

    public enum ResponseSource {
        FRESH_CACHE, EXPIRED_CACHE, NETWORK_REQUEST
    }

    /** The part of a streamed answer a response is; a whole answer is its one finishing part. */
    public static class StreamModeData {

        public enum StreamEventType {
            DATA("data"), FINISH("finish"), ERROR("error");

            private final String value;

            StreamEventType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        public StreamEventType streamEventType = StreamEventType.FINISH;
        /** The id of this part within its stream. */
        public int currentId;
    }

    public String mappingCodeSuffix;
    private final StreamModeData streamModeData = new StreamModeData();
    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String mappingCode;
    private String[] ret;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private transient MtopStatistics mtopStat;
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;
    private volatile boolean parsed;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    /** Reads ret, retCode, retMsg and data from the body; done once. */
    public void parseJsonByte() {
        if (parsed || bytedata == null || bytedata.length == 0) {
            return;
        }
        synchronized (this) {
            if (parsed) {
                return;
            }
            try {
                JSONObject body = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
                if (api == null) {
                    api = body.optString("api", null);
                }
                if (v == null) {
                    v = body.optString("v", null);
                }
                JSONArray retArray = body.optJSONArray("ret");
                if (retArray != null) {
                    ret = new String[retArray.length()];
                    for (int i = 0; i < ret.length; i++) {
                        ret[i] = retArray.optString(i);
                    }
                    if (ret.length > 0) {
                        String[] parts = ret[0].split("::", 2);
                        retCode = parts[0];
                        if (parts.length > 1) {
                            retMsg = parts[1];
                        }
                    }
                }
                dataJsonObject = body.optJSONObject("data");
            } catch (Exception e) {
                retCode = ErrorConstant.ERRCODE_JSONDATA_BLANK;
                retMsg = ErrorConstant.ERRMSG_JSONDATA_BLANK;
            }
            parsed = true;
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getFullKey() {
        return api + ":" + v;
    }

    public String getRetCode() {
        return getRetCodeParsed();
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        if (retMsg == null && !parsed) {
            parseJsonByte();
        }
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    public void setMappingCode(String mappingCode) {
        this.mappingCode = mappingCode;
    }

    public String[] getRet() {
        if (ret == null && !parsed) {
            parseJsonByte();
        }
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        this.parsed = false;
    }

    public JSONObject getDataJsonObject() {
        if (dataJsonObject == null && !parsed) {
            parseJsonByte();
        }
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public ResponseSource getSource() {
        return source;
    }

    public void setSource(ResponseSource source) {
        this.source = source;
    }

    public StreamModeData getStreamModeData() {
        return streamModeData;
    }

    public String getResponseLog() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", mappingCode=" + mappingCode + ", responseCode=" + responseCode + ", headerFields=" + headerFields + "]";
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(getRetCodeParsed()) && bytedata != null;
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(getRetCodeParsed());
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(getRetCodeParsed());
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(getRetCodeParsed());
    }

    public boolean isNoNetwork() {
        return ErrorConstant.isNoNetwork(getRetCodeParsed());
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.isExpiredRequest(getRetCodeParsed());
    }

    public boolean isIllegelSign() {
        return ErrorConstant.isIllegelSign(getRetCodeParsed());
    }

    public boolean is41XResult() {
        return ErrorConstant.is41XResult(getRetCodeParsed());
    }

    public boolean isApiLockedResult() {
        return responseCode == 420 || ErrorConstant.isApiLockedResult(getRetCodeParsed());
    }

    public boolean isApiLockedAndRequestQueued() {
        return responseCode == 420 && ErrorConstant.ERRCODE_FAIL_SYS_REQUEST_QUEUED.equals(getRetCodeParsed());
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(getRetCodeParsed());
    }

    public boolean isMtopServerError() {
        return ErrorConstant.isMtopServerError(getRetCodeParsed());
    }

    private String getRetCodeParsed() {
        if (retCode == null && !parsed) {
            parseJsonByte();
        }
        return retCode;
    }

    @Override
    public String toString() {
        return getResponseLog();
    }
}
