/*
 * Holds the data for one dialog as fastjson reads it from JSON: a title and content text block, a
 * content image given either as a URL or as a drawable string, a list of buttons, a close flag and
 * tracking parameters. Each field is filled through its @JSONField name and read back through a
 * getter. Every accessor first checks the shared static $ipChange. When
 * AndroidInstantRuntime.support accepts it for that accessor's key, the call goes to ipc$dispatch
 * with this and any argument, and the field is left alone. Otherwise the getter or setter works on
 * the field directly.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import me.ele.newretail.order.ui.detail.mist.action.track.TrackParams;

public class DialogInfo implements Serializable {

    /**
     * Static and shared by all instances; it stays null unless set elsewhere, and while it is set,
     * every accessor below can be routed through it.
     */
    private static transient IpChange $ipChange;

    public static final String DRAWABLE_LOCAL = "local";

    public static final String DRAWABLE_REMOTE = "remote";

    @JSONField(name = "title")
    private DialogTextBlock title;

    @JSONField(name = "content")
    private DialogTextBlock content;

    @JSONField(name = "contentDrawableUrl")
    private String contentDrawableUrl;

    @JSONField(name = "contentDrawable")
    private String contentDrawable;

    @JSONField(name = "buttons")
    private List<DialogButton> buttons;

    /**
     * Primitive, so it stays false until the JSON or setSupportClose sets it.
     */
    @JSONField(name = "supportClose")
    private boolean supportClose;

    // ut
    @JSONField(name = "utParams")
    public TrackParams utParams;

    static {
        // Runs once when the class loads, passing two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-732585940);
        ReportUtil.addClassCallTime(1028243835);
    }

    public DialogTextBlock getTitle() {
		IpChange change = $ipChange;
		// Each accessor uses its own string key, so support can be granted for one method without
		// the others.
		if (AndroidInstantRuntime.support(change, "15762")) {
			return (DialogTextBlock) change.ipc$dispatch("15762", new Object[]{this});
		}
		return this.title;
	}

    public void setTitle(DialogTextBlock title) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15789")) {
			change.ipc$dispatch("15789", new Object[]{this, title});
			return;
		}

		this.title = title;
	}

    public DialogTextBlock getContent() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15739")) {
			return (DialogTextBlock) change.ipc$dispatch("15739", new Object[]{this});
		}
		return this.content;
	}

    public void setContent(DialogTextBlock content) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15774")) {
			change.ipc$dispatch("15774", new Object[]{this, content});
			return;
		}

		this.content = content;
	}

    public String getContentDrawableUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15752")) {
			return (String) change.ipc$dispatch("15752", new Object[]{this});
		}
		return this.contentDrawableUrl;
	}

    public void setContentDrawableUrl(String contentDrawableUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15782")) {
			change.ipc$dispatch("15782", new Object[]{this, contentDrawableUrl});
			return;
		}

		this.contentDrawableUrl = contentDrawableUrl;
	}

    public String getContentDrawable() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15745")) {
			return (String) change.ipc$dispatch("15745", new Object[]{this});
		}
		return this.contentDrawable;
	}

    public void setContentDrawable(String contentDrawable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15779")) {
			change.ipc$dispatch("15779", new Object[]{this, contentDrawable});
			return;
		}

		this.contentDrawable = contentDrawable;
	}

    /**
     * Returns the stored list itself, so a caller's changes to it alter this object's buttons.
     */
    public List<DialogButton> getButtons() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15733")) {
			return (List) change.ipc$dispatch("15733", new Object[]{this});
		}
		return this.buttons;
	}

    public void setButtons(List<DialogButton> buttons) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15768")) {
			change.ipc$dispatch("15768", new Object[]{this, buttons});
			return;
		}

		this.buttons = buttons;
	}

    /**
     * Boxes the primitive field, so the direct path never returns null.
     */
    public Boolean getSupportClose() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15757")) {
			return (Boolean) change.ipc$dispatch("15757", new Object[]{this});
		}
		return this.supportClose;
	}

    /**
     * Unboxes on assignment, so passing null throws NullPointerException unless the call is
     * dispatched first.
     */
    public void setSupportClose(Boolean supportClose) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15786")) {
			change.ipc$dispatch("15786", new Object[]{this, supportClose});
			return;
		}

		this.supportClose = supportClose;
	}
}
