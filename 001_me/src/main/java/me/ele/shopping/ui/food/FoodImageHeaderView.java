/*
 * Header showing a dish's pictures in a ViewPager, with a page indicator and attribute icons.
 * bindData fills the package-visible imageUrls list and updates the indicator. It then notifies
 * the ImagePagerAdapter, which was created with this view, and sets the icons. Page changes go to
 * an ImagePageChangeListener that is also given this view.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.FoodAttribute;
import me.ele.FoodPicture;
import me.ele.R;
import me.ele.ViewUtils;
import me.ele.base.widget.SpanBuilder;
import me.ele.base.widget.SpanTextView;
import me.ele.omniknight.ViewBinder;
import me.ele.component.widget.IconView;

public class FoodImageHeaderView extends LinearLayout {

    @InjectView(R.id.food_img_pager)
    protected ViewPager viewPager;

    /**
     * bindData only appends to this list, so URLs from an earlier call stay in front of those from
     * a later one.
     */
    List<String> imageUrls = new ArrayList<>();

    @InjectView(R.id.page_indicator)
    protected SpanTextView indicatorText;

    private PagerAdapter pagerAdapter = new ImagePagerAdapter(this);

    @InjectView(R.id.food_attributes)
    protected IconView attributeIcons;

    public FoodImageHeaderView(Context context) {
        this(context, null);
    }

    public FoodImageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageHeaderView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.detail_food_image_header, this, true);
        ViewBinder.inject(this, this);

        setOrientation(VERTICAL);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));

    }


    private void updateIndicator(int position, int total) {
        // A total of 0 or 1 hides the indicator. With position 0 and total 5, it shows a larger
        // "1" followed by a smaller "/5", both in opaque white.
        if (total <= 1) {
            ViewUtils.hide(indicatorText);
        } else {
            ViewUtils.show(indicatorText);
            // Spans are reset first so that a new position replaces the previous text instead of
            // adding to it.
            indicatorText.resetSpans();
            indicatorText.addSpan(new SpanBuilder(String.valueOf(position + 1))
                    .textSize(13)
                    .textColor(0xffffffff)
                    .build());
            indicatorText.addSpan(new SpanBuilder("/" + total)
                    .textSize(10)
                    .textColor(0xffffffff)
                    .build());
            indicatorText.applySpans();
        }
    }


    public void bindData(List<FoodPicture> pictures, List<FoodAttribute> attributes) {
        int count = CollectionUtils.size(pictures);

        for (int i = 0; i < count; i++) {
            // For each picture, a non-empty cover URL comes first, then all of its UGC URLs. A
            // picture with an empty cover and two UGC URLs contributes just those two.
            FoodPicture p = pictures.get(i);
            if (!TextUtils.isEmpty(p.getCoverImageUrl())) {
                imageUrls.add(p.getCoverImageUrl());
            }
            imageUrls.addAll(p.getUgcImageUrls());
        }

        // keep one empty entry so the pager still shows a placeholder page
        if (CollectionUtils.size(imageUrls) == 0) {
            imageUrls.add("");
        }

        // The indicator always restarts at the first page, using the adapter's count as the total.
        updateIndicator(0, viewPager.getAdapter().getCount());

        pagerAdapter.notifyDataSetChanged();

        attributeIcons.setIcons(attributes);
    }


}
