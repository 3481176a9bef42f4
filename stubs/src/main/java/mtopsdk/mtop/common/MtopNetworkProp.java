/*
 * Stand-in for the maker's network client SDK's MtopNetworkProp: the settings one request is sent with.
 */
package mtopsdk.mtop.common;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {

    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public Map<String, String> requestHeaders;
    public Map<String, String> queryParameterMap = new HashMap<>();
    public String customDomain;
    public String ttid;
    public String jsonType;
    public int connTimeout = 10000;
    public int socketTimeout = 15000;
    public int retryTimes;
    public int bizId;
    public String bizIdStr;
    public String pageName;
    public String pageUrl;
    public boolean useWua;
    public Object reqContext;
    public ApiTypeEnum apiType;
    public boolean isInnerOpen;
    public String openAppKey;
    /** The app key and auth code a request is signed with instead of the instance's; null for the instance's. */
    public String reqAppKey;
    public String authCode;
}
