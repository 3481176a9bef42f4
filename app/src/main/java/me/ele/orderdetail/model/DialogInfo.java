/*
 * Gson model for a dialog with a title, body text, a list of buttons and opaque tracking data,
 * where DialogButton is the element type of that list. Each @SerializedName gives the JSON key for
 * its field. The getters only read fields, except when AndroidInstantRuntime reports that the
 * static $ipChange hook supports a getter's key; then the call goes to ipc$dispatch instead.
 */
package me.ele.orderdetail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class DialogInfo {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1791004486);
    }

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    /**
     * Left null, not empty, when the JSON has no buttons key, so code that calls getButtons needs
     * a null check.
     */
    @SerializedName("buttons")
    public List<DialogButton> buttons;
    /**
     * Declared as Object so that any JSON shape is accepted. Gson turns objects into maps, arrays
     * into lists and numbers into Double, so readers must check the runtime type.
     */
    @SerializedName("user_track")
    public Object userTrack;

    public static class DialogButton {
        /**
         * A separate static hook from the outer class's, so the getters of each class are
         * redirected independently.
         */
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-920692666);
        }

        /**
         * These fields are private but still get filled, because Gson writes fields by reflection.
         * Outside code can only read url and text through the getters below.
         */
        @SerializedName("url")
        private String url;
        @SerializedName("text")
        private String text;
        @SerializedName("user_track")
        public Object userTrack;

        public Object getUserTrack() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36847")) {
                return (Object) ipChange.ipc$dispatch("36847", new Object[]{this});
            }
            return this.userTrack;
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36836")) {
                return (String) ipChange.ipc$dispatch("36836", new Object[]{this});
            }
            return this.text;
        }

        public String getUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36829")) {
                return (String) ipChange.ipc$dispatch("36829", new Object[]{this});
            }
            return this.url;
        }
    }

    public Object getUserTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36807")) {
            return (Object) ipChange.ipc$dispatch("36807", new Object[]{this});
        }
        return this.userTrack;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36793")) {
            return (String) ipChange.ipc$dispatch("36793", new Object[]{this});
        }
        return this.title;
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36783")) {
            return (String) ipChange.ipc$dispatch("36783", new Object[]{this});
        }
        return this.content;
    }

    public List<DialogButton> getButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36775")) {
            return (List) ipChange.ipc$dispatch("36775", new Object[]{this});
        }
        return this.buttons;
    }
}
