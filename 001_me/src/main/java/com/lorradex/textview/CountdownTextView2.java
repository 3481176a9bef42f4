/*
 * Text widget that shows a countdown number between a prefix and a suffix, and switches to a
 * finish text when the number runs out. The three texts arrive through setAttribute under the
 * names before, after and finish. initView clears the display, and each updateCountdown call
 * rebuilds the string and passes it to parseEllipsize, which sets the text and resizes the widget
 * to its measured width.
 */
package com.lorradex.textview;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.text.TextWidget;
import com.lorradex.text.UGTextView;

@VersionInfo(value = {0, 1, 71, 39})
public class CountdownTextView2 extends TextWidget {
    private static transient IpChange $ipChange;
    public String afterText;
    public String beforeText;
    public String finishText;

    public CountdownTextView2(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        if (AndroidInstantRuntime.support($ipChange, "204597")) {
            $ipChange.ipc$dispatch("204597", new Object[]{this});
            return;
        }
        super.initView();
        // An empty value and the literal string "null" are both treated as no text.
        if (TextUtils.isEmpty(this.afterText) || TextUtils.equals(this.afterText, "null")) {
            this.afterText = "";
        }
        if (TextUtils.isEmpty(this.beforeText) || TextUtils.equals(this.beforeText, "null")) {
            this.beforeText = "";
        }
        // The widget stays blank until the first updateCountdown.
        this.text = "";
        parseEllipsize(this.text);
        ((UGTextView) this.textView).setGravity(17);
    }

    public void updateCountdown(int i, int i2, int i3) {
        if (AndroidInstantRuntime.support($ipChange, "204606")) {
            $ipChange.ipc$dispatch("204606", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
            return;
        }
        // The number is shown while i is positive, or at any value when no finish text is set.
        // Example: before "in ", after "s" and i 3 give "in 3s"; i 0 with finish "Go" gives "Go";
        // i 0 without a finish text gives "in 0s".
        if (i > 0 || TextUtils.isEmpty(this.finishText)) {
            // This repeats the check from initView because setAttribute can change the texts after
            // initView has run.
            if (TextUtils.isEmpty(this.afterText) || TextUtils.equals(this.afterText, "null")) {
                this.afterText = "";
            }
            if (TextUtils.isEmpty(this.beforeText) || TextUtils.equals(this.beforeText, "null")) {
                this.beforeText = "";
            }
            this.text = this.beforeText + i + this.afterText;
            parseEllipsize(this.text);
            return;
        }
        this.text = this.finishText;
        parseEllipsize(this.text);
    }

    public void parseEllipsize(String str) {
        if (!AndroidInstantRuntime.support($ipChange, "204604")) {
            ((UGTextView) this.textView).setText(str);
            try {
                // The width is the text width cut to an int. Any failure while measuring is
                // swallowed and leaves the earlier measured width in place.
                float measureText = ((UGTextView) this.textView).getPaint().measureText(str);
                if (measureText >= 0.0f) {
                    setMeasuredWidth((int) measureText);
                }
            } catch (Throwable unused) {
            }
        } else {
            $ipChange.ipc$dispatch("204604", new Object[]{this, str});
        }
    }

    @Override
    public void setAttribute(String str, String str2) {
        // 65535 is a sentinel meaning that no known attribute name matched.
        char c2 = 65535;
        if (AndroidInstantRuntime.support($ipChange, "204616")) {
            $ipChange.ipc$dispatch("204616", new Object[]{this, str, str2});
            return;
        }
        // The base class sees every attribute first; this class only picks out its own three
        // names.
        super.setAttribute(str, str2);
        int hashCode = str.hashCode();
        // The hash only selects a branch and equals confirms the name, so a different name with
        // the same hash leaves the sentinel and nothing is stored.
        if (hashCode == -1392885889) {
            if (str.equals("before")) {
                c2 = 0;
            }
        } else if (hashCode != -1274442605) {
            if (hashCode == 92734940 && str.equals("after")) {
                c2 = 1;
            }
        } else {
            if (str.equals("finish")) {
                c2 = 2;
            }
        }
        if (c2 == 0) {
            this.beforeText = str2;
        } else if (c2 == 1) {
            this.afterText = str2;
        } else if (c2 == 2) {
            this.finishText = str2;
        }
    }
}
