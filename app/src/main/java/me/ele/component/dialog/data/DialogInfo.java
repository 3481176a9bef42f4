/*
 * Holds the content of a server-described dialog, which Gson maps from JSON through the
 * @SerializedName keys, and which DialogPresenter reads to build and show the dialog. Apart from
 * the title, every getter returns its field as stored and every setter replaces it. The title
 * getter substitutes a default when the title is empty and stores it. Every method first checks
 * AndroidInstantRuntime.support on the shared static $ipChange; when that is supported, it returns
 * through ipc$dispatch without touching the fields.
 */
package me.ele.component.dialog.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class DialogInfo implements Serializable {
    /**
     * Static and transient, so it belongs to the class and is never part of the serialized form of
     * a DialogInfo.
     */
    private static transient IpChange $ipChange;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("richContents")
    private List<RichTextItem> richContents;
    @SerializedName("bottomTip")
    private String bottomTip;
    @SerializedName("negativeBtn")
    private DialogButton negativeBtn;
    @SerializedName("positiveBtn")
    private DialogButton positiveBtn;
    @SerializedName("userTrackMap")
    private DialogTrackMap userTrackMap;
    @SerializedName("needCloseButton")
    private boolean needCloseButton;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45851")) {
            return (String)ipChange.ipc$dispatch("45851", new Object[]{this});
        }
        // Falls back to a default title when none is given.
        if (StringUtils2.isEmpty(this.title)) {
            // The default is written back into the field, so the getter has a side effect. After
            // the first call, the object and its serialized form carry the default instead of the
            // empty value, and a later emptiness check on the title no longer sees it as empty.
            this.title = "温馨提示";
        }
        return this.title;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45863")) {
            // When the dispatch path is taken, the field is left unchanged, which is why the
            // assignment sits in the else branch; every setter here follows this shape.
            ipChange.ipc$dispatch("45863", new Object[]{this, str});
        } else {
            this.title = str;
        }
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45847")) {
            return (String)ipChange.ipc$dispatch("45847", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45855")) {
            ipChange.ipc$dispatch("45855", new Object[]{this, str});
        } else {
            this.content = str;
        }
    }

    public List<RichTextItem> getRichContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45850")) {
            return (List)ipChange.ipc$dispatch("45850", new Object[]{this});
        }
        return this.richContents;
    }

    public void setRichContents(List<RichTextItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45861")) {
            ipChange.ipc$dispatch("45861", new Object[]{this, list});
        } else {
            this.richContents = list;
        }
    }

    public String getBottomTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45845")) {
            return (String)ipChange.ipc$dispatch("45845", new Object[]{this});
        }
        return this.bottomTip;
    }

    public void setBottomTip(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45854")) {
            ipChange.ipc$dispatch("45854", new Object[]{this, str});
        } else {
            this.bottomTip = str;
        }
    }

    public DialogButton getNegativeBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45848")) {
            return (DialogButton)ipChange.ipc$dispatch("45848", new Object[]{this});
        }
        return this.negativeBtn;
    }

    public void setNegativeBtn(DialogButton dialogButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45858")) {
            ipChange.ipc$dispatch("45858", new Object[]{this, dialogButton});
        } else {
            this.negativeBtn = dialogButton;
        }
    }

    public DialogButton getPositiveBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45849")) {
            return (DialogButton)ipChange.ipc$dispatch("45849", new Object[]{this});
        }
        return this.positiveBtn;
    }

    public void setPositiveBtn(DialogButton dialogButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45859")) {
            ipChange.ipc$dispatch("45859", new Object[]{this, dialogButton});
        } else {
            this.positiveBtn = dialogButton;
        }
    }

    public DialogTrackMap getUserTrackMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45852")) {
            return (DialogTrackMap)ipChange.ipc$dispatch("45852", new Object[]{this});
        }
        return this.userTrackMap;
    }

    public void setUserTrackMap(DialogTrackMap dialogTrackMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45866")) {
            ipChange.ipc$dispatch("45866", new Object[]{this, dialogTrackMap});
        } else {
            this.userTrackMap = dialogTrackMap;
        }
    }

    public boolean isNeedCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45853")) {
            // The dispatched result comes back as an Object, so it is cast to Boolean and unboxed
            // to the primitive return type.
            return (boolean)((Boolean)ipChange.ipc$dispatch("45853", new Object[]{this})).booleanValue();
        }
        return this.needCloseButton;
    }

    public void setNeedCloseButton(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45856")) {
            ipChange.ipc$dispatch("45856", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.needCloseButton = z;
        }
    }
}
