/*
 * Keeps one font theme style resource, shared through a lazily created singleton and starting as
 * the default IM font theme. Callers read it with getFontTheme and replace it with setFontTheme,
 * with no synchronization. Each public method first hands the call to a registered runtime patch
 * for its key, if one exists.
 */
package me.ele.im.uikit.ui_upgrade;

import androidx.annotation.StyleRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class FontThemeManager {

    @StyleRes
    private int fontTheme = R.style.IM_FontTheme_Default;

    static {
        ReportUtil.addClassCallTime(1004324097);
    }

    private FontThemeManager() {
    }

    public static FontThemeManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "65592")) {
            return (FontThemeManager) $ipChange.ipc$dispatch("65592", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public int getFontTheme() {
        if (AndroidInstantRuntime.support($ipChange, "65583")) {
            return ((Integer) $ipChange.ipc$dispatch("65583", new Object[]{this})).intValue();
        }
        return fontTheme;
    }

    public void setFontTheme(@StyleRes int fontTheme) {
        if (AndroidInstantRuntime.support($ipChange, "65596")) {
            $ipChange.ipc$dispatch("65596", new Object[]{this, fontTheme});
            return;
        }
        this.fontTheme = fontTheme;
    }

    /**
     * The JVM initializes this nested class only on the first getInstance call, so the singleton
     * is built lazily and exactly once.
     */
    private static class Holder {
        static {
            ReportUtil.addClassCallTime(-1785145649);
        }

        private static final FontThemeManager INSTANCE = new FontThemeManager();
    }

    private static transient IpChange $ipChange;
}
