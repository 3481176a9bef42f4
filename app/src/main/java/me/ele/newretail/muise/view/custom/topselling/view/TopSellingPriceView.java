/*
 * Shows a product's discount text, original price and current price, and runs a repeating sweep of
 * a cover image across the price line. Construction inflates the layout, builds one ValueAnimator
 * that moves the cover's translationX, loads the fonts and starts the first sweep. Each time a
 * sweep ends, a main-thread Handler posts mRunnable 1900 ms later and it starts the next one, so
 * the sweep keeps recurring until destroy() cancels the animator and removes the pending post.
 * setData fills the texts, and changePercent fades and insets the price area from a 0 to 1
 * progress value.
 */
package me.ele.newretail.muise.view.custom.topselling.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.muise.view.custom.topselling.constants.TopSellingConstants;
import me.ele.newretail.muise.view.custom.topselling.model.TopSellingItem;

public class TopSellingPriceView extends RelativeLayout {

    /**
     * Every method below begins with the same check: when AndroidInstantRuntime reports support
     * for that method's key, the call is forwarded to this object with the same arguments, and the
     * method returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private TUrlImageView mPriceLottie;
    private TUrlImageView mPriceLottieCover;
    private FrameLayout mBuyButton;
    private int mExpandSize;
    private RelativeLayout mPriceLayout;
    private TextView mOriginPriceText;
    private TextView mGapPriceText;
    private TextView mNowPriceText;
    private double mPercent;

    /**
     * Bound to the main looper, so the delayed restart of the sweep runs on the UI thread that
     * owns these views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator animator;
    /**
     * Scheduled by the animator's end listener; each run starts one more sweep, which closes the
     * replay loop.
     */
    private Runnable mRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11658")) {
                ipChange.ipc$dispatch("11658", new Object[]{this});
                return;
            }
            doCoverAnim();
        }
    };

    public TopSellingPriceView(@NonNull Context context) {
        this(context, null);
    }

    public TopSellingPriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSellingPriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11591")) {
            ipChange.ipc$dispatch("11591", new Object[]{this, context});
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_retail_top_selling_price, this);

        mPriceLottie = itemView.findViewById(R.id.priceLineLottie);
        mPriceLottieCover = itemView.findViewById(R.id.priceLineLottieCover);

        mBuyButton = itemView.findViewById(R.id.priceBuyButton);
        mPriceLayout = itemView.findViewById(R.id.priceLayout);

        mOriginPriceText = itemView.findViewById(R.id.originPrice);
        mGapPriceText = itemView.findViewById(R.id.gapPrice);
        mNowPriceText = itemView.findViewById(R.id.nowPrice);

        TUrlImageView buttonImage = itemView.findViewById(R.id.buttonImg);
        buttonImage.setImageUrl(TopSellingConstants.buttonImageUrl);


        // The sweep distance is fixed here, at construction. mExpandSize holds whatever value it
        // has at this point, and a later setExpandSize call updates only the field, not this
        // animator's range.
        float buttonSize;
        if (mExpandSize <= 0) {
            buttonSize = ScreenUtil2.dpToPxRounded(84);
        } else {
            buttonSize = mExpandSize - ScreenUtil2.dpToPxRounded(61);
        }

        animator = ValueAnimator.ofFloat(0f, buttonSize);
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11635")) {
                    ipChange.ipc$dispatch("11635", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // replay the cover sweep after a pause
                mHandler.removeCallbacks(mRunnable);
                // Removing before posting keeps at most one restart pending, even if the sweep
                // ends more than once before the delay passes.
                mHandler.postDelayed(mRunnable, 1900);
                animator.cancel();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11647")) {
                    ipChange.ipc$dispatch("11647", new Object[]{this, animation});
                    return;
                }
                float value = ((float) animation.getAnimatedValue());
                // The animated value is a pixel offset from 0 up to buttonSize, so the cover
                // slides right across the price line.
                mPriceLottieCover.setTranslationX(value);
            }
        });


        // If either font asset fails to load, the exception is swallowed and both text views keep
        // their default typefaces.
        try {
            Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Alibaba Sans 102 Bold.ttf");

            Typeface smallTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Alibaba Sans 102.ttf");

            mNowPriceText.setTypeface(boldTypeface);
            mOriginPriceText.setTypeface(smallTypeface);

        } catch (Exception ignore) {
        }

        // Starts the first sweep immediately, without the 1900 ms pause that comes before each
        // later one.
        doCoverAnim();

    }

    public void setData(TopSellingItem itemModel) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11606")) {
            ipChange.ipc$dispatch("11606", new Object[]{this, itemModel});
            return;
        }
        mGapPriceText.setText(itemModel.getDiscountDescription());
        mOriginPriceText.setText("¥".concat(itemModel.getOriginPriceText()));
        String priceText = "¥".concat(itemModel.getPriceText());
        // The position of the last decimal point decides where the enlarged integer part of the
        // price ends.
        int indexPoint = priceText.lastIndexOf(".");

        Spannable spannable = new SpannableString(priceText);

        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and all sizes are in dp. The whole price
        // gets 14, the leading ¥ 12, and the digits up to the point 16. For price "12.50" the text
        // is "¥12.50" with the point at index 3, so "¥" is 12, "12" is 16 and ".50" stays 14. With
        // no point, every character after ¥ is 16.
        spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, priceText.length(), 33);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
        spannable.setSpan(new AbsoluteSizeSpan(16, true), 1, indexPoint <= 0 ? priceText.length() : indexPoint, 33);
        mNowPriceText.setText(spannable);
    }

    public void setExpandSize(int expandSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11613")) {
            ipChange.ipc$dispatch("11613", new Object[]{this, Integer.valueOf(expandSize)});
            return;
        }
        mExpandSize = expandSize;
    }

    private void doCoverAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11585")) {
            ipChange.ipc$dispatch("11585", new Object[]{this});
            return;
        }
        // Each call replays a single 600 ms pass with no built-in repeat; the Handler post in
        // onAnimationEnd provides the recurrence.
        animator.setDuration(600);
        animator.setRepeatCount(0);
        animator.start();
    }

    public void changePercent(double percent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11560")) {
            ipChange.ipc$dispatch("11560", new Object[]{this, Double.valueOf(percent)});
            return;
        }
        mPercent = percent;
        double alphaPercent = 0;
        // Below the threshold alphaPercent stays 0. Otherwise the value is (percent - 0.482) /
        // 0.518, and negative results are clamped to 0 on the next line. For example, percent 1.0
        // gives 1.0, percent 0.7 gives about 0.42, and percent 0.45 gives a negative value that
        // becomes 0.
        if (percent >= 0.428) {
            alphaPercent = (percent - 0.482) / 0.518;
        }
        alphaPercent = Math.max(alphaPercent, 0);
        mBuyButton.setAlpha((float) alphaPercent);
        mOriginPriceText.setAlpha((float) alphaPercent);
        mPriceLottie.setAlpha((float) alphaPercent);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPriceLayout.getLayoutParams();

        // The horizontal inset grows linearly with percent. Percent 0.5 gives half of 38 dp on
        // each side, and percent 0 removes it. The params object is changed in place.
        int margin = (int) (ScreenUtil2.dpToPxRounded(38) * percent);
        layoutParams.setMargins(margin, 0, margin, 0);
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11576")) {
            ipChange.ipc$dispatch("11576", new Object[]{this});
            return;
        }
        mPercent = 0;
        if (animator != null) {
            animator.cancel();
            // Setting the animator to null ends its use. After this, a later doCoverAnim call has
            // no animator to start.
            animator = null;
        }
        // Drops any pending restart so mRunnable can no longer fire after teardown.
        mHandler.removeCallbacks(mRunnable);
    }
}
