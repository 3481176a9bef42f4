/*
 * Holds two hidden children, a TagView and an ImageView, and displays exactly one of them per
 * update call. The one-argument update renders a tag from a TagView.TagBuilder, while the
 * two-argument update loads a remote image at the size that same builder reports. Each overload
 * shows its own child and hides the other, so the most recent call decides what is on screen.
 */
package me.ele.search.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.search.utils.ViewVisibilityUtils;

public class FoodIconWithImageView extends FrameLayout {

    private static transient IpChange $ipChange;
    TagView foodIconView;
    ImageView imageView;

    static {
        ReportUtil.addClassCallTime(-1833648503);
    }

    public FoodIconWithImageView(Context context) {
        this(context, null);
    }

    public FoodIconWithImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here, so the children exist whichever constructor is used.
     */
    public FoodIconWithImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5239")) {
            ipChange.ipc$dispatch("5239", new Object[]{this});
            return;
        }
        this.foodIconView = new TagView(getContext());
        this.imageView = new ImageView(getContext());
        // Visibility 8 is View.GONE, so neither child takes space until an update call picks one.
        this.foodIconView.setVisibility(8);
        this.imageView.setVisibility(8);
        // Once added, the children carry FrameLayout layout params, which the image update later
        // edits in place.
        addView(this.foodIconView);
        addView(this.imageView);
    }

    public void update(TagView.TagBuilder tagBuilder, String imgUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5245")) {
            ipChange.ipc$dispatch("5245", new Object[]{this, tagBuilder, imgUrl});
            return;
        }
        // The builder's size, width first and height second, sizes both the ImageView and the
        // requested image, so the image fills the same box a tag would.
        Pair<Integer, Integer> whPair = tagBuilder.getSize(getContext());
        this.imageView.getLayoutParams().width = ((Integer) whPair.first).intValue();
        this.imageView.getLayoutParams().height = ((Integer) whPair.second).intValue();
        ImageLoader.load(ImageUrlBuilder.of(imgUrl).size(((Integer) whPair.first).intValue(), ((Integer) whPair.second).intValue())).placeholder(R.drawable.sc_promotion_default_icon).into(this.imageView);
        ViewVisibilityUtils.show(this.imageView);
        ViewVisibilityUtils.hide(this.foodIconView);
    }

    public void update(TagView.TagBuilder tagBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5249")) {
            ipChange.ipc$dispatch("5249", new Object[]{this, tagBuilder});
            return;
        }
        this.foodIconView.update(tagBuilder);
        ViewVisibilityUtils.show(this.foodIconView);
        ViewVisibilityUtils.hide(this.imageView);
    }
}
