/*
 * Builds plain full-width gray separator views, 10 dp tall, for placing between home page
 * sections.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class SpacerViews {

    /**
     * Converted to pixels once, when the class loads, then shared by every spacer.
     */
    private static final int SPACER_HEIGHT = DisplayUtils.dp2px(10.0F);

    public static View createSpacer(Activity activity) {
        View spacer = new View(activity);
        // Plain ViewGroup layout params, which the parent may convert to its own type when the
        // view is added.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SPACER_HEIGHT));
        spacer.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        return spacer;
    }
}
