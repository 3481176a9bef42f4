/*
 * Shows three image slots inflated from a layout and fills them from a TagSummary. update() posts
 * a runnable instead of loading at once. When that runnable runs, the views have a measured size,
 * and each slot requests its URL at exactly that size. The summary is read when the runnable runs,
 * not when update() is called.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.vo.home.TagSummary;

public class ShopCellShowcaseLayout extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Fixed at three slots. The constructor fills indexes 0 to 2, and the length of this array
     * sets how many texts update() reads.
     */
    protected EleImageView[] showcaseViews = new EleImageView[3];

    public ShopCellShowcaseLayout(Context context) {
        this(context, null);
    }

    public ShopCellShowcaseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCellShowcaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.sp_shop_cell_showcase, this);
        showcaseViews[0] = (EleImageView) findViewById(R.id.showcase_image1);
        showcaseViews[1] = (EleImageView) findViewById(R.id.showcase_image2);
        showcaseViews[2] = (EleImageView) findViewById(R.id.showcase_image3);
    }

    public void update(final TagSummary summary) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49759")) {
            ipChange.ipc$dispatch("49759", new Object[]{this, summary});
            return;
        }

        // posted so the image views already have their measured size
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49548")) {
                    ipChange.ipc$dispatch("49548", new Object[]{this});
                    return;
                }

                // Reads entry i of summary.getTexts() for each slot, so the list needs at least
                // three entries. Each URL is requested at the view's current width and height; for
                // example, a 120×90 px slot asks for a 120×90 image.
                for (int i = 0; i < showcaseViews.length; i++) {
                    String url = summary.getTexts().get(i);
                    EleImageView iv = showcaseViews[i];
                    iv.setImageUrl(ImageUrlBuilder.of(url).setSize(iv.getWidth(), iv.getHeight()));
                }
            }
        });
    }
}
