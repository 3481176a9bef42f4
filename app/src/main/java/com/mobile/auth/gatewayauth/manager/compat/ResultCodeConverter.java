/*
 * Translates raw result codes into a fixed set of six- and seven-digit codes, either alone or
 * packed into a TokenRet with a message and vendor name. convertCode and convertErrorInfo both
 * delegate to the private mapResultCode lookup, which keeps no state, so calls need no particular
 * order. Every method first consults the static $ipChange hook. Every method also catches any
 * Throwable, hands it to ExceptionProcessor and returns null, so callers must be ready for a null
 * result.
 */
package com.mobile.auth.gatewayauth.manager.compat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class ResultCodeConverter implements ResultCodeProcessor {
    /**
     * Static hook read at the start of each method; the normal body runs only when it is absent or
     * does not support that method's id.
     */
    private static transient IpChange $ipChange;

    /**
     * Looks up a raw code in a fixed table. Null yields "600011", and listed codes map to new
     * values, e.g. "6000" becomes "600001" and "-72931" becomes "700000". Any other string comes
     * back unchanged, e.g. "1234" stays "1234".
     */
    private String mapResultCode(String str) {
        IpChange ipChange2 = $ipChange;
        // When the runtime supports this method id, the call goes through ipc$dispatch with the
        // receiver and argument, and that result is returned instead of running the lookup below.
        if (AndroidInstantRuntime.support(ipChange2, "244450")) {
            return (String) ipChange2.ipc$dispatch("244450", new Object[]{this, str});
        }
        try {
            if (str == null) {
                return "600011";
            }
            // Starts at 65535, a value no case of the second switch handles, so a string matching
            // no entry reaches the default branch.
            char c = 65535;
            // Switching on hashCode narrows the input to one candidate, and the equals check in
            // each case rejects other strings that share the hash; only an exact match sets c.
            switch (str.hashCode()) {
                case 1656378:
                    if (str.equals("6000")) {
                        c = 0;
                        break;
                    }
                    break;
                case 1335041957:
                    if (str.equals("-10001")) {
                        c = 1;
                        break;
                    }
                    break;
                case 1335041958:
                    if (str.equals("-10002")) {
                        c = 3;
                        break;
                    }
                    break;
                case 1335041959:
                    if (str.equals("-10003")) {
                        c = 4;
                        break;
                    }
                    break;
                case 1335041960:
                    if (str.equals("-10004")) {
                        c = 5;
                        break;
                    }
                    break;
                case 1335041961:
                    if (str.equals("-10005")) {
                        c = 6;
                        break;
                    }
                    break;
                case 1335041962:
                    if (str.equals("-10006")) {
                        c = 7;
                        break;
                    }
                    break;
                case 1335041963:
                    if (str.equals("-10007")) {
                        c = 8;
                        break;
                    }
                    break;
                case 1335041964:
                    if (str.equals("-10008")) {
                        c = 9;
                        break;
                    }
                    break;
                case 1335041965:
                    if (str.equals("-10009")) {
                        c = 10;
                        break;
                    }
                    break;
                case 1335041987:
                    if (str.equals("-10010")) {
                        c = 11;
                        break;
                    }
                    break;
                case 1340651407:
                    if (str.equals("-72931")) {
                        c = 2;
                        break;
                    }
                    break;
                case 1340651408:
                    if (str.equals("-72932")) {
                        c = 12;
                        break;
                    }
                    break;
                case 1715960:
                    if (str.equals("8000")) {
                        c = 14;
                        break;
                    }
                    break;
            }
            // Turns the index chosen above into the output code; indices do not follow table
            // order, e.g. "-72931" gets 2 and "-10002" gets 3.
            switch (c) {
                case 0:
                    return "600001";
                case 1:
                    return "600002";
                case 2:
                    return "700000";
                case 3:
                    return "600004";
                case 4:
                    return "600005";
                case 5:
                    return "600006";
                case 6:
                    return "600007";
                case 7:
                    return "600008";
                case 8:
                    return "600009";
                case 9:
                    return "600010";
                case 10:
                    return "600013";
                case 11:
                    return "600014";
                case 12:
                    return "700001";
                case 14:
                    return "600000";
                // Codes outside the table, including ones already in output form, pass through, so
                // mapping "600001" again returns "600001".
                default:
                    return str;
            }
        } catch (Throwable th) {
            // If reporting the failure itself throws, that second Throwable is reported too, and
            // null is returned either way.
            try {
                ExceptionProcessor.processException(th);
                return null;
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
                return null;
            }
        }
    }

    /**
     * Public entry for converting a bare code; the result is the same as mapResultCode's, with
     * null on any failure.
     */
    @Override // com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor
    public String convertCode(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "244486")) {
            return (String) ipChange2.ipc$dispatch("244486", new Object[]{this, str});
        }
        try {
            return mapResultCode(str);
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                return null;
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
                return null;
            }
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor
    public TokenRet convertErrorInfo(String str, String str2, String str3) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "244494")) {
            return (TokenRet) ipChange2.ipc$dispatch("244494", new Object[]{this, str, str2, str3});
        }
        try {
            TokenRet tokenRet = new TokenRet();
            tokenRet.setCode(mapResultCode(str));
            tokenRet.setMsg(str2);
            tokenRet.setVendorName(str3);
            return tokenRet;
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                return null;
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
                return null;
            }
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor
    public String getApiLevel() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "244547")) {
            return (String) ipChange2.ipc$dispatch("244547", new Object[]{this});
        }
        try {
            return String.valueOf(1);
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                return null;
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
                return null;
            }
        }
    }
}
