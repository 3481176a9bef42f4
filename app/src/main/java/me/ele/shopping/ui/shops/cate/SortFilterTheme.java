/*
 * Keeps one shared, switchable color scheme and hands it out as a Theme2. Callers reach the single
 * instance through getInstance, choose a scheme with setThemeType, read the background drawable
 * and colors through getTheme, and drop the choice with clearTheme. The theme field is the only
 * state these calls share. An integer type goes through ThemeType.getType, so any value other than
 * the one for WHITE ends up as DefaultTheme. Each method first asks the runtime whether it has a
 * replacement for that method id and, if it does, returns the replacement's result instead of
 * running its own body.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class SortFilterTheme {

    /**
     * Replacement hook read at the top of every method in this class; when the runtime reports no
     * replacement for a method id, the method's own body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Currently chosen scheme. It stays null until the first getTheme or setThemeType call, and
     * becomes null again after clearTheme.
     */
    private Theme2 theme;

    /**
     * The JVM initializes this holder only when getInstance first reaches it, so INSTANCE is built
     * lazily, and class initialization guarantees it is built once.
     */
    private static final class ThemeHolder {

        private static final SortFilterTheme INSTANCE = new SortFilterTheme();
    }

    public static SortFilterTheme getInstance() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39720")) {
            return (SortFilterTheme) ipChange$.ipc$dispatch("39720", new Object[0]);
        }

        return ThemeHolder.INSTANCE;
    }

    public Theme2 getTheme() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39729")) {
            return (Theme2) ipChange$.ipc$dispatch("39729", new Object[]{this});
        }

        // Lazy fallback for when nothing has been chosen yet or clearTheme has run: a DefaultTheme
        // is created and stored, so later calls return that same object until setThemeType
        // replaces it.
        if (theme == null) {
            theme = new DefaultTheme();
        }
        return theme;
    }

    public void setThemeType(int themeType) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39734")) {
            ipChange$.ipc$dispatch("39734", new Object[]{this, themeType});
            return;
        }

        // Every call builds a new theme object. For example, 2 maps to WHITE and yields a
        // WhiteTheme, while 1 (BLUE) or an unknown 5 falls to the default branch and yields a
        // DefaultTheme.
        switch (ThemeType.getType(themeType)) {
            case WHITE:
                theme = new WhiteTheme();
                break;
            default:
                theme = new DefaultTheme();
                break;
        }
    }

    public void clearTheme() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39710")) {
            ipChange$.ipc$dispatch("39710", new Object[]{this});
            return;
        }

        // This only forgets the choice: the next getTheme creates a DefaultTheme rather than
        // restoring an earlier WhiteTheme.
        this.theme = null;
    }

    public enum ThemeType {
        BLUE(1),
        WHITE(2);
        int value;

        ThemeType(int value) {
            this.value = value;
        }

        /**
         * Searches the declared constants in order, comparing value. If nothing matches, as with 0
         * or 3, it returns BLUE instead of null, so the switch in setThemeType always gets a
         * constant.
         */
        public static ThemeType getType(int type) {

            for (ThemeType t : ThemeType.values()) {
                if (t.value == type) {
                    return t;
                }
            }
            return ThemeType.BLUE;
        }
    }


    /**
     * getBackgroundRes returns a drawable resource id, and the int getters return ARGB color ints.
     */
    public interface Theme2 {

        int getBackgroundRes();

        int getTextColor();

        int getIndicatorColor();

        int getShadowColor();

        boolean isShadowVisible();

        int getDividerColor();
    }

    /**
     * Scheme used for BLUE and for any unrecognised type: its own background drawable, opaque
     * white text, shadow color and divider, a translucent white indicator, and the shadow reported
     * as not visible.
     */
    public static class DefaultTheme implements Theme2 {

        private static transient IpChange $ipChange;

        @Override
        public int getBackgroundRes() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39767")) {
                return (Integer) ipChange$.ipc$dispatch("39767", new Object[]{this});
            }

            return R.drawable.brand_eleme;

        }

        @Override
        public int getTextColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39778")) {
                return (Integer) ipChange$.ipc$dispatch("39778", new Object[]{this});
            }

            return 0xFFFFFFFF;
        }

        @Override
        public int getIndicatorColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39782")) {
                return (Integer) ipChange$.ipc$dispatch("39782", new Object[]{this});
            }

            // White at alpha 0x90, which is 144 of 255 or about 56% opaque.
            return 0x90FFFFFF;
        }

        @Override
        public int getShadowColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39772")) {
                return (Integer) ipChange$.ipc$dispatch("39772", new Object[]{this});
            }

            return 0xFFFFFFFF;
        }

        @Override
        public boolean isShadowVisible() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39790")) {
                return (Boolean) ipChange$.ipc$dispatch("39790", new Object[]{this});
            }

            return false;
        }

        @Override
        public int getDividerColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39786")) {
                return (Integer) ipChange$.ipc$dispatch("39786", new Object[]{this});
            }

            return 0xFFFFFFFF;
        }
    }

    /**
     * Scheme for WHITE: its own background drawable, opaque 0xFF2396FF text, translucent black for
     * the indicator, shadow and divider, and the only scheme here that reports the shadow as
     * visible.
     */
    public static class WhiteTheme implements Theme2 {

        private static transient IpChange $ipChange;

        @Override
        public int getBackgroundRes() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39818")) {
                return (Integer) ipChange$.ipc$dispatch("39818", new Object[]{this});
            }

            return R.drawable.sp_cate_white_background;

        }

        @Override
        public int getTextColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39827")) {
                return (Integer) ipChange$.ipc$dispatch("39827", new Object[]{this});
            }

            return 0xFF2396FF;
        }

        @Override
        public int getIndicatorColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39834")) {
                return (Integer) ipChange$.ipc$dispatch("39834", new Object[]{this});
            }

            // Black at alpha 0x8A, which is 138 of 255 or about 54% opaque; getShadowColor returns
            // the same value.
            return 0x8A000000;
        }

        @Override
        public int getShadowColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39826")) {
                return (Integer) ipChange$.ipc$dispatch("39826", new Object[]{this});
            }

            return 0x8A000000;
        }

        @Override
        public boolean isShadowVisible() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39839")) {
                return (Boolean) ipChange$.ipc$dispatch("39839", new Object[]{this});
            }

            return true;
        }

        @Override
        public int getDividerColor() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime
                    .support(ipChange$, "39835")) {
                return (Integer) ipChange$.ipc$dispatch("39835", new Object[]{this});
            }

            // Black at alpha 0xDE, which is 222 of 255 or about 87% opaque, so the divider is
            // darker than the indicator and the shadow.
            return 0xDE000000;
        }
    }
}
