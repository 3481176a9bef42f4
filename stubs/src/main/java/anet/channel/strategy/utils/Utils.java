/*
 * Stand-in for the maker's network client SDK's Utils: address helpers.
 */
package anet.channel.strategy.utils;

import java.util.regex.Pattern;

public final class Utils {

    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern HOST = Pattern.compile("^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$");

    private Utils() {
    }

    public static boolean isIPV4Address(String s) {
        return s != null && IPV4.matcher(s).matches();
    }

    public static boolean isIPV6Address(String s) {
        if (s == null || !s.contains(":")) {
            return false;
        }
        String t = s.startsWith("[") && s.endsWith("]") ? s.substring(1, s.length() - 1) : s;
        return t.matches("^[0-9A-Fa-f:.]+$") && t.split(":", -1).length <= 8;
    }

    public static boolean checkHostValidAndNotIp(String host) {
        return host != null && !host.isEmpty() && HOST.matcher(host).matches() && !isIPV4Address(host) && !isIPV6Address(host);
    }
}
