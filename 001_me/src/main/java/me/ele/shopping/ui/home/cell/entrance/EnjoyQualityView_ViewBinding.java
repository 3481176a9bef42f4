/*
 * Binds the card's title view and its two rounded thumbnails, and unbind clears them. The
 * thumbnails go into an array in id order, so index 0 and 1 match the images EnjoyQualityView.bind
 * loads into them. Both thumbnail lookups are required, so a layout missing either id fails at
 * construction, and a successful construction yields exactly two images.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;

public class EnjoyQualityView_ViewBinding implements Unbinder {
    private EnjoyQualityView target;

    public EnjoyQualityView_ViewBinding(EnjoyQualityView target) {
        this(target, target);
    }

    public EnjoyQualityView_ViewBinding(EnjoyQualityView target, View source) {
        this.target = target;
        target.tvEnjoyQualityTitle = Utils.findRequiredViewAsType(source, R.id.tv_enjoy_quality_title, "field 'tvEnjoyQualityTitle'", TextView.class);
        target.ivEnjoyQualities = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_enjoy_quality0, "field 'ivEnjoyQualities'", RoundedImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_enjoy_quality1, "field 'ivEnjoyQualities'", RoundedImageView.class));
    }

    @Override
    public void unbind() {
        EnjoyQualityView target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvEnjoyQualityTitle = null;
        target.ivEnjoyQualities = null;
    }
}
