/*
 * Holds the data a dialog is built from: title and content text blocks, a content image given by a
 * type string and a download URL, a list of buttons, a close flag and tracking parameters, filled
 * from JSON by fastjson under the @JSONField names. Every accessor first asks
 * AndroidInstantRuntime whether the $ipChange hook supports that accessor's own key string. If it
 * does, the call goes to ipc$dispatch with this and any argument; otherwise the field is read or
 * written directly. The static transient hook is not part of the serialized state.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.newretail.order.ui.detail.mist.action.a.TrackParams;

import java.io.Serializable;
import java.util.List;

public class DialogData implements Serializable {

    // Hot-patch hook, looked up by name by the instant runtime
    private static transient IpChange $ipChange;

    // 远端提供
    public static final String DRAWABLE_REMOTE = "remote";
    // APP提供
    public static final String DRAWABLE_LOCAL = "local";

    /**
     * The JSON keys match the field names, so a renamed field still binds as long as its
     * annotation name stays the same.
     */
    @JSONField(name = "title")
    private DialogTextBlock title;
    @JSONField(name = "content")
    private DialogTextBlock content;
    // Dialog正文里面图片的类型
    @JSONField(name = "contentDrawable")
    private String contentDrawable;
    // Dialog正文里面图片的下载URL
    @JSONField(name = "contentDrawableUrl")
    private String contentDrawableUrl;
    @JSONField(name = "buttons")
    private List<DialogButton> buttons;
    /**
     * A primitive, so it is false whenever the JSON omits the key.
     */
    @JSONField(name = "supportClose")
    private boolean supportClose;

    /**
     * Public and without accessors, so reads and writes of this field never pass through the hook.
     */
    @JSONField(name = "utParams")
    public TrackParams utParams;

    public DialogTextBlock getTitle() {
        IpChange ipChange = $ipChange;
        // When the hook is null or lacks this key, support is false and the stored field is
        // returned.
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9289");
        if (isSykInstance) {
            // The hook receives only this and its result is cast back, so it must return a
            // DialogTextBlock or null, or the cast throws ClassCastException.
            return (DialogTextBlock) ipChange.ipc$dispatch("9289", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(DialogTextBlock title) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9309");
        if (isSykInstance) {
            // On this path the field is not assigned here; any change depends entirely on what the
            // dispatched code does.
            ipChange.ipc$dispatch("9309", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public DialogTextBlock getContent() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9276");
        if (isSykInstance) {
            return (DialogTextBlock) ipChange.ipc$dispatch("9276", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(DialogTextBlock content) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9296");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9296", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    public String getContentDrawableUrl() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9281");
        if (isSykInstance) {
            return (String) ipChange.ipc$dispatch("9281", new Object[]{this});
        }
        return this.contentDrawableUrl;
    }

    public void setContentDrawableUrl(String contentDrawableUrl) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9302");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9302", new Object[]{this, contentDrawableUrl});
        } else {
            this.contentDrawableUrl = contentDrawableUrl;
        }
    }

    public String getContentDrawable() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9279");
        if (isSykInstance) {
            return (String) ipChange.ipc$dispatch("9279", new Object[]{this});
        }
        return this.contentDrawable;
    }

    public void setContentDrawable(String contentDrawable) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9300");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9300", new Object[]{this, contentDrawable});
        } else {
            this.contentDrawable = contentDrawable;
        }
    }

    public List<DialogButton> getButtons() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9272");
        if (isSykInstance) {
            // A raw List cast, so the element type of whatever the hook returns is not checked
            // here.
            return (List) ipChange.ipc$dispatch("9272", new Object[]{this});
        }
        return this.buttons;
    }

    public void setButtons(List<DialogButton> buttons) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9294");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9294", new Object[]{this, buttons});
        } else {
            this.buttons = buttons;
        }
    }

    public Boolean getSupportClose() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9283");
        if (isSykInstance) {
            return (Boolean) ipChange.ipc$dispatch("9283", new Object[]{this});
        }
        // The primitive is boxed, so the direct path never returns null.
        return this.supportClose;
    }

    /**
     * Takes a Boolean, but the direct path unboxes it into the primitive field, so passing null
     * throws NullPointerException there.
     */
    public void setSupportClose(Boolean supportClose) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9305");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9305", new Object[]{this, supportClose});
        } else {
            // Auto-unboxing: for example true is stored as true, and null fails here before any
            // assignment.
            this.supportClose = supportClose;
        }
    }
}
