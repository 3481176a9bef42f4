/*
 * Builds a UnifyCustomMdapReqPb from a Behavior record, adding app, device, network and
 * last-logged-in-user details. fromBehavor copies the behaviour's params, ID, seed and view into
 * the request. It flattens the extra-parameter map through formatParams and stamps the request
 * with getNowTime. Every method first consults $ipChange and, when AndroidInstantRuntime reports
 * support for the method's id, returns whatever ipc$dispatch returns instead of running its own
 * body.
 */
package com.alipay.user.mobile.log;

import android.content.Context;

import com.alipay.android.phone.inside.common.info.DeviceInfo;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;
import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.account.bean.UserInfo;
import com.alipay.user.mobile.accountbiz.extservice.manager.AntExtServiceManager;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.info.NetWorkInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class RpcLogUtil {
    /**
     * Hook shared by all methods of this class: each method passes it with its own string id to
     * AndroidInstantRuntime.support and, on a match, forwards its arguments as an Object array to
     * ipc$dispatch.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    
    static {
        // Runs once at class load and records this class with ReportUtil.
        ReportUtil.addClassCallTime(-90440916);
    }

    public RpcLogUtil() {
    }

    /**
     * behavor must be non-null because its fields are read directly; behaviorType is copied
     * unchanged into behaviortype.
     */
    public static UnifyCustomMdapReqPb fromBehavor(Behavior behavor, String behaviorType) {
        IpChange change = RpcLogUtil.$ipChange;
        if(AndroidInstantRuntime.support(change, "162501")) {
            return ((UnifyCustomMdapReqPb)change.ipc$dispatch("162501", new Object[]{behavor, behaviorType}));
        }

        // The same application context serves NetWorkInfo, for the IP address and network type,
        // and the auth service lookup below.
        Context context = AliUserInit.getApplicationContext();
        String productVersion = AppInfo.getInstance().getProductVersion();
        UnifyCustomMdapReqPb reqPb = new UnifyCustomMdapReqPb();
        reqPb.alipayproductid = AppInfo.getInstance().getProductId();
        reqPb.alipayproductversion = productVersion;
        reqPb.app_channel = AppInfo.getInstance().getChannel();
        reqPb.behaviortype = behaviorType;
        reqPb.device_model = DeviceInfo.getInstance().getDeviceModel();
        reqPb.exinfo1 = behavor.param1;
        reqPb.exinfo2 = behavor.param2;
        reqPb.exinfo3 = behavor.param3;
        // Extra parameters become one string, e.g. {appId=a1, timespan=350} gives
        // "appId=a1^timespan=350", in the map's iteration order.
        reqPb.exinfo4 = RpcLogUtil.formatParams(behavor.extParams);
        reqPb.ip = NetWorkInfo.getInstance(context).getIPAddress();
        // The behaviour ID goes into the lbslocation field, not into any field named after it.
        reqPb.lbslocation = behavor.behaviorId;
        reqPb.logtime = RpcLogUtil.getNowTime();
        reqPb.network = NetWorkInfo.getInstance(context).getNetType(context);
        reqPb.os_version = DeviceInfo.getInstance().getOsVersion();
        reqPb.seed = behavor.seedId;
        UserInfo lastUserInfo = AntExtServiceManager.getAuthService(context).getLastLoginedUserInfo();
        // When no user has logged in before, userid is left at the request's default.
        if(lastUserInfo != null) {
            reqPb.userid = lastUserInfo.getUserId();
        }

        // Fully qualified because a different DeviceInfo is imported for model and OS version;
        // only the utdid comes from this one.
        reqPb.utdid = com.alipay.user.mobile.info.DeviceInfo.getInstance().getUtDid();
        reqPb.viewid = behavor.viewId;
        return reqPb;
    }

    // Joins the entries as key=value pairs separated by '^'.
    private static String formatParams(Map<String, String> params) {
        IpChange change = RpcLogUtil.$ipChange;
        if(AndroidInstantRuntime.support(change, "162495")) {
            return ((String)change.ipc$dispatch("162495", new Object[]{params}));
        }

        // A null or empty map yields the empty string.
        String result = "";
        if(params != null) {
            if(params.isEmpty()) {
                return result;
            }
            else {
                StringBuilder builder = new StringBuilder();
                Iterator<String> iterator = params.keySet().iterator();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    builder.append(key);
                    builder.append("=");
                    // A null value is appended by StringBuilder as the text "null".
                    builder.append(params.get(key));
                    builder.append("^");
                }

                // Drops the trailing '^'; the map is known non-empty here, so at least one
                // separator was appended.
                builder.deleteCharAt(builder.length() - 1);
                result = builder.toString();
            }

            return result;
        }

        return result;
    }

    // Formats the current time as yyyy-MM-dd HH:mm:ss:SSS.
    public static String getNowTime() {
        String result;
        IpChange change = RpcLogUtil.$ipChange;
        if(AndroidInstantRuntime.support(change, "162510")) {
            return ((String)change.ipc$dispatch("162510", new Object[0]));
        }

        try {
            Calendar calendar = Calendar.getInstance();
            StringBuilder builder = new StringBuilder();
            // Calendar fields 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH, DAY_OF_MONTH,
            // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; MONTH is zero-based, hence the +1.
            int year = calendar.get(1);
            int month = calendar.get(2) + 1;
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            int second = calendar.get(13);
            int millis = calendar.get(14);
            // The year is not padded; every later field is padded to two digits.
            builder.append(year);
            builder.append('-');
            if(month < 10) {
                builder.append('0');
            }

            builder.append(month);
            builder.append('-');
            if(day < 10) {
                builder.append('0');
            }

            builder.append(day);
            builder.append(' ');
            if(hour < 10) {
                builder.append('0');
            }

            builder.append(hour);
            builder.append(':');
            if(minute < 10) {
                builder.append('0');
            }

            builder.append(minute);
            builder.append(':');
            if(second < 10) {
                builder.append('0');
            }

            builder.append(second);
            builder.append(':');
            // Two checks pad milliseconds to three digits: 7 becomes "007", 45 becomes "045", and
            // 123 stays "123".
            if(millis < 100) {
                builder.append('0');
            }

            if(millis < 10) {
                builder.append('0');
            }

            builder.append(millis);
            result = builder.toString();
        }
        catch(Throwable e) {
            result = "";
        }

        return result;
    }
}
