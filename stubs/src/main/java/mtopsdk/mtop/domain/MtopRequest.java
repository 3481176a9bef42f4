/*
 * Stand-in for the maker's network client SDK's MtopRequest: one API call, named by api name and
 * version, carrying its data as a JSON object string (or a map of data parameters).
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MtopRequest implements Serializable, IMTOPDataObject {

    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;
    private boolean exemptSign;
    public Map<String, String> dataParams;
    public String paramsMap;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public boolean isExemptSign() {
        return exemptSign;
    }

    public void setExemptSign(boolean exemptSign) {
        this.exemptSign = exemptSign;
    }

    public String getRequestLog() {
        return toString();
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }

    /** The key that names this API: api name and version, lower case, joined by '$'. */
    public String getKey() {
        return (apiName == null ? "" : apiName.toLowerCase()) + "$" + (version == null ? "" : version.toLowerCase());
    }

    public boolean isLegalRequest() {
        return apiName != null && !apiName.isEmpty() && version != null && !version.isEmpty() && data != null;
    }

    /** A copy of this request whose data parameters are a new map. */
    public static MtopRequest create(MtopRequest source) {
        MtopRequest copy = new MtopRequest();
        copy.apiName = source.apiName;
        copy.version = source.version;
        copy.data = source.data;
        copy.needEcode = source.needEcode;
        copy.needSession = source.needSession;
        copy.paramsMap = source.paramsMap;
        copy.dataParams = source.dataParams == null ? null : new HashMap<>(source.dataParams);
        return copy;
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + data
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
