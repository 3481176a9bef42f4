/*
 * Reporting contract with three variants, each keyed by tag and resPoint, differing in whether a
 * code, description, extension or detail string is added.
 */
package me.ele.android.lmagex.res.a;

public interface Monitor2 {

    void report(String tag, String failedReason, String resPoint);

    void reportWithCode(String tag, String resPoint, String desc, int errorCode);

    void reportDetailed(String tag, String failedReason, String resPoint, String resPointExt, String detail);
}
