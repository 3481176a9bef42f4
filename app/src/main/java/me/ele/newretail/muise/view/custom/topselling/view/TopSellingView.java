/*
 * Renders one top-selling item as a card that animates between a collapsed square icon and a wider
 * expanded card. setItemData stores the item and its index, passes the item to the price view,
 * starts an asynchronous load of the main picture, then snaps the card to fully expanded or
 * collapsed through changeToExpand. changeToExpand derives width, icon scale, foreground alpha and
 * logo visibility from a single progress value. Call setExpandWidth before expanding, because a
 * zero expand width keeps the card at its collapsed width.
 */
package me.ele.newretail.muise.view.custom.topselling.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.android.lmagex.container.widget.RoundedRelativeLayout;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.common.AlscRoundedFrameLayout;
import me.ele.newretail.muise.view.custom.topselling.TopSellingItemListener;
import me.ele.newretail.muise.view.custom.topselling.model.TopSellingItem;
import me.ele.newretail.muise.view.custom.topselling.constants.TopSellingConstants;

public class TopSellingView extends FrameLayout {

    /**
     * Both sizes are static, computed once when the class loads from the screen width: the
     * collapsed width adds 16dp to the icon side, and the parent height adds 100dp.
     */
    public static final int mCollapseWidth = getIconHeight() + ScreenUtil2.dpToPxRounded(16.0F);
    public static final int mParentHeight = getIconHeight() + ScreenUtil2.dpToPxRounded(100.0F);
    private RoundedImageView mIconImage;
    private AlscRoundedFrameLayout mIconForeground;
    private TopSellingPriceView mPriceView;
    private FrameLayout mTestLayout;
    private RoundedRelativeLayout mRootLayout;
    /**
     * Target width at full expansion. It stays 0 until setExpandWidth is called.
     */
    private int mExpandWidth;

    private TopSellingItem mData;
    private int mIndex;
    private TopSellingItemListener mListener;
    private TUrlImageView mSkuLogoIcon;

    public TopSellingView(@NonNull Context context) {
        this(context, null);
    }

    public TopSellingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSellingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_retail_top_selling_collapse, this);
        mTestLayout = root.findViewById(R.id.testLayout);
        mRootLayout = root.findViewById(R.id.rootLayout);
        mSkuLogoIcon = root.findViewById(R.id.goodSKUIcon);
        mIconImage = root.findViewById(R.id.skuImageIcon);
        mIconForeground = root.findViewById(R.id.skuImageForeground);
        mPriceView = root.findViewById(R.id.priceView);

        ViewGroup.LayoutParams layoutParams = mIconImage.getLayoutParams();
        layoutParams.width = getIconHeight();
        layoutParams.height = getIconHeight();
        mIconForeground.getLayoutParams().height = getIconHeight();

        int radius = ScreenUtil2.dpToPxRounded(10.0F);
        mRootLayout.setRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        mSkuLogoIcon.setImageUrl("https://images.example/sku-logo-120-120.png");
        // mData and mIndex are read when the click happens, so the listener gets whatever
        // setItemData stored last. Without a listener the click does nothing.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mData, mIndex);
                }
            }
        });
    }

    public int getExpandWidth() {
        return mExpandWidth;
    }

    public void setExpandWidth(int expandWidth) {
        mExpandWidth = expandWidth;
    }

    public void changeToExpand(double percent) {
        mPriceView.changePercent(percent);
        mPriceView.setExpandSize(mExpandWidth);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTestLayout.getLayoutParams();

        // The foreground is almost invisible even when fully expanded, peaking at alpha 0.02 at
        // percent 1.
        mIconForeground.setAlpha((float) (0.02 * percent));
        // Grows from the collapsed width toward mExpandWidth by the interpolated progress. The max
        // with 0 keeps the card from shrinking below collapsed width when mExpandWidth is smaller.
        params.width = (int) (mCollapseWidth + Math.max(mExpandWidth - mCollapseWidth, 0) * TopSellingConstants.easeInOutInterpolator.getInterpolation((float) percent));

        // The cast truncates, so any percent from 0 up to just below 1 hides the logo, and only a
        // full expansion shows it.
        mSkuLogoIcon.setImageAlpha((int) percent == 1 ? 255 : 0);

        double scaleValue = 1;

        // the icon shrinks to 0.8 halfway through the transition and is back to full size at both ends
        if (percent != 1 && percent != 0) {
            // For example, percent 0.25 gives 0.8 + 0.25 * 0.4 = 0.9, and the scale climbs toward
            // 1 as percent nears either end.
            scaleValue = 0.8 + Math.abs(percent - 0.5) * 0.2 / 0.5;
        }

        mIconImage.setScaleX((float) scaleValue);
        mIconImage.setScaleY((float) scaleValue);

        requestLayout();
    }

    public void setOnItemStateListener(TopSellingItemListener listener) {
        mListener = listener;
    }

    public void setItemData(TopSellingItem data, int index, boolean hasAnim) {
        this.mIndex = index;
        this.mData = data;
        mPriceView.setData(data);

        // The picture arrives asynchronously and is applied only on success. A failed load leaves
        // the previous drawable in place.
        EleImageLoader.load(data.getMainPictUrl())
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        super.onSuccess(bitmapDrawable);
                        mIconImage.setImageDrawable(bitmapDrawable);
                    }
                })
                .fetch();
        // With hasAnim the card shows its expanded state at once, otherwise its collapsed state.
        changeToExpand(hasAnim ? 1.0 : 0.0);
    }

    public void changeItemRootAlpha(double percent) {
        // the logo fades out completely once percent reaches 0.6
        int alpha = 0;
        if (percent <= 0.6) {
            // For example, percent 0.3 gives (0.3 / 0.6) * 255 = 127.
            alpha = (int) ((0.6 - percent) / 0.6 * 255);
        }
        mSkuLogoIcon.setImageAlpha(alpha);
    }

    public TopSellingItem getData() {
        return mData;
    }

    /**
     * Only the price view is released here.
     */
    public void destroy() {
        if (mPriceView != null) {
            mPriceView.destroy();
        }
    }

    public static int getIconHeight() {
        // Scales 160 units of a 750-unit-wide layout to the real screen width, so a 1080 px screen
        // gives 230 px.
        return (int) (ScreenUtil2.getScreenWidth() / 750d * 160);
    }
}
