/*
 * Slides a container up from the bottom over a fading mask to show a shop's discounts, and slides
 * it back down when the mask or close button is tapped. update must run first to store the shop
 * and listener, because the animator listeners read both through the static access methods.
 * toggle(true) starts the slide-in, whose listener shows the layout and builds the content at the
 * end. toggle(false) starts the slide-out, whose listener removes that content and hides the
 * layout.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop;

public class DiscountHelperLayout extends FrameLayout {

    /**
     * Length in milliseconds of both the container slide and the mask fade.
     */
    public static final int DURATION = 200;

    @BindView(R.id.discount_container)
    public ViewGroup vContainer;

    @BindView(R.id.discount_content)
    public ViewGroup vContentLayout;

    @BindView(R.id.discount_mask)
    public View vDiscountMask;

    @NonNull
    public DiscountHelperListener mListener;

    public Shop mShop;

    /**
     * Static reader the show listener uses to fetch mShop; when a change object exists, that
     * object supplies the value instead of the field.
     */
    public static Shop access$000(DiscountHelperLayout layout) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3765, 18697);
        return localIncrementalChange != null
                ? (Shop) localIncrementalChange._access$dispatch(18697, layout)
                : layout.mShop;
    }

    public static DiscountHelperListener access$100(DiscountHelperLayout layout) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3765, 18698);
        return localIncrementalChange != null
                ? (DiscountHelperListener) localIncrementalChange._access$dispatch(18698, layout)
                : layout.mListener;
    }

    public DiscountHelperLayout(Context context) {
        this(context, null);
        InstantFixClassMap.get(3765, 18691);
    }

    public DiscountHelperLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(3765, 18692);
    }

    public DiscountHelperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(3765, 18693);
        // Inflation has to come first so that the ids inject looks up are already children of this
        // view.
        inflate(getContext(), R.layout.sp_shop_layout_discount_helper, this);

        ViewInjector.inject(this);
    }

    public void update(Shop shop, @NonNull DiscountHelperListener listener) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3765, 18694);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18694, new Object[]{this, shop, listener});
        } else {

            // Only stores the values; nothing is redrawn until the next toggle(true), whose end
            // listener reads mShop.
            this.mShop = shop;
            this.mListener = listener;

        }
    }

    public void toggle(boolean show) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3765, 18695);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18695, new Object[]{this, new Boolean(show)});
        } else {

            // The height is read once and used as the start offset when showing and as the end
            // offset when hiding, so the container moves exactly its own height. For example, a
            // 600 px container starts at translationY 600 and animates to 0.
            int height = vContainer.getHeight();

            if (show) {
                // Start off-screen when the container has not been measured yet
                vContainer.setTranslationY(height == 0 ? (float) DensityUtils.getScreenHeight() : height);
                vContainer
                    .animate()
                    .setDuration(DURATION)
                    .translationY(0)
                    .setListener(new DiscountHelperLayout$1(this))
                    .start();

                // The mask is reset to fully transparent before fading in, so the fade starts from
                // 0 even if a hide left it part-way.
                vDiscountMask.setAlpha(0);
                vDiscountMask.animate().setDuration(DURATION).alpha(1).start();
            } else {

                // The container slides down by its current height while the mask fades out in
                // parallel over the same duration.
                vContainer.animate().setDuration(DURATION).translationY(
                    height).setListener(new DiscountHelperLayout$2(this)).start();

                vDiscountMask.animate().setDuration(DURATION).alpha(0).start();
            }
        }
    }

    @OnClick({ R.id.discount_mask, R.id.discount_close })
    public void onClick(View v) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3765, 18696);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18696, new Object[]{this, v});
        } else {

            // Both the mask and the close button lead here, and either one only hides the panel.
            toggle(false);

        }
    }

    /**
     * Callbacks for when the panel starts to appear and starts to leave. The layout calls them
     * from its animation listeners at animation start.
     */
    public static interface DiscountHelperListener
    {
        void onShow();

        void onHide();
    }
}
