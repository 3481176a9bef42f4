/*
 * Classifies account strings and masks them for display. hideAccount sends e-mail addresses to
 * hideMail and everything else to hideMobileNumber. hideMobileNumber tests the number against the
 * mainland China, Hong Kong, Macau, Taiwan and generic "code-number" patterns in that order and
 * applies the masker that matches. The is* predicates and getCountryName reuse the same regular
 * expressions, so a change to one pattern should be made in all of them. Each public method first
 * asks AndroidInstantRuntime whether its id is handled; if so, it returns the result of
 * $ipChange.ipc$dispatch instead of running its own body.
 */
package com.alipay.user.mobile.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StringUtil {
    /**
     * Shared hook read at the start of every method; being static and transient, it carries no
     * per-instance state.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is first initialised.
        ReportUtil.addClassCallTime(-1457023904);
    }

    public static String hideAccount(String account, String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161640")) {
            return (String) ipChange.ipc$dispatch("161640", new Object[]{account, type});
        } else if (!"taobao".equals(type)) {
            return hideAccount(account);
        } else {
            boolean containsAt = account.contains("@");
            String result = account;
            if (!containsAt) {
                result = account;
                if (!account.matches("\\d{1,}")) {
                    return result;
                }
            }
            result = hideAccount(account);
            return result;
        }
    }

    public static boolean isPhone(String phone) {
        IpChange ipChange = $ipChange;
        // An empty or null input gives false; otherwise the mainland pattern applies: an optional
        // "86" and then "1" plus ten digits, e.g. "8613812345678".
        return AndroidInstantRuntime.support(ipChange, "161854") ? ((Boolean) ipChange.ipc$dispatch("161854", new Object[]{phone})).booleanValue() : !TextUtils.isEmpty(phone) ? phone.matches("^(86){0,1}1\\d{10}$") : false;
    }

    public static String getCountryName(String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161583")) {
            return (String) ipChange.ipc$dispatch("161583", new Object[]{phone});
        } else if (phone.matches("^(86){0,1}1\\d{10}$")) {
            return "中国大陆";
        } else {
            if (phone.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$")) {
                return "香港";
            }
            if (phone.matches("^(00){0,1}(853-){1}6\\d{7}$")) {
                return "澳门";
            }
            return phone.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$") ? "台湾" : "海外";
        }
    }

    public static String getPhoneAccount(String countryCode, String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161601")) {
            return (String) ipChange.ipc$dispatch("161601", new Object[]{countryCode, phone});
        } else if (TextUtils.isEmpty(countryCode)) {
            return phone;
        } else {
            // A code starting with "+86" or "86" leaves the phone unchanged; otherwise the code is
            // joined with a dash and every '+' is removed, e.g. "+852" and "91234567" give
            // "852-91234567".
            return ((!TextUtils.isEmpty(countryCode) && countryCode.startsWith("+86")) || countryCode.startsWith("86")) ? phone : (countryCode + "" + "-" + phone).replace("+", "");
        }
    }

    public static String hideAccount(String account) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161669")) {
            return (String) ipChange.ipc$dispatch("161669", new Object[]{account});
        } else if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            // Any string containing '@' is treated as mail; an empty or null account gives ""
            // rather than an exception.
            return account.contains("@") ? hideMail(account) : hideMobileNumber(account);
        }
    }

    public static String hideMobileNumber(String mobile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161738")) {
            return (String) ipChange.ipc$dispatch("161738", new Object[]{mobile});
        } else if (mobile.matches("^(86){0,1}1\\d{10}$")) {
            return hidePhone(mobile);
        } else {
            if (mobile.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$")) {
                return hideHongkongOrMacou(mobile);
            }
            if (mobile.matches("^(00){0,1}(853-){1}6\\d{7}$")) {
                return hideHongkongOrMacou(mobile);
            }
            // A number matching no region but shaped like "digits-digits" is masked by
            // hideOversea; anything else is returned unchanged.
            return mobile.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$") ? hideTaiwan(mobile) : isOversea(mobile) ? hideOversea(mobile) : mobile;
        }
    }

    public static boolean isMobile(String mobile) {
        IpChange ipChange = $ipChange;
        // No Macau check is needed here, because a Macau number such as "853-61234567" already has
        // digits on both sides of its dash and passes isOversea.
        return AndroidInstantRuntime.support(ipChange, "161824") ? ((Boolean) ipChange.ipc$dispatch("161824", new Object[]{mobile})).booleanValue() : isChina(mobile) || isHongKong(mobile) || isTaiwan(mobile) || isOversea(mobile);
    }

    public static boolean isChina(String mobile) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "161800") ? ((Boolean) ipChange.ipc$dispatch("161800", new Object[]{mobile})).booleanValue() : mobile.matches("^(86){0,1}1\\d{10}$");
    }

    public static boolean isHongKong(String mobile) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "161809") ? ((Boolean) ipChange.ipc$dispatch("161809", new Object[]{mobile})).booleanValue() : mobile.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$");
    }

    public static boolean isTaiwan(String mobile) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "161866") ? ((Boolean) ipChange.ipc$dispatch("161866", new Object[]{mobile})).booleanValue() : mobile.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
    }

    public static boolean isOversea(String mobile) {
        boolean result = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161839")) {
            return ((Boolean) ipChange.ipc$dispatch("161839", new Object[]{mobile})).booleanValue();
        }
        int indexOf = mobile.indexOf('-');
        // The dash must be neither the first nor the last character, so both sides are non-empty
        // before split reads split[0] and split[1].
        if (indexOf <= 0 || indexOf >= mobile.length() - 1) {
            return false;
        }
        String[] split = mobile.split("-");
        if (!split[0].matches("\\d{1,}") || !split[1].matches("\\d{1,}")) {
            result = false;
        }
        return result;
    }

    public static String hideMail(String mail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161722")) {
            return (String) ipChange.ipc$dispatch("161722", new Object[]{mail});
        }
        String localPart = mail.substring(0, mail.indexOf('@'));
        String domainPart = mail.substring(mail.indexOf('@'), mail.length());
        return localPart.length() >= 3 ? localPart.substring(0, 3) + "***" + domainPart : localPart + "***" + domainPart;
    }

    public static String hidePhone(String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161778")) {
            return (String) ipChange.ipc$dispatch("161778", new Object[]{phone});
        }
        // The input needs at least three characters; callers reach this only after the mainland
        // pattern matched. For example, "13812345678" gives "138******78".
        return phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2, phone.length());
    }

    public static String hideHongkongOrMacou(String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161690")) {
            return (String) ipChange.ipc$dispatch("161690", new Object[]{phone});
        }
        StringBuilder sb = new StringBuilder(phone);
        int indexOf = phone.indexOf('-');
        if (indexOf > 0) {
            // Keeps two characters after the dash and the last two, e.g. "852-91234567" replaces
            // indices 6 to 9 and gives "852-91****67".
            sb.replace(indexOf + 3, phone.length() - 2, "****");
        } else {
            sb.replace(2, phone.length() - 2, "****");
        }
        return sb.toString();
    }

    public static String hideTaiwan(String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161786")) {
            return (String) ipChange.ipc$dispatch("161786", new Object[]{phone});
        }
        StringBuilder sb = new StringBuilder(phone);
        int indexOf = phone.indexOf('-');
        if (indexOf > 0) {
            // Like the Hong Kong masker, but it keeps the last three characters, e.g.
            // "886-912345678" gives "886-91****678".
            sb.replace(indexOf + 3, phone.length() - 3, "****");
        } else {
            sb.replace(2, phone.length() - 3, "****");
        }
        return sb.toString();
    }

    public static String hideOversea(String phone) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "161764")) {
            int indexOf = phone.indexOf('-');
            if (indexOf <= 0 || indexOf >= phone.length() - 1) {
                return phone;
            }
            String[] split = phone.split("-");
            if (2 != split.length) {
                return phone;
            }
            // The visible prefix is the ceiling of a third of the number part and the suffix is
            // the floor, e.g. "44-1234567" has a seven-digit part, so the prefix is 3, the suffix
            // 2 and the mask 2, giving "44-123**67".
            int suffixLength = split[1].length() / 3;
            int prefixLength = suffixLength;
            if (split[1].length() % 3 != 0) {
                prefixLength++;
            }
            int maskLength = (split[1].length() - prefixLength) - suffixLength;
            StringBuilder sb = new StringBuilder(phone.length());
            sb.append(split[0]);
            sb.append('-');
            sb.append(split[1].substring(0, prefixLength));
            for (int k = 0; k < maskLength; k++) {
                sb.append('*');
            }
            sb.append(split[1].substring(prefixLength + maskLength));
            return sb.toString();
        }
        return (String) ipChange.ipc$dispatch("161764", new Object[]{phone});
    }

    public static String displayWithComma(String text, int groupSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161541")) {
            return (String) ipChange.ipc$dispatch("161541", new Object[]{text, Integer.valueOf(groupSize)});
        }
        StringBuilder sb = new StringBuilder(text);
        sb.reverse();
        StringBuilder result = new StringBuilder();
        // Ceiling of length / groupSize, so a shorter leftmost group still counts.
        int groupCount = text.length() % groupSize == 0 ? text.length() / groupSize : (text.length() / groupSize) + 1;
        int index = 0;
        while (true) {
            int last = groupCount - 1;
            // The final group runs to the end of the reversed text, so it can be shorter than
            // groupSize; reversing the result puts the short group on the left.
            if (index >= last) {
                int tail = last;
                while (tail < groupCount) {
                    result.append(sb.subSequence(tail * groupSize, text.length()));
                    tail++;
                }
                result.reverse();
                return result.toString();
            }
            // Groups are cut from the reversed text and separated by a space, e.g. "1234567" with
            // size 3 becomes "765 432 " then "765 432 1", which reverses to "1 234 567".
            result.append(sb.subSequence(index * groupSize, (index * groupSize) + groupSize));
            result.append(" ");
            index++;
        }
    }

    public static String hideName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161751")) {
            return (String) ipChange.ipc$dispatch("161751", new Object[]{name});
        } else if (name.length() > 1) {
            // Drops only the first character, e.g. "abc" gives "bc"; a one-character or empty name
            // is returned as is.
            return name.substring(1, name.length());
        } else {
            return name;
        }
    }
}
