/*
 * Holds the SDK's integer result codes and folds them into coarser group strings. errorCodeToGroup
 * starts from the code's decimal string and replaces it only for codes listed in its switch.
 * Related failures therefore share a group such as "-20", while any other code comes back as its
 * own number.
 */
package com.alibaba.security.realidentity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ErrorCodes {
    /**
     * A replacement registered for id 88071 takes over errorCodeToGroup, in the same way as in the
     * other classes.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * No case in the switch, so it groups as "-99999".
     */
    public static final int CODE_NEG_99999 = -99999;
    public static final int CODE_SUCCESS = 0;
    /**
     * Same text as the group returned for -10700 to -10703, but the switch writes the literal
     * instead of this constant, so changing one does not change the other.
     */
    public static final String GROUP_NEG_70 = "-70";
    public static final int CODE_NEG_1 = -1;
    /**
     * -1, 0 and -10000 each map to their own decimal string, exactly what the default would give.
     */
    public static final int CODE_NEG_10000 = -10000;
    /**
     * -10100 through -10107 all fall into group "-10".
     */
    public static final int CODE_NEG_10100 = -10100;
    public static final int CODE_NEG_10101 = -10101;
    public static final int CODE_NEG_10102 = -10102;
    public static final int CODE_NEG_10103 = -10103;
    public static final int CODE_NEG_10104 = -10104;
    public static final int CODE_NEG_10105 = -10105;
    public static final int CODE_NEG_10106 = -10106;
    public static final int CODE_NEG_10107 = -10107;
    /**
     * The -104xx block is split: -10405 and -10407 go to "-50", -10413 to "-60", -10408 and -10414
     * have no case and keep their own value, and the other listed ones go to "-40".
     */
    public static final int CODE_NEG_10400 = -10400;
    public static final int CODE_NEG_10401 = -10401;
    public static final int CODE_NEG_10402 = -10402;
    public static final int CODE_NEG_10403 = -10403;
    public static final int CODE_NEG_10404 = -10404;
    public static final int CODE_NEG_10405 = -10405;
    public static final int CODE_NEG_10406 = -10406;
    public static final int CODE_NEG_10407 = -10407;
    public static final int CODE_NEG_10408 = -10408;
    public static final int CODE_NEG_10413 = -10413;
    public static final int CODE_NEG_10414 = -10414;
    public static final int CODE_NEG_10415 = -10415;
    public static final int CODE_NEG_10416 = -10416;
    /**
     * -10300 to -10302 form group "-30"; -10303 has no case and maps to "-10303".
     */
    public static final int CODE_NEG_10300 = -10300;
    public static final int CODE_NEG_10301 = -10301;
    public static final int CODE_NEG_10302 = -10302;
    public static final int CODE_NEG_10303 = -10303;
    /**
     * -10200 through -10219 map to "-20", except -10211, which is declared but not listed in the
     * switch and so groups as "-10211".
     */
    public static final int CODE_NEG_10200 = -10200;
    public static final int CODE_NEG_10201 = -10201;
    public static final int CODE_NEG_10202 = -10202;
    public static final int CODE_NEG_10203 = -10203;
    public static final int CODE_NEG_10204 = -10204;
    public static final int CODE_NEG_10205 = -10205;
    public static final int CODE_NEG_10207 = -10207;
    public static final int CODE_NEG_10208 = -10208;
    public static final int CODE_NEG_10209 = -10209;
    public static final int CODE_NEG_10210 = -10210;
    public static final int CODE_NEG_10211 = -10211;
    public static final int CODE_NEG_10212 = -10212;
    public static final int CODE_NEG_10213 = -10213;
    public static final int CODE_NEG_10214 = -10214;
    public static final int CODE_NEG_10215 = -10215;
    public static final int CODE_NEG_10216 = -10216;
    public static final int CODE_NEG_10217 = -10217;
    public static final int CODE_NEG_10219 = -10219;
    /**
     * -10500 joins the "-50" group together with -10405 and -10407, although its number lies apart
     * from theirs.
     */
    public static final int CODE_NEG_10500 = -10500;
    /**
     * The 3xxx codes have no case, so each maps to its own string; for example 3203 gives "3203".
     */
    public static final int CODE_3001 = 3001;
    public static final int CODE_3101 = 3101;
    public static final int CODE_3102 = 3102;
    public static final int CODE_3103 = 3103;
    public static final int CODE_3104 = 3104;
    public static final int CODE_3203 = 3203;
    public static final int CODE_3204 = 3204;
    public static final int CODE_3206 = 3206;
    public static final int CODE_3208 = 3208;
    /**
     * 2 through 13 all collapse into group "2"; for example 7 returns "2", while 1 and 14 have no
     * case and return "1" and "14".
     */
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    /**
     * 4000 to 4008 are not in the switch and come back unchanged, for example 4005 as "4005".
     */
    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4005 = 4005;
    public static final int CODE_4006 = 4006;
    public static final int CODE_4007 = 4007;
    public static final int CODE_4008 = 4008;
    /**
     * -10700 to -10703 form group "-70".
     */
    public static final int CODE_NEG_10700 = -10700;
    public static final int CODE_NEG_10701 = -10701;
    public static final int CODE_NEG_10702 = -10702;
    public static final int CODE_NEG_10703 = -10703;
    /**
     * Maps an error code to its error group; codes without a group map to themselves.
     *
     * @param errorCode
     * @return errorGroup
     */
    public static String errorCodeToGroup(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88071")) {
            return (String) ipChange.ipc$dispatch("88071", new Object[]{Integer.valueOf(errorCode)});
        }
        // This is the result for every code without a case, so an unknown value such as 12345
        // returns "12345".
        String errorGroup = String.valueOf(errorCode);
        switch (errorCode) {
            case CODE_NEG_1:
                errorGroup = "-1";
                break;
            case CODE_SUCCESS:
                errorGroup = "0";
                break;
            case CODE_NEG_10000:
                errorGroup = "-10000";
                break;
            case CODE_2:
            case CODE_3:
            case CODE_4:
            case CODE_5:
            case CODE_6:
            case CODE_7:
            case CODE_8:
            case CODE_9:
            case CODE_10:
            case CODE_11:
            case CODE_12:
            case CODE_13:
                errorGroup = "2";
                break;
            case CODE_NEG_10100:
            case CODE_NEG_10101:
            case CODE_NEG_10102:
            case CODE_NEG_10103:
            case CODE_NEG_10104:
            case CODE_NEG_10105:
            case CODE_NEG_10106:
            case CODE_NEG_10107:
                errorGroup = "-10";
                break;
            case CODE_NEG_10200:
            case CODE_NEG_10201:
            case CODE_NEG_10202:
            case CODE_NEG_10203:
            case CODE_NEG_10204:
            case CODE_NEG_10205:
            case CODE_NEG_10207:
            case CODE_NEG_10208:
            case CODE_NEG_10209:
            case CODE_NEG_10210:
            case CODE_NEG_10212:
            case CODE_NEG_10213:
            case CODE_NEG_10214:
            case CODE_NEG_10215:
            case CODE_NEG_10216:
            case CODE_NEG_10217:
            case CODE_NEG_10219:
                errorGroup = "-20";
                break;
            case CODE_NEG_10300:
            case CODE_NEG_10301:
            case CODE_NEG_10302:
                errorGroup = "-30";
                break;
            case CODE_NEG_10400:
            case CODE_NEG_10401:
            case CODE_NEG_10402:
            case CODE_NEG_10403:
            case CODE_NEG_10404:
            case CODE_NEG_10406:
            case CODE_NEG_10415:
            case CODE_NEG_10416:
                errorGroup = "-40";
                break;
            case CODE_NEG_10405:
            case CODE_NEG_10407:
            case CODE_NEG_10500:
                errorGroup = "-50";
                break;
            // -10413 is the only code in group "-60".
            case CODE_NEG_10413:
                errorGroup = "-60";
                break;
            case CODE_NEG_10700:
            case CODE_NEG_10701:
            case CODE_NEG_10702:
            case CODE_NEG_10703:
                errorGroup = "-70";
                break;
        }

        return errorGroup;
    }
}
