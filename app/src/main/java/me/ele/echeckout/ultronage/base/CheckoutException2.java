/*
 * Readable exception for checkout requests that carries a return code, a no-network flag, the raw
 * MtopResponse, the request id read from the x-eagleeye-id header and an API-locked flag. The
 * first factory sets only the code and message; the second fills every field from a response and
 * falls back to fixed defaults when that response is null. isNetError combines the stored flag
 * with a check of the return code.
 */
package me.ele.echeckout.ultronage.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.support.ReadableException;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutException2 extends ReadableException {
    private static transient IpChange $ipChange;

    /**
     * Same header name that getXEeagleeyeId reads as a literal.
     */
    public static final String X_EAGLEEYE_ID = "x-eagleeye-id";
    /**
     * 错误码
     */
    private String retCode;
    /**
     * 是否无网络错误
     */
    private boolean isNetError;
    /**
     * Mtop响应信息
     */
    private MtopResponse mtopResponse;
    /**
     * 请求平台返回的全局唯一id
     * 接口返回的Header中包含x-eagleeye-id，记录该id
     */
    private String XEagleeyeId;

    /**
     * 业务接口是否被锁定
     */
    private boolean isApiLocked;

    /**
     * The message becomes getMessage and therefore also readableMessage.
     */
    public CheckoutException2(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String readableMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42221")) {
            return (String)ipChange.ipc$dispatch("42221", new Object[] {this});
        } else {
            return getMessage();
        }
    }

    public String getRetCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42167")) {
            return (String)ipChange.ipc$dispatch("42167", new Object[] {this});
        } else {
            return retCode;
        }

    }

    public void setRetCode(String retCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42252")) {
            ipChange.ipc$dispatch("42252", new Object[] {this, retCode});
        } else {
            this.retCode = retCode;
        }

    }

    public boolean isNetError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42211")) {
            return ((Boolean)ipChange.ipc$dispatch("42211", new Object[] {this}));
        } else {
            // True when the flag is set or the code is "ANDROID_SYS_NO_NETWORK", so an exception
            // from the code-only factory with that code reports a net error although its flag is
            // false.
            return this.isNetError || "ANDROID_SYS_NO_NETWORK".equals(this.retCode);
        }

    }

    public void setNetError(boolean netError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42243")) {
            ipChange.ipc$dispatch("42243", new Object[] {this, netError});
        } else {
            this.isNetError = netError;
        }

    }

    /**
     * Leaves the response and id null and both flags false.
     */
    public static CheckoutException2 buildCheckoutException(String retCode, String exp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42142")) {
            return ((CheckoutException2)ipChange.ipc$dispatch("42142", new Object[] {retCode, exp}));
        } else {
            CheckoutException2 ex = new CheckoutException2(exp);
            ex.setRetCode(retCode);
            return ex;
        }

    }

    /**
     * With a null response the message is "", the code is "CLIENT_DEFINE_UNKNOW_ERROR", the id is
     * "" and apiLocked is false, while netError still comes from the argument.
     */
    public static CheckoutException2 buildCheckoutException(boolean netError, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42150")) {
            return ((CheckoutException2)ipChange.ipc$dispatch("42150", new Object[] {netError, mtopResponse}));
        } else {
            String errMsg = "";
            String errCode = "CLIENT_DEFINE_UNKNOW_ERROR";
            if (mtopResponse != null) {
                // Message and code come straight from the response and may themselves be null.
                errMsg = mtopResponse.getRetMsg();
                errCode = mtopResponse.getRetCode();
            }

            CheckoutException2 ex = new CheckoutException2(errMsg);
            ex.setMtopResponse(mtopResponse);
            ex.setRetCode(errCode);
            ex.setNetError(netError);
            ex.setXEagleeyeId(getXEeagleeyeId(mtopResponse));
            ex.setApiLocked(mtopResponse != null && mtopResponse.isApiLockedResult());
            return ex;
        }

    }

    public String getXEagleeyeId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42169")) {
            return ((String)ipChange.ipc$dispatch("42169", new Object[] {this}));
        } else {
            return XEagleeyeId;
        }

    }

    public void setXEagleeyeId(String xEagleeyeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42258")) {
            ipChange.ipc$dispatch("42258", new Object[] {this, xEagleeyeId});
        } else {
            XEagleeyeId = xEagleeyeId;
        }

    }

    /**
     * Returns the first value of the header list, for example "abc" from ["abc", "def"]; gives ""
     * when the response, its headers, the key or the list is missing, when the list is empty, or
     * when its first value is null.
     */
    public static String getXEeagleeyeId(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42187")) {
            return ((String)ipChange.ipc$dispatch("42187", new Object[] {mtopResponse}));
        } else {
            if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {
                if (mtopResponse.getHeaderFields().containsKey("x-eagleeye-id") && mtopResponse.getHeaderFields().get("x-eagleeye-id") != null) {
                    List<String> values = (List)mtopResponse.getHeaderFields().get("x-eagleeye-id");
                    if (values != null && values.size() > 0) {
                        String xEeg = (String)values.get(0);
                        if (xEeg != null) {
                            return xEeg;
                        }
                    }
                }

                return "";
            } else {
                return "";
            }
        }
    }

    public MtopResponse getMtopResponse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42160")) {
            return (MtopResponse)ipChange.ipc$dispatch("42160", new Object[] {this});
        } else {
            return mtopResponse;
        }

    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42231")) {
            ipChange.ipc$dispatch("42231", new Object[] {this, mtopResponse});
        } else {
            this.mtopResponse = mtopResponse;
        }

    }

    public boolean isApiLocked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42198")) {
            return ((Boolean)ipChange.ipc$dispatch("42198", new Object[] {this}));
        } else {
            return isApiLocked;
        }

    }

    public void setApiLocked(boolean apiLocked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42229")) {
            ipChange.ipc$dispatch("42229", new Object[] {this, apiLocked});
        } else {
            isApiLocked = apiLocked;
        }

    }

}
