/*
 * Evaluates a JSON rule tree against an app version string. Each node holds an "l", "o" and "r"
 * key: "&" or "|" combine two child nodes, and other operators compare "app_ver" against the
 * version in "r". Both sides are packed into longs by ParseUtil.parseVersionToLong, except "~="
 * and "!~", which test the raw text as a prefix.
 */
package com.taobao.android.jarviswe.util;

import org.json.JSONObject;

public class VersionUtils {

    public static boolean checkVersionRule(JSONObject condition, String version) {
        Object l = condition.opt("l");
        Object o = condition.opt("o");
        Object r = condition.opt("r");

        // A node without all three keys fails.
        if (l == null || o == null || r == null) {
            return false;
        }

        if (o.equals("&") || o.equals("|")) {
            boolean l_rst = false;
            boolean r_rst = false;
            // The exact class is checked, so a child that is not a JSONObject counts as false, and
            // "|" with one such child depends only on the other.
            if (l.getClass() == JSONObject.class) {
                l_rst = checkVersionRule((JSONObject) l, version);
            }
            if (r.getClass() == JSONObject.class) {
                r_rst = checkVersionRule((JSONObject) r, version);
            }
            if (o.equals("&")) {
                return l_rst && r_rst;
            } else {
                return l_rst || r_rst;
            }
        } else if (l.getClass().equals(String.class) && l.equals("app_ver") && r.getClass().equals(String.class)) {
            long version_i = ParseUtil.parseVersionToLong(version, 0);
            String _r = (String) r;
            long compare_version_i = ParseUtil.parseVersionToLong(_r, 0);
            if ("=".equals(o)) {
                return version_i == compare_version_i;
            } else if (">".equals(o)) {
                return version_i > compare_version_i;
            } else if ("<".equals(o)) {
                return version_i < compare_version_i;
            } else if (">=".equals(o)) {
                return version_i >= compare_version_i;
            } else if ("<=".equals(o)) {
                return version_i <= compare_version_i;
            } else if ("~=".equals(o)) {
                // This is a text prefix test, so "1.1" also matches "1.10".
                return version.startsWith(_r);
            } else if ("!=".equals(o)) {
                return version_i != compare_version_i;
            } else if ("!~".equals(o)) {
                return !version.startsWith(_r);
            } else {
                // An operator with no case here makes the rule false.
                return false;
            }
        } else {
            return false;
        }
    }
}
