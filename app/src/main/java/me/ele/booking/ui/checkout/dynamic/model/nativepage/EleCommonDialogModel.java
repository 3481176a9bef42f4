/*
 * Holds a dialog's data as Gson reads it from JSON: a title, plain content, a list of rich content
 * items, a bottom tip, two action buttons, tracking entries and a flag. Each accessor first asks
 * AndroidInstantRuntime whether the static $ipChange supports that method's own string key. If it
 * does, the accessor hands itself and its arguments to ipc$dispatch, returns that result and skips
 * the field. Otherwise the accessor reads or writes its field directly. The title getter is the
 * only accessor that adds logic of its own.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class EleCommonDialogModel implements Serializable {
    /**
     * Static, so one value is shared by every instance and every accessor consults it. When
     * support returns false for a key, the accessor falls through to plain field access.
     */
    private static transient IpChange $ipChange;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("richContents")
    private List<RichContent> richContents;

    @SerializedName("bottomTip")
    private String bottomTip;

    @SerializedName("negativeBtn")
    private ActionButtonModel negativeBtn;

    @SerializedName("positiveBtn")
    private ActionButtonModel positiveBtn;

    /**
     * Holds the tracking entries for the dialog's exposure and its close, negative and positive
     * buttons.
     */
    @SerializedName("userTrackMap")
    private EleCommonDialogModelUserTrackMap userTrackMap;

    /**
     * False when the key is absent from the JSON, since the field has no initializer and the class
     * has only the implicit constructor.
     */
    @SerializedName("justOnlyTopActivityEffective")
    private boolean justOnlyTopActivityEffective;


    public String getTitle() {
        IpChange change = $ipChange;
        // When dispatch takes this call, the default-title logic below is skipped entirely and the
        // dispatched result is cast to String.
        if (AndroidInstantRuntime.support(change, "30542")) {
            return (String) change.ipc$dispatch("30542", new Object[]{this});
        }
        // Fills in a fixed default when StringUtils2 reports the title empty, and writes it back
        // to the field. A later read or serialization therefore sees the default rather than the
        // missing value. Example: JSON without a title key leaves title null, so the first
        // getTitle stores and returns the default. A later setTitle(null) makes the next getTitle
        // restore it.
        if (StringUtils2.isEmpty(this.title)) {
            this.title = "温馨提示";
        }
        return this.title;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30731")) {
            change.ipc$dispatch("30731", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30470")) {
            return (String) change.ipc$dispatch("30470", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30635")) {
            change.ipc$dispatch("30635", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public List<RichContent> getRichContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30529")) {
            // ipc$dispatch returns Object, so the result is cast to the raw List type.
            return (List) change.ipc$dispatch("30529", new Object[]{this});
        }
        // Returns the stored reference itself, so a caller's changes to the list change this
        // model. The result is null when the key was absent.
        return this.richContents;
    }

    public void setRichContents(List<RichContent> richContents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30717")) {
            change.ipc$dispatch("30717", new Object[]{this, richContents});
            return;
        }
        this.richContents = richContents;
    }

    public String getBottomTip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30450")) {
            return (String) change.ipc$dispatch("30450", new Object[]{this});
        }
        return this.bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30622")) {
            change.ipc$dispatch("30622", new Object[]{this, bottomTip});
            return;
        }
        this.bottomTip = bottomTip;
    }

    public ActionButtonModel getNegativeBtn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30491")) {
            return (ActionButtonModel) change.ipc$dispatch("30491", new Object[]{this});
        }
        return this.negativeBtn;
    }

    public void setNegativeBtn(ActionButtonModel negativeBtn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30663")) {
            change.ipc$dispatch("30663", new Object[]{this, negativeBtn});
            return;
        }
        this.negativeBtn = negativeBtn;
    }

    public ActionButtonModel getPositiveBtn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30510")) {
            return (ActionButtonModel) change.ipc$dispatch("30510", new Object[]{this});
        }
        return this.positiveBtn;
    }

    public void setPositiveBtn(ActionButtonModel positiveBtn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30687")) {
            change.ipc$dispatch("30687", new Object[]{this, positiveBtn});
            return;
        }
        this.positiveBtn = positiveBtn;
    }

    public EleCommonDialogModelUserTrackMap getUserTrackMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30576")) {
            return (EleCommonDialogModelUserTrackMap) change.ipc$dispatch("30576", new Object[]{this});
        }
        return this.userTrackMap;
    }

    public void setUserTrackMap(EleCommonDialogModelUserTrackMap userTrackMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30744")) {
            change.ipc$dispatch("30744", new Object[]{this, userTrackMap});
            return;
        }
        this.userTrackMap = userTrackMap;
    }

    public boolean isJustOnlyTopActivityEffective() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30602")) {
            // The dispatched Object is cast to Boolean and unboxed, so a null result would throw
            // NullPointerException.
            return ((Boolean) change.ipc$dispatch("30602", new Object[]{this})).booleanValue();
        }
        return this.justOnlyTopActivityEffective;
    }

    public void setJustOnlyTopActivityEffective(boolean justOnlyTopActivityEffective) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30640")) {
            // The primitive argument is boxed because ipc$dispatch takes an Object array.
            change.ipc$dispatch("30640", new Object[]{this, Boolean.valueOf(justOnlyTopActivityEffective)});
            return;
        }
        this.justOnlyTopActivityEffective = justOnlyTopActivityEffective;
    }
}
