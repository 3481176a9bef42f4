/*
 * Holds a block of colored text runs plus a URL, filled by Gson from the "texts" and "url" keys.
 * Each getter first asks AndroidInstantRuntime whether the installed IpChange claims its key. If
 * so, the call goes to ipc$dispatch with this as the only argument, and the result is cast back;
 * otherwise the getter returns the stored field.
 */
package me.ele.service.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TextBlock {
    /**
     * Marked transient, so Gson skips it by default and it never takes a value from the JSON.
     */
    private static transient IpChange $ipChange;

    static {
        // Reports class initialization to ReportUtil once, when the class is first loaded.
        ReportUtil.addClassCallTime(-631421146);
    }

    @SerializedName("texts")
    private List<ColoredText> texts;

    @SerializedName("url")
    private String url;

    @SuppressWarnings("unchecked")
    public List<ColoredText> getTexts() {
        IpChange change = $ipChange;
        // When no patch claims this key, the list is returned as parsed, which is null if the JSON
        // had no texts.
        if (AndroidInstantRuntime.support(change, "60093")) {
            return (List<ColoredText>) change.ipc$dispatch("60093", new Object[]{this});
        }
        return texts;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60089")) {
            return (String) change.ipc$dispatch("60089", new Object[]{this});
        }
        return url;
    }

    /**
     * One text run and its color string, parsed from each entry of texts.
     */
    public class ColoredText {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1120485224);
        }

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "60170")) {
                return (String) change.ipc$dispatch("60170", new Object[]{this});
            }
            return text;
        }

        public String getColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "60163")) {
                return (String) change.ipc$dispatch("60163", new Object[]{this});
            }
            return color;
        }
    }
}
