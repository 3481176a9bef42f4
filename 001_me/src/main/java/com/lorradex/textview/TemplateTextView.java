/*
 * Text widget that fills one of four templates with countdown numbers. setAttribute stores the
 * templates under text1 to text4. applyTemplate picks one from its two flags and the index,
 * replaces ${key} placeholders with remain, index and count, and shows the result through
 * parseEllipsize, which sets the text and resizes the widget to the measured width.
 */
package com.lorradex.textview;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.text.TextWidget;
import com.lorradex.text.UGTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板文本组件。
 */
@VersionInfo(value = {0, 1, 71, 23})
public class TemplateTextView extends TextWidget {
    private static transient IpChange $ipChange;
    public String altTemplate;
    public String defaultTemplate;
    public String firstTemplate;
    // Holds the last string built by applyTemplate.
    public String formattedText;
    public String otherTemplate;

    public TemplateTextView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        if (AndroidInstantRuntime.support($ipChange, "204598")) {
            $ipChange.ipc$dispatch("204598", new Object[]{this});
            return;
        }
        super.initView();
        // Shows the inherited text as it is, before any template is applied.
        parseEllipsize(this.text);
        ((UGTextView) this.textView).setGravity(17);
    }

    public void applyTemplate(int i, int i2, int i3, boolean z, boolean z2) {
        String str;
        if (AndroidInstantRuntime.support($ipChange, "204607")) {
            $ipChange.ipc$dispatch("204607", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Boolean.valueOf(z), Boolean.valueOf(z2)});
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("remain", i);
            jSONObject.put("index", i2);
            jSONObject.put("count", i3);
            // Only index 1 counts as first; any other index, including 0, uses otherTemplate.
            boolean z3 = i2 == 1;
            // z outranks z2, so with z set z2 is never read. Example: z false with z2 true uses
            // altTemplate, and both false use defaultTemplate.
            if (z) {
                if (z3) {
                    str = this.firstTemplate;
                } else {
                    str = this.otherTemplate;
                }
            } else if (z2) {
                str = this.altTemplate;
            } else {
                str = this.defaultTemplate;
            }
            // 用 JSON 中的值替换 ${key} 占位符
            Matcher matcher = Pattern.compile("\\$\\{([^}]+)\\}").matcher(str);
            StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                // Keys other than remain, index and count become an empty string, and
                // quoteReplacement keeps any $ or backslash in a value literal. Example:
                // "${index}/${count}" with i2 2 and i3 5 gives "2/5".
                matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(jSONObject.optString(matcher.group(1), "")));
            }
            // appendTail copies the text after the last placeholder. "${}" never matches the
            // pattern and is kept as written.
            matcher.appendTail(stringBuffer);
            this.formattedText = stringBuffer.toString();
            parseEllipsize(this.formattedText);
        } catch (JSONException e) {
            // A JSONException from the puts is rethrown unchecked, so callers need no catch.
            throw new RuntimeException(e);
        }
    }

    public void parseEllipsize(String str) {
        if (!AndroidInstantRuntime.support($ipChange, "204603")) {
            ((UGTextView) this.textView).setText(str);
            try {
                // The width is the text width cut to an int. Measuring failures are swallowed and
                // keep the earlier width.
                float measureText = ((UGTextView) this.textView).getPaint().measureText(str);
                if (measureText >= 0.0f) {
                    setMeasuredWidth((int) measureText);
                }
            } catch (Throwable unused) {
            }
        } else {
            $ipChange.ipc$dispatch("204603", new Object[]{this, str});
        }
    }

    @Override
    public void setAttribute(String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "204624")) {
            $ipChange.ipc$dispatch("204624", new Object[]{this, str, str2});
            return;
        }
        // The base class sees every attribute first.
        super.setAttribute(str, str2);
        // 65535 is the no-match sentinel.
        char c2 = 65535;
        switch (str) {
            case "text1":
                c2 = 0;
                break;
            case "text2":
                c2 = 1;
                break;
            case "text3":
                c2 = 2;
                break;
            case "text4":
                c2 = 3;
                break;
            default:
                break;
        }
        // text1 to text4 map, in that order, to the default, alt, first and other templates.
        if (c2 == 0) {
            this.defaultTemplate = str2;
        } else if (c2 == 1) {
            this.altTemplate = str2;
        } else if (c2 == 2) {
            this.firstTemplate = str2;
        } else if (c2 == 3) {
            this.otherTemplate = str2;
        }
    }
}
