/*
 * Holds one shared current Style, either of two fixed sets of background drawable, colour ints and
 * highlight flag, and hands it out to callers. setStyleType picks the set from an int through
 * StyleType: 2 selects WHITE and any other value selects BLUE. The choice lives in a single field
 * of a lazily created singleton. getStyle falls back to a BlueStyle when nothing is set, and
 * resetStyle clears the field so the next getStyle yields a fresh BlueStyle.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class StyleManager {
    private static transient IpChange $ipChange;

    /**
     * Null until setStyleType or getStyle runs, and null again after resetStyle.
     */
    private Style style;

    public enum StyleType {
        BLUE(1),
        WHITE(2);

        /**
         * The int that setStyleType callers pass to select this type.
         */
        int value;

        StyleType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants, falling back to BLUE when nothing matches. For
         * example, 2 gives WHITE, while 0, 1 or 7 give BLUE.
         */
        public static StyleType getType(int value) {
            for (StyleType styleType : values()) {
                if (styleType.value == value) {
                    return styleType;
                }
            }
            return BLUE;
        }
    }

    /**
     * Uses the brand_eleme background and -1 for top, bottom and text colours, has a separate icon
     * colour, and reports not highlighted.
     */
    public static class BlueStyle implements Style {
        private static transient IpChange $ipChange;

        @Override
        public int getBackgroundResId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48734") ? ((Integer) ipChange.ipc$dispatch("48734", new Object[]{this})).intValue() : R.drawable.brand_eleme;
        }

        @Override
        public int getTopColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48743") ? ((Integer) ipChange.ipc$dispatch("48743", new Object[]{this})).intValue() : -1;
        }

        @Override
        public int getBottomColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48766") ? ((Integer) ipChange.ipc$dispatch("48766", new Object[]{this})).intValue() : -1;
        }

        @Override
        public int getTextColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48754") ? ((Integer) ipChange.ipc$dispatch("48754", new Object[]{this})).intValue() : -1;
        }

        @Override
        public int getIconColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48758") ? ((Integer) ipChange.ipc$dispatch("48758", new Object[]{this})).intValue() : -1862270977;
        }

        @Override
        public boolean isHighlighted() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48775") ? ((Boolean) ipChange.ipc$dispatch("48775", new Object[]{this})).booleanValue() : false;
        }
    }

    /**
     * Uses the sp_cate_white_background drawable and the same int for top and icon colours, and
     * reports highlighted.
     */
    public static class WhiteStyle implements Style {
        private static transient IpChange $ipChange;

        @Override
        public int getBackgroundResId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48810") ? ((Integer) ipChange.ipc$dispatch("48810", new Object[]{this})).intValue() : R.drawable.sp_cate_white_background;
        }

        @Override
        public int getTopColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48817") ? ((Integer) ipChange.ipc$dispatch("48817", new Object[]{this})).intValue() : -1979711488;
        }

        @Override
        public int getBottomColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48831") ? ((Integer) ipChange.ipc$dispatch("48831", new Object[]{this})).intValue() : -570425344;
        }

        @Override
        public int getTextColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48822") ? ((Integer) ipChange.ipc$dispatch("48822", new Object[]{this})).intValue() : -14444801;
        }

        @Override
        public int getIconColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48826") ? ((Integer) ipChange.ipc$dispatch("48826", new Object[]{this})).intValue() : -1979711488;
        }

        @Override
        public boolean isHighlighted() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "48836") ? ((Boolean) ipChange.ipc$dispatch("48836", new Object[]{this})).booleanValue() : true;
        }
    }

    /**
     * Contract both styles implement: a drawable resource id, four colour ints and a highlight
     * flag.
     */
    public interface Style {
        int getBackgroundResId();

        int getBottomColor();

        int getIconColor();

        int getTextColor();

        int getTopColor();

        boolean isHighlighted();
    }

    /**
     * The holder is initialised only when INSTANCE is first read, and class initialisation runs
     * once, so exactly one StyleManager is created, and only on demand.
     */
    private static final class InstanceHolder {
        private static final StyleManager INSTANCE = new StyleManager();
    }

    public static StyleManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48858") ? (StyleManager) ipChange.ipc$dispatch("48858", new Object[0]) : InstanceHolder.INSTANCE;
    }

    public Style getStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48862")) {
            return (Style) ipChange.ipc$dispatch("48862", new Object[]{this});
        }
        // Lazy default: the first call with no style set creates a BlueStyle and keeps it, so
        // later calls return that same instance until the style changes.
        if (this.style == null) {
            this.style = new BlueStyle();
        }
        return this.style;
    }

    public void setStyleType(int styleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48866")) {
            ipChange.ipc$dispatch("48866", new Object[]{this, Integer.valueOf(styleType)});
            return;
        }
        // Every call creates a new Style object even when the type is unchanged, so a reference
        // taken from an earlier getStyle keeps pointing at the old instance.
        switch (StyleType.getType(styleType)) {
            case WHITE:
                this.style = new WhiteStyle();
                return;
            default:
                this.style = new BlueStyle();
                return;
        }
    }

    public void resetStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48852")) {
            ipChange.ipc$dispatch("48852", new Object[]{this});
        } else {
            // Clearing instead of assigning a BlueStyle leaves the default to the next getStyle
            // call.
            this.style = null;
        }
    }
}
