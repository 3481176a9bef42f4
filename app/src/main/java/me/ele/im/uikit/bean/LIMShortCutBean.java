/*
 * Holds five strings (text, background, foreground colour, icon and scheme) as a plain mutable
 * bean with one getter and one setter per field. No value is checked, so any field may be null
 * until its setter is called, and setters overwrite without comparison. Each accessor first gives
 * the instant-runtime hook in $ipChange a chance to handle the call under its own key, and only
 * reads or writes the field when the hook declines.
 */
package me.ele.im.uikit.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

public class LIMShortCutBean {
    /**
     * Shared by all ten accessors; each one checks its own string key against this hook before
     * touching the field.
     */
    private transient static IpChange $ipChange;

    /**
     * All five fields start as null and change only through their setters.
     */
    private String text;
    private String backGround;
    private String foregroundColor;
    private String icon;
    private String scheme;

    static {
        AppMethodBeat.i(83741);
        ReportUtil.addClassCallTime(-1257951561);
        AppMethodBeat.o(83741);
    }

    /**
     * Returns the hook's result when the hook handles key 67496; otherwise returns the field as
     * stored, null included.
     */
    public String getText() {
        AppMethodBeat.i(83731);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67496")) {
            String result = (String) ipChange.ipc$dispatch("67496", new Object[]{this});
            AppMethodBeat.o(83731);
            return result;
        }
        AppMethodBeat.o(83731);
        return text;
    }

    /**
     * When the hook handles the call the field is left unchanged, because the assignment sits only
     * in the else branch.
     */
    public void setText(final String text) {
        AppMethodBeat.i(83732);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67515")) {
            ipChange.ipc$dispatch("67515", new Object[]{this, text});
        } else {
            this.text = text;
        }
        AppMethodBeat.o(83732);
    }

    /**
     * Same pattern as getText, with key 67480.
     */
    public String getBackGround() {
        AppMethodBeat.i(83733);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67480")) {
            String result = (String) ipChange.ipc$dispatch("67480", new Object[]{this});
            AppMethodBeat.o(83733);
            return result;
        }
        AppMethodBeat.o(83733);
        return backGround;
    }

    /**
     * Stores the value as given, with no format or null check.
     */
    public void setBackGround(final String backGround) {
        AppMethodBeat.i(83734);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67501")) {
            ipChange.ipc$dispatch("67501", new Object[]{this, backGround});
        } else {
            this.backGround = backGround;
        }
        AppMethodBeat.o(83734);
    }

    /**
     * Returns the stored string unparsed; callers must handle null and any format themselves.
     */
    public String getForegroundColor() {
        AppMethodBeat.i(83735);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67483")) {
            String result = (String) ipChange.ipc$dispatch("67483", new Object[]{this});
            AppMethodBeat.o(83735);
            return result;
        }
        AppMethodBeat.o(83735);
        return foregroundColor;
    }

    /**
     * Last call wins; repeated calls simply overwrite.
     */
    public void setForegroundColor(final String foregroundColor) {
        AppMethodBeat.i(83736);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67505")) {
            ipChange.ipc$dispatch("67505", new Object[]{this, foregroundColor});
        } else {
            this.foregroundColor = foregroundColor;
        }
        AppMethodBeat.o(83736);
    }

    /**
     * Returns the icon string exactly as it was set.
     */
    public String getIcon() {
        AppMethodBeat.i(83737);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67488")) {
            String result = (String) ipChange.ipc$dispatch("67488", new Object[]{this});
            AppMethodBeat.o(83737);
            return result;
        }
        AppMethodBeat.o(83737);
        return icon;
    }

    /**
     * Assignment happens only when the hook declines key 67509.
     */
    public void setIcon(final String icon) {
        AppMethodBeat.i(83738);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67509")) {
            ipChange.ipc$dispatch("67509", new Object[]{this, icon});
        } else {
            this.icon = icon;
        }
        AppMethodBeat.o(83738);
    }

    /**
     * Returns the scheme string unchanged, or null if never set.
     */
    public String getScheme() {
        AppMethodBeat.i(83739);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67492")) {
            String result = (String) ipChange.ipc$dispatch("67492", new Object[]{this});
            AppMethodBeat.o(83739);
            return result;
        }
        AppMethodBeat.o(83739);
        return scheme;
    }

    /**
     * Stores the string without checking it or opening anything.
     */
    public void setScheme(final String scheme) {
        AppMethodBeat.i(83740);
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67512")) {
            ipChange.ipc$dispatch("67512", new Object[]{this, scheme});
        } else {
            this.scheme = scheme;
        }
        AppMethodBeat.o(83740);
    }
}
