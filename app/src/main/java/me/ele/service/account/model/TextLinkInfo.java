/*
 * Holds a list of colored text fragments and a url, mapped from JSON keys through Gson's
 * SerializedName. Each getter first asks the hot-patch hook whether it handles that getter's id
 * string; if so, it returns the dispatched result, otherwise the plain field.
 */
package me.ele.service.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextLinkInfo {
    // Hot-patch hook: when a patch is installed, calls are dispatched through it.
    private static transient IpChange $ipChange;

    /**
     * Gson names are fixed by the annotations, so renaming the Java fields leaves the JSON mapping
     * unchanged; fields stay null unless set.
     */
    @SerializedName("texts")
    private List<ColoredText> texts;
    @SerializedName("url")
    private String url;

    public List<ColoredText> getTexts() {
        IpChange change = $ipChange;
        // Only the current instance is passed to the patch; its return value is cast, so it must
        // be a List.
        if (AndroidInstantRuntime.support(change, "122642")) {
            return (List) change.ipc$dispatch("122642", new Object[]{this});
        }
        return texts;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122630")) {
            return (String) change.ipc$dispatch("122630", new Object[]{this});
        }
        return url;
    }

    /**
     * Non-static inner class, so every instance carries a reference to an enclosing TextLinkInfo;
     * no format is checked for color here.
     */
    public class ColoredText {
        private static transient IpChange $ipChange;

        @SerializedName("text")
        private String text;
        @SerializedName("color")
        private String color;

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "122594")) {
                return (String) change.ipc$dispatch("122594", new Object[]{this});
            }
            return text;
        }

        public String getColor() {
            IpChange change = $ipChange;
            // Same dispatch pattern as the outer getters, using this getter's own id.
            if (AndroidInstantRuntime.support(change, "122581")) {
                return (String) change.ipc$dispatch("122581", new Object[]{this});
            }
            return color;
        }
    }
}
