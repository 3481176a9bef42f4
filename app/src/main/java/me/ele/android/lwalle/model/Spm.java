/*
 * Splits a dot-separated identifier into up to four segments A to D and compares identifiers with
 * wildcard rules. In equals, this object acts as the pattern: each segment passes if equal,
 * matched by matchPattern, or "%" on this side, so a.equals(b) can hold while b.equals(a) does
 * not.
 */
package me.ele.android.lwalle.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import me.ele.android.lwalle.pagestay.RuleMatcher;

public class Spm implements Serializable, RuleMatcher {
    private String spmA;
    private String spmB;
    private String spmC;
    private String spmD;

    public static Spm parse(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return null;
        }

        // For "a.b.c" this gives A "a", B "b", C "c" and D null; segments after the fourth are
        // dropped.
        String[] spms = spm.split("\\.");
        // A string of only dots splits to an empty array, because split drops trailing empty
        // strings, so parse returns null.
        if (spms.length <= 0) {
            return null;
        }

        Spm tcSpm = new Spm();
        tcSpm.setA(spms[0]);
        tcSpm.setB(spms.length >= 2 ? spms[1] : null);
        tcSpm.setC(spms.length >= 3 ? spms[2] : null);
        tcSpm.setD(spms.length >= 4 ? spms[3] : null);
        return tcSpm;
    }

    public static boolean equals(String spm1, String spm2) {
        Spm tcSpm1 = parse(spm1);
        Spm tcSpm2 = parse(spm2);
        // The first string is the pattern; two empty or null inputs count as equal, while only one
        // empty gives false.
        return Objects.equals(tcSpm1, tcSpm2);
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
    public boolean equals(Object object) {
        if (!(object instanceof Spm)) {
            return false;
        }
        Spm other = (Spm) object;
        // A "%" segment here accepts any value in the other object, null included.
        return (Objects.equals(other.spmA, spmA) || matchPattern(spmA, other.spmA) || "%".equals(spmA))
                && (Objects.equals(other.spmB, spmB) || matchPattern(spmB, other.spmB) || "%".equals(spmB))
                && (Objects.equals(other.spmC, spmC) || matchPattern(spmC, other.spmC) || "%".equals(spmC))
                && (Objects.equals(other.spmD, spmD) || matchPattern(spmD, other.spmD) || "%".equals(spmD));
    }
}
