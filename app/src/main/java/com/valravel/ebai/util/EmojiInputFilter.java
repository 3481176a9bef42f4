/*
 * Rejects typed or pasted text that contains any character matched by a fixed regex of character
 * ranges, for use as an Android input filter.
 */
package com.valravel.ebai.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.regex.Pattern;

/**
 * 用于过滤输入框中的emoji表情
 */

public class EmojiInputFilter implements InputFilter {
    public static transient volatile IpChange $ipChange;

    private Pattern mPattern;
    private String mRule = "[🀀-🿿]|[\ud83d\udc00-\ud83d\udfff]|[☀-➿]";

    static {
        ReportUtil.addClassCallTime(624999326);
        ReportUtil.addClassCallTime(695719296);
    }

    public EmojiInputFilter() {
        // The pattern is compiled once and reused on every edit.
        this.mPattern = Pattern.compile(this.mRule, 66);
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        IpChange ipChange = $ipChange;
        // If a dispatcher is set, the call goes to it. Otherwise a match anywhere in source drops
        // the whole insertion by returning an empty string, and null keeps the edit.
        return ipChange instanceof IpChange ? (CharSequence) ipChange.ipc$dispatch("filter.(Ljava/lang/CharSequence;IILandroid/text/Spanned;II)Ljava/lang/CharSequence;", new Object[]{this, source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}) : this.mPattern.matcher(source).find() ? "" : null;
    }
}
