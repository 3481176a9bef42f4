/*
 * Holds a dotted code split into up to four segments and compares codes segment by segment. In
 * equals, a segment matches if it is equal, if matchesWildcard accepts it, or if the receiver's
 * segment is "%". Only the receiver's "%" counts, so swapping the operands can change the result.
 */
package me.ele.android.lwalle.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import me.ele.android.lwalle.rule.RuleMatcher;

public class SpmCode implements Serializable, RuleMatcher {
    private String spmA;
    private String spmB;
    private String spmC;
    private String spmD;

    public SpmCode() {
    }

    public static SpmCode parse(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return null;
        }

        // split drops trailing empty strings, so "a.b." yields two segments, and "." yields an
        // empty array, so null is returned.
        String[] arr = spm.split("\\.");
        if (arr.length <= 0) {
            return null;
        }

        SpmCode spmCode = new SpmCode();
        spmCode.setA(arr[0]);
        spmCode.setB(arr.length >= 2 ? arr[1] : null);
        spmCode.setC(arr.length >= 3 ? arr[2] : null);
        spmCode.setD(arr.length >= 4 ? arr[3] : null);

        return spmCode;
    }

    /**
     * Two null-or-empty inputs compare equal, because Objects.equals treats two nulls as equal.
     * Otherwise the first code acts as the pattern.
     */
    public static boolean equals(String spm1, String spm2) {
        return Objects.equals(parse(spm1), parse(spm2));
    }

    public String getA() {
        return spmA;
    }

    public void setA(String spmA) {
        this.spmA = spmA;
    }

    public String getB() {
        return spmB;
    }

    public void setB(String spmB) {
        this.spmB = spmB;
    }

    public String getC() {
        return spmC;
    }

    public void setC(String spmC) {
        this.spmC = spmC;
    }

    public String getD() {
        return spmD;
    }

    public void setD(String spmD) {
        this.spmD = spmD;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SpmCode)) {
            return false;
        }
        SpmCode that = (SpmCode) obj;

        // Each line is true when that segment fails to match, so the result is true only when all
        // four segments match.
        return false
                || !(Objects.equals(that.spmA, spmA) || matchesWildcard(spmA, that.spmA) || "%".equals(spmA))
                || !(Objects.equals(that.spmB, spmB) || matchesWildcard(spmB, that.spmB) || "%".equals(spmB))
                || !(Objects.equals(that.spmC, spmC) || matchesWildcard(spmC, that.spmC) || "%".equals(spmC))
                || !(Objects.equals(that.spmD, spmD) || matchesWildcard(spmD, that.spmD) || "%".equals(spmD))
                ? false : true;
    }
}
