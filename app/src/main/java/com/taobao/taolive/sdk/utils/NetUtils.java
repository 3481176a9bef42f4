/*
 * Turns request objects into NetRequest instances by reading their fields through reflection, and
 * sorts mtop return codes from a NetResponse into success or error kinds. The static block fills
 * three lookup tables: server-side codes, SDK-side codes, and a merged table that holds both plus
 * SUCCESS. The code checks either look up membership in these tables or compare against fixed
 * strings. A request goes through convertToNetRequest, then parseParams, then convertMapToDataStr,
 * which builds the JSON body. The returned code is then checked with isApiSuccess or the error
 * predicates.
 */
package com.taobao.taolive.sdk.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Mtop网络请求工具类
 */
public class NetUtils {

    /**
     * Merged lookup from each server and SDK code to its short code, plus SUCCESS mapped to
     * itself; it is filled at the end of the static block.
     */
    static HashMap<String, String> errCodeMappingMap = new HashMap<String, String>(128);

    /**mtop服务端错误码映射*/
    static HashMap<String, String> mtopServerErrCodeMappingMap = new HashMap<String, String>(64);
    /**mtopsdk错误码映射*/
    static HashMap<String, String> mtopSdkErrCodeMappingMap = new HashMap<String, String>(24);

    static {

        // Server codes map to ES-prefixed codes grouped by leading digit; insertion order has no
        // effect in a HashMap. isSystemError(String) tests membership in this table's key set.
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_STOP_SERVICE", "ES10000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SM_ODD_REQUEST", "ES10001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_NOT_FOUNDED", "ES10002");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SESSION_EXPIRED", "ES10003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SYSTEM_BUSY_ERROR", "ES10004");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVLET_ASYNC_START_FAIL", "ES10005");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_FLOWLIMIT", "ES10006");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_API_UNAUTHORIZED", "ES10007");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PROTOPARAM_MISSED", "ES10008");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PROTOVER_MISSED", "ES10009");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_REQUEST_EXPIRED", "ES10010");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILEGEL_SIGN", "ES10011");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INVALID_HTTP_METHOD", "ES10012");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BADARGUMENT_T", "ES10013");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_UNKNOWN_APP", "ES10014");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INTERNAL_FAULT", "ES10015");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TRAFFIC_LIMIT", "ES10016");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BIZPARAM_TYPE_ERROR", "ES10017");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_BIZPARAM_MISSED", "ES10018");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTHPARAM_MISSED", "ES10019");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_FAILED", "ES10020");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR", "ES10021");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR", "ES10022");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPUNAUTHAPI_ERROR", "ES10023");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TOPAUTH_FAULT", "ES10024");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_RETMISSED_ERROR", "ES10025");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAMINVALID_ERROR", "ES10026");
        mtopServerErrCodeMappingMap.put("SYSTEM_ERROR", "ES10027");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_UNAUTHORIZED_ENTRANCE", "ES10028");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SESSION_ERROR", "ES10029");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_MT_ODD_REQUEST", "ES10030");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_EXPIRED_REQUEST", "ES10031");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PORTOCOLPARAM_INVALID", "ES10032");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_INVALID_PROTOCOLVERSION", "ES10033");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAM_MISSING", "ES10035");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_PARAM_FORMAT_ERROR", "ES10036");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILLEGAL_ARGUMENT_TTID", "ES10034");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ILLEGAL_ACCESS_TOKEN", "ES10037");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_STOP_SERVICE", "ES10038");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_INTERNAL_FAULT", "ES10039");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT", "ES10040");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_EXPIRED", "ES10041");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_PARAM_INVALID", "ES10042");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_ACCESS_TOKEN_UNKNOWN_ERROR", "ES10043");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_REQUEST_QUEUED", "ES10044");


        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_NOT_EXIST", "ES20000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_TIMEOUT", "ES20001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_FAULT", "ES20002");


        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_QUERYIP_ERROR", "ES30000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_REQUESTSUBMIT_FAILED", "ES30001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_INVOKE_ERROR", "ES30002");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_RESPONSE_TIMEOUT", "ES30003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_CONNECT_TIMEOUT", "ES30004");


        mtopServerErrCodeMappingMap.put("UNKNOWN_FAIL_CODE", "ES40000");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HSF_THROWN_EXCEPTION", "ES40001");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_HTTP_RESULT_FIELDMISSED", "ES40003");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_INNER_FAULT", "ES40002");

        //基础错误:
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NO_NETWORK", "EC10000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NETWORK_ERROR", "EC10001");

        //基础Json解析错误
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_JSONDATA_BLANK", "EC30000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_JSONDATA_PARSE_ERROR", "EC30001");

        // SDK codes map to EC-prefixed codes; isMtopSdkError tests this table's keys, so adding a
        // code here also makes isSystemError(NetResponse) report it.
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOPSDK_INIT_ERROR", "EC40000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOPCONTEXT_INIT_ERROR", "EC40001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_GENERATE_MTOP_SIGN_ERROR", "EC40002");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_NETWORK_REQUEST_CONVERT_ERROR", "EC40003");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_API_FLOW_LIMIT_LOCKED", "EC20000");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_API_41X_ANTI_ATTACK", "EC20001");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT", "EC40004");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_INIT_MTOP_ISIGN_ERROR", "EC40005");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_MTOP_MISS_CALL_FACTORY", "EC40006");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_LOGIN_FAIL", "EC40007");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_LOGIN_CANCEL", "EC40008");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_ILLEGAL_JSPARAM_ERROR", "EC40009");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_PARSE_JSPARAM_ERROR", "EC40010");
        mtopSdkErrCodeMappingMap.put("ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR", "EC40011");


        // SDK entries are merged after server entries, so if a key were in both tables the SDK
        // mapping would win.
        errCodeMappingMap.putAll(mtopServerErrCodeMappingMap);
        errCodeMappingMap.putAll(mtopSdkErrCodeMappingMap);


        // SUCCESS goes only into the merged table, so isSystemError and isMtopSdkError do not
        // treat it as an error.
        errCodeMappingMap.put("SUCCESS", "SUCCESS");
    }

    /**
     * Returns a new NetRequest on every call; a null request yields one with no api name, version
     * or data set.
     */
    public static NetRequest convertToNetRequest(INetDataObject request) {
        NetRequest netRequest = new NetRequest();
        if (null != request) {
            parseParams(netRequest, request);
        }
        return netRequest;
    }

    /**
     * Reads the object's public fields, including inherited ones, and all fields declared on its
     * own class; the HashSet drops fields that both calls report. Four names set request
     * properties, and every other non-null field becomes a data parameter. Any exception is logged
     * and swallowed, so a failure mid-loop leaves netRequest partly filled, without dataParams or
     * data.
     */
    private static void parseParams(NetRequest netRequest, Object request) {
        try {
            Map<String, String> params = new HashMap<String, String>();

            Class<?> class1 = request.getClass();
            HashSet<Field> set = new HashSet<Field>();
            set.addAll(Arrays.asList(class1.getFields()));
            set.addAll(Arrays.asList(class1.getDeclaredFields()));
            for (Field field : set) {
                String name = field.getName();
                // Names containing "$", and the serialVersionUID and ORIGINALJSON constants, are
                // skipped so they are never sent as parameters.
                if (name.contains("$") || name.equals("serialVersionUID") || name.equals("ORIGINALJSON")) {
                    continue;
                }
                // Needed to read non-public fields; field.get also reads static fields, and for
                // those the request argument is ignored.
                field.setAccessible(true);
                switch (name) {
                    case "API_NAME":
                        Object object1 = field.get(request);
                        if (object1 != null) {
                            netRequest.setApiName(object1.toString());
                        }
                        break;
                    case "VERSION":
                        Object object2 = field.get(request);
                        if (object2 != null) {
                            netRequest.setVersion(object2.toString());
                        }
                        break;
                    // getBoolean reads only a primitive boolean field. A field of any other type
                    // throws IllegalArgumentException, which ends the whole parse in the catch
                    // below.
                    case "NEED_ECODE":
                        Boolean object3 = field.getBoolean(request);
                        netRequest.setNeedEcode((object3 != null) && object3.booleanValue());
                        break;
                    case "NEED_SESSION":
                        Boolean object4 = field.getBoolean(request);
                        netRequest.setNeedSession((object4 != null) && object4.booleanValue());
                        break;
                    default:

                        // Strings are stored as they are, and other values are serialized with
                        // fastjson: an int field 20 becomes "20", and a List of "a","b" becomes
                        // the text ["a","b"]. Null fields are left out.
                        Object value = field.get(request);
                        if (value != null) {
                            if (value instanceof String) {
                                params.put(name, value.toString());
                            } else {
                                params.put(name, JSON.toJSONString(value));
                            }
                        }
                        break;
                }
            }

            // dataParams keeps the raw pairs, and data holds the JSON object text built from them;
            // pair order follows HashMap iteration, not field order.
            netRequest.dataParams = params;
            netRequest.setData(NetUtils.convertMapToDataStr(params));
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("mtopsdk.ReflectUtil", "parseParams failed." + e.toString());
        }
    }

    /**
     * 将map中的key和value再次序列化成一个json字符串
     *
     * @return data String for mtop
     * @params :paramsMap
     */
    public static String convertMapToDataStr(Map<String, String> paramsMap) {
        // Builds a JSON object by encoding each key and value as a JSON string, so a value that is
        // itself JSON text ends up quoted. Example: id -> "5" and list -> "[1]" give
        // {"id":"5","list":"[1]"} in some order. Null or empty input gives "{}".
        StringBuilder dataStrSb = new StringBuilder(64);
        dataStrSb.append("{");
        if (paramsMap != null && !paramsMap.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = paramsMap.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String mkey = entry.getKey();
                String mvalue = entry.getValue();
                // Entries with a null key or value are skipped rather than written as JSON null.
                if (mkey == null || mvalue == null) {
                    continue;
                }
                try {
                    // {"key":"value"}
                    dataStrSb.append(JSON.toJSONString(mkey)).append(":").append(JSON.toJSONString(mvalue)).append(",");
                } catch (Throwable e) {
                    // A failing entry is logged and left out, and the remaining entries are still
                    // written.
                    String errMsg = new StringBuilder(64).append("[convertMapToDataStr] convert key=").append(mkey)
                            .append(",value=").append(mvalue).append(" to dataStr error.").toString();
                    TLiveAdapter.getInstance().getTLogAdapter().loge("mtopsdk.ReflectUtil", errMsg + e);
                }
            }
            int dataStrLen = dataStrSb.length();
            // A length above 1 means at least one entry was appended, each ending in a comma; if
            // every entry was skipped the builder holds only "{" and nothing is removed.
            if (dataStrLen > 1) {//delete last ","
                dataStrSb.deleteCharAt(dataStrLen - 1);
            }
        }
        dataStrSb.append("}");
        return dataStrSb.toString();
    }

    private static boolean isSuccess(String ret) {
        return "SUCCESS".equals(ret);
    }

    /**
     * A server session-expired code and an SDK login failure both count as an invalid session; a
     * null response does not.
     */
    public static boolean isSessionInvalid(NetResponse netResponse) {
        if (netResponse != null) {
            return "FAIL_SYS_SESSION_EXPIRED".equals(netResponse.getRetCode()) || "ANDROID_SYS_LOGIN_FAIL".equals
                    (netResponse.getRetCode());
        }
        return false;
    }

    public static boolean is41XResult(String ret) {
        return "ANDROID_SYS_API_41X_ANTI_ATTACK".equals(ret);
    }

    public static boolean isApiLockedResult(String ret) {
        return "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(ret);
    }

    /**
     * Both spellings of the expired-request server code count.
     */
    public static boolean isExpiredRequest(String ret) {
        return "FAIL_SYS_EXPIRED_REQUEST".equals(ret) || "FAIL_SYS_REQUEST_EXPIRED".equals(ret);
    }

    public static boolean isNetworkError(String ret) {
        return "ANDROID_SYS_NETWORK_ERROR".equals(ret) || "ANDROID_SYS_NO_NETWORK".equals(ret);
    }


    /**
     * Only server codes count here; the NetResponse overload below also counts SDK codes and empty
     * codes.
     */
    public static boolean isSystemError(String ret) {
        return mtopServerErrCodeMappingMap.containsKey(ret);
    }

    /**
     * A null or empty code counts as an SDK error, as does any key of the SDK table.
     */
    public static boolean isMtopSdkError(String ret) {
        return TextUtils.isEmpty(ret) || mtopSdkErrCodeMappingMap.containsKey(ret);
    }


    /**
     * Success needs both the SUCCESS code and a non-null byte payload, so a SUCCESS code with no
     * body still counts as failure.
     */
    public static boolean isApiSuccess(NetResponse response) {
        if (response != null) {
            return isSuccess(response.getRetCode()) && response.getBytedata() != null;
        }
        return false;
    }

    /**
     * Combines the server traffic-limit code with the SDK flow-limit lock; FAIL_SYS_FLOWLIMIT is
     * not included.
     */
    public static boolean isTrafficLimit(String ret) {
        return ("FAIL_SYS_TRAFFIC_LIMIT".equals(ret) || isApiLockedResult(ret));
    }

    /**
     * Returns true for any server-table code, any SDK-table code, or a null or empty code. A null
     * response returns false, but a response whose code is null returns true through
     * isMtopSdkError.
     */
    public static boolean isSystemError(NetResponse response) {

        if (response != null) {
            String retCode = response.getRetCode();

            return isSystemError(retCode) || isNetworkError(retCode) || isExpiredRequest(retCode) || is41XResult(
                    retCode) || isApiLockedResult(retCode) || isMtopSdkError(retCode);
        }
        return false;
    }

}
