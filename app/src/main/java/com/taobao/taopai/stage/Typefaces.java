/*
 * Maps the two negative builtin ids to Android's default and monospace typefaces in normal style;
 * any other id returns null.
 */
package com.taobao.taopai.stage;

import android.graphics.Typeface;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Typefaces {
    public static final int ID_BUILTIN_DEFAULT = -1;
    public static final int ID_BUILTIN_MONOSPACE = -2;

    static {
        ReportUtil.addClassCallTime(-1163658139);
    }

    public static Typeface getBuiltin(int id) {
        switch (id) {
            case ID_BUILTIN_DEFAULT:
                return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            case ID_BUILTIN_MONOSPACE:
                return Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
            default:
                return null;
        }
    }
}
