/*
 * Translates incoming result code strings into a second set of codes and wraps error details in a
 * TokenRet. convertCode and convertErrorInfo both go through the private lookup, so they translate
 * any code the same way. Each method first checks the static $ipChange hook; when the hook handles
 * the method's id, its result is returned instead of running the body. Any Throwable raised in a
 * body is passed to ExceptionReporter, and the method then returns null.
 */
package com.mobile.auth.gatewayauth.manager.compat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultCodeMapper implements ResultCodeProcessor {
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads and records two numeric ids through ReportUtil.
        ReportUtil.addClassCallTime(1328692929);
        ReportUtil.addClassCallTime(355767336);
    }

    public ResultCodeMapper() {
    }

    // Maps vendor result codes to gateway result codes; unknown codes are passed through unchanged.
    private String mapResultCode(String result) {
        IpChange change = $ipChange;
        // When the hook supports id "188527", the call is forwarded through ipc$dispatch with this
        // and the argument, and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "188527")) {
            return (String) change.ipc$dispatch("188527", new Object[]{this, result});
        }
        try {
            String resultCode;
            // Null is handled before the switch because a switch on a null String throws
            // NullPointerException, so null yields "600011" instead of reaching the catch.
            if (result == null) {
                resultCode = "600011";
                return resultCode;
            } else {
                // Matching uses String equality, so "-10003" gives "600005", while an unlisted
                // "12345" falls to default and comes back as "12345".
                switch (result) {
                    case "-10001":
                        resultCode = "600002";
                        break;
                    case "-10002":
                        resultCode = "600004";
                        break;
                    case "-10003":
                        resultCode = "600005";
                        break;
                    case "-10004":
                        resultCode = "600006";
                        break;
                    case "-10005":
                        resultCode = "600007";
                        break;
                    case "-10006":
                        resultCode = "600008";
                        break;
                    case "-10007":
                        resultCode = "600009";
                        break;
                    case "-10008":
                        resultCode = "600010";
                        break;
                    case "-10009":
                        resultCode = "600013";
                        break;
                    case "-10010":
                        resultCode = "600014";
                        break;
                    case "8000":
                        resultCode = "600000";
                        break;
                    case "-72931":
                        resultCode = "700000";
                        break;
                    case "-72932":
                        resultCode = "700001";
                        break;
                    case "6000":
                        resultCode = "600001";
                        break;
                    // No output value of this switch is itself a case key, so mapping an already
                    // mapped code returns it unchanged, for example "600000" stays "600000".
                    default:
                        resultCode = result;
                        break;
                }

                return resultCode;
            }
        } catch (Throwable e) {
            // The report call has its own try, so if it throws, that error is reported once more
            // and null is still returned.
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return null;
            }
        }
    }

    @Override
    public String convertCode(String resultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188541")) {
            return (String) change.ipc$dispatch("188541", new Object[]{this, resultCode});
        }
        try {
            // A null code gives "600011" here, not null, so a null result means the hook returned
            // null or an exception was caught.
            return this.mapResultCode(resultCode);
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return null;
            }
        }
    }

    @Override
    public TokenRet convertErrorInfo(String code, String msg, String vendor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188549")) {
            return (TokenRet) change.ipc$dispatch("188549", new Object[]{this, code, msg, vendor});
        }
        try {
            // Only the code is translated; msg and vendor are copied as given, so ("-10001", m, v)
            // yields code "600002". Other TokenRet fields keep whatever the constructor set.
            TokenRet tokenRet = new TokenRet();
            tokenRet.setCode(this.mapResultCode(code));
            tokenRet.setMsg(msg);
            tokenRet.setVendorName(vendor);
            return tokenRet;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return null;
            }
        }
    }

    @Override
    public String getApiLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188558")) {
            return (String) change.ipc$dispatch("188558", new Object[]{this});
        }
        try {
            // Builds the level from the int 1, so callers always get the string "1" unless the
            // hook answers first.
            return String.valueOf(1);
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable e1) {
                ExceptionReporter.report(e1);
                return null;
            }
        }
    }
}
