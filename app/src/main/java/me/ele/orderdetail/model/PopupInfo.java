/*
 * Gson model for a popup with a title, content, a list of buttons, a display duration, a separate
 * close action and opaque tracking data. PopupButton is used both as the element type of buttons
 * and as the type of closeAction, so one shape describes every tappable control. Each getter
 * returns its field unless AndroidInstantRuntime reports that the static $ipChange hook supports
 * the getter's key, in which case ipc$dispatch supplies the value.
 */
package me.ele.orderdetail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PopupInfo {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-86085282);
    }

    @SerializedName("user_track")
    public Object userTrack;

    public static class PopupButton {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-403814110);
        }

        /**
         * These private fields still get filled because Gson writes by reflection, and code
         * elsewhere reads them only through getScheme and getText.
         */
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("text")
        private String text;
        /**
         * Typed as Object, so Gson may store a map, list, string, Boolean or Double here,
         * depending on the JSON.
         */
        @SerializedName("user_track")
        public Object userTrack;

        public Object getUserTrack() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36762")) {
                return (Object) ipChange.ipc$dispatch("36762", new Object[]{this});
            }
            return this.userTrack;
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36757")) {
                return (String) ipChange.ipc$dispatch("36757", new Object[]{this});
            }
            return this.text;
        }

        public String getScheme() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36750")) {
                return (String) ipChange.ipc$dispatch("36750", new Object[]{this});
            }
            return this.scheme;
        }
    }

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("buttons")
    public List<PopupButton> buttons;
    /**
     * Stays 0 when the key is absent, so a caller cannot tell a missing duration from an explicit
     * 0. This class does not fix the unit.
     */
    @SerializedName("duration")
    public int duration;
    /**
     * Null when the JSON has no closeAction key. The close action and the button list come from
     * different keys and do not depend on each other.
     */
    @SerializedName("closeAction")
    public PopupButton closeAction;

    public Object getUserTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36816")) {
            return (Object) ipChange.ipc$dispatch("36816", new Object[]{this});
        }
        return this.userTrack;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36804")) {
            return (String) ipChange.ipc$dispatch("36804", new Object[]{this});
        }
        return this.title;
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36785")) {
            return (String) ipChange.ipc$dispatch("36785", new Object[]{this});
        }
        return this.content;
    }

    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36795")) {
            // The boxed result from ipc$dispatch is unboxed through Integer, so the hook must
            // return an Integer for this getter.
            return ((Integer) ipChange.ipc$dispatch("36795", new Object[]{this})).intValue();
        }
        return this.duration;
    }

    public PopupButton getCloseAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36778")) {
            return (PopupButton) ipChange.ipc$dispatch("36778", new Object[]{this});
        }
        return this.closeAction;
    }

    public List<PopupButton> getButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36772")) {
            // The result is cast to the raw List type, so the element type is not checked at run
            // time.
            return (List) ipChange.ipc$dispatch("36772", new Object[]{this});
        }
        return this.buttons;
    }
}
