/*
 * Holds the shared theme that supplies the category screen's background, icon, border, text and
 * tab colors and a highlight flag. setThemeType maps an integer through CateThemeType to one of
 * two CateTheme implementations. getTheme hands out the current theme and falls back to the
 * default when none is set, and reset clears it. The manager instance is process-wide, so a theme
 * set by one caller is seen by every later getTheme caller until it is replaced or reset.
 */
package me.ele.shopping.ui.shops.cate;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class CateThemeManager {

    private static transient IpChange $ipChange;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CateThemeManager instance;

    static {
        ReportUtil.addClassCallTime(2043096495);
    }

    public static CateThemeManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7647")) {
            return (CateThemeManager) change.ipc$dispatch("7647", new Object[0]);
        } else {
            // The outer check avoids locking once the instance exists; the inner one, inside the
            // lock, stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized (CateThemeManager.class) {
                    if (instance == null) {
                        instance = new CateThemeManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Null before any setThemeType and after reset(); getTheme treats null as the default theme.
     */
    private CateTheme theme;

    public CateTheme getTheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7667")) {
            return (CateTheme) change.ipc$dispatch("7667", new Object[]{this});
        } else {
            // Lazy fallback: before any setThemeType, or after reset(), a DefaultCateTheme is
            // created and then kept for later calls.
            if (theme == null) {
                theme = new DefaultCateTheme();
            }
            return theme;
        }
    }

    public void setThemeType(int themeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7672")) {
            change.ipc$dispatch("7672", new Object[]{this, themeType});
        } else {
            // Worked example: 2 maps to WHITE and yields WhiteCateTheme; 1 maps to BLUE, and an
            // unknown value such as 7 also falls back to BLUE, so both land in the default branch.
            // Each call creates a new theme object.
            switch (CateThemeType.getType(themeType)) {
                case WHITE:
                    theme = new WhiteCateTheme();
                    break;

                default:
                    theme = new DefaultCateTheme();
                    break;
            }
        }
    }

    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7640")) {
            change.ipc$dispatch("7640", new Object[]{this});
        } else {
            // Clearing instead of assigning the default lets getTheme create a fresh
            // DefaultCateTheme on next access.
            theme = null;
        }
    }

    /**
     * The color getters return packed ARGB color ints, and getBackgroundRes returns a drawable
     * resource id.
     */
    public interface CateTheme {
        int getBackgroundRes();

        int getIconColor();

        int getBorderColor();

        int getTextColor();

        int getTabColor();

        boolean isHighlighted();
    }

    public static class DefaultCateTheme implements CateTheme {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1410134619);
            ReportUtil.addClassCallTime(1570987233);
        }

        @Override
        public int getBackgroundRes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7695")) {
                return (Integer) change.ipc$dispatch("7695", new Object[]{this});
            } else {
                return R.drawable.brand_eleme;
            }
        }

        @Override
        public int getIconColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7718")) {
                return (Integer) change.ipc$dispatch("7718", new Object[]{this});
            } else {
                // Packed ARGB: alpha 0x90 (144 of 255, about 56%) over white.
                return 0x90FFFFFF;
            }
        }

        @Override
        public int getBorderColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7733")) {
                return (Integer) change.ipc$dispatch("7733", new Object[]{this});
            } else {
                return Color.WHITE;
            }
        }

        @Override
        public int getTextColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7706")) {
                return (Integer) change.ipc$dispatch("7706", new Object[]{this});
            } else {
                return Color.WHITE;
            }
        }

        @Override
        public int getTabColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7713")) {
                return (Integer) change.ipc$dispatch("7713", new Object[]{this});
            } else {
                return Color.WHITE;
            }
        }

        @Override
        public boolean isHighlighted() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7742")) {
                return (Boolean) change.ipc$dispatch("7742", new Object[]{this});
            } else {
                // The default theme is never highlighted, while the white theme always returns
                // true.
                return false;
            }
        }
    }

    public static class WhiteCateTheme implements CateTheme {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1466593378);
            ReportUtil.addClassCallTime(1570987233);
        }

        @Override
        public int getBackgroundRes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7773")) {
                return (Integer) change.ipc$dispatch("7773", new Object[]{this});
            } else {
                return R.drawable.sp_cate_white_background;
            }
        }

        @Override
        public int getIconColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7800")) {
                return (Integer) change.ipc$dispatch("7800", new Object[]{this});
            } else {
                // Black at alpha 0x8A (138 of 255, about 54%); getTextColor returns the same
                // value.
                return 0x8A000000;
            }
        }

        @Override
        public int getBorderColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7806")) {
                return (Integer) change.ipc$dispatch("7806", new Object[]{this});
            } else {
                // Black at alpha 0xDE (222 of 255, about 87%), darker than the icon and text
                // colors.
                return 0xDE000000;
            }
        }

        @Override
        public int getTextColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7782")) {
                return (Integer) change.ipc$dispatch("7782", new Object[]{this});
            } else {
                return 0x8A000000;
            }
        }

        @Override
        public int getTabColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7790")) {
                return (Integer) change.ipc$dispatch("7790", new Object[]{this});
            } else {
                // Alpha 0xFF makes this the only fully opaque color in the white theme.
                return 0xFF2396FF;
            }
        }

        @Override
        public boolean isHighlighted() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7815")) {
                return (Boolean) change.ipc$dispatch("7815", new Object[]{this});
            } else {
                return true;
            }
        }
    }

    public enum CateThemeType {
        BLUE(1),
        WHITE(2);

        /**
         * Integer code matched by getType: BLUE is 1 and WHITE is 2.
         */
        int value;

        CateThemeType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values(); any code without a match, such as 0 or a negative number,
         * returns BLUE, so callers never receive null.
         */
        public static CateThemeType getType(int typeValue) {
            for (final CateThemeType type : CateThemeType.values()) {
                if (type.value == typeValue) {
                    return type;
                }
            }
            return BLUE;
        }
    }
}
