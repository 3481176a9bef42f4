/*
 * Builds a fixed rounded-button label: the constructor sets its text, colors, padding, text size
 * and corner radius, picking one of two size sets from ShopUtils.isNewStyle(). The two shorter
 * constructors chain to the three-argument one, so every inflation path runs the same setup once.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.utils.ShopUtils;

public class FoodFeaturedView extends RoundButton {
    public static transient volatile IpChange $ipChange;
    /**
     * Horizontal padding in dp, used only when the new-style flag is off.
     */
    private int mPaddingLR = 3;
    private int mPaddingTB = 0;
    private int textSize = 10;

    static {
        ReportUtil.addClassCallTime(663966278);
    }

    public FoodFeaturedView(final Context context) {
        this(context, null);
    }

    public FoodFeaturedView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodFeaturedView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setText("\u8001\u677f\u63a8\u8350");
        // The flag is read once per construction. True gives text 11, padding 3dp sides and 1dp
        // top/bottom, radius 3dp; false gives 10, 3dp, 0dp and 1dp.
        final boolean compact = ShopUtils.isNewStyle();
        this.setTextSize((float)(compact ? 11 : this.textSize));
        final int lr = DensityUtils.dp2px((float)(compact ? 3 : this.mPaddingLR));
        final int tb = DensityUtils.dp2px((float)(compact ? 1 : this.mPaddingTB));
        // Padding is symmetric: lr on both sides, tb top and bottom.
        this.setPadding(lr, tb, lr, tb);
        this.setTextColor(-1212901);
        this.setBorderColor(-2131919333);
        this.setCornerRadius(DensityUtils.dp2px((float)(compact ? 3 : 1)));
    }

    /**
     * Always throws, with a message holding the name, its hash code and the class path.
     */
    public static Object ipc$super(FoodFeaturedView view, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/food/FoodFeaturedView"));
    }
}
