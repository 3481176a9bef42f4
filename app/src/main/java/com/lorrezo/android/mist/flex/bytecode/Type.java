/*
 * Plain int constants, one per value kind: None is 0, then 0x01 through 0x0C follow with no gaps,
 * so each code is distinct and fits in one byte.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Type {
    public static final int None = 0;
    public static final int Exp = 0x01;
    public static final int String = 0x02;
    public static final int Number = 0x03;
    public static final int True = 0x04;
    public static final int False = 0x05;
    public static final int Null = 0x06;
    public static final int Length = 0x07;
    public static final int Color = 0x08;
    public static final int Action = 0x09;
    public static final int Enum = 0x0A;
    public static final int ARRAY = 0x0B;
    public static final int OBJECT = 0x0C;

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(-188979484);
    }
}
