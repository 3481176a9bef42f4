/*
 * Builds one flip-card cell from an inflated layout and fills it from a FlipCardItemInfo: product
 * image, name, a styled price line, an optional badge and a button caption. The constructor loads
 * three shared images. setGoodData then stores the item and its index, fills the views and
 * installs click handlers on the card body and the button image. Those handlers read mIndex and
 * mItemInfo at click time and pass them, with the card or button URL, to the OnGoodClickListener
 * stored by setOnClickListener, so the listener can be set before or after the data. Every method,
 * and each anonymous callback, first checks AndroidInstantRuntime.support. When that returns true,
 * it hands the receiver and arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.message.ui.surprise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.message.ui.surprise.model.FlipCardItemInfo;

public class SurpriseCardView extends FrameLayout {

    /**
     * Hook read by every method below; when support() returns true for it, the method's own body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Image addresses shared by every card (card background, badge, button background); each new
     * card loads all three once in its constructor.
     */
    private static String GOOD_CARD_BG = "";
    private static String SUPER_VALUE_URL = "";
    private static String SURPRISE_BTN_BG = "";

    private ImageView mSuperValue;
    private TextView mSurpriseBtnText;
    private ImageView mSurpriseBtnBg;
    private LinearLayout mGoodCardView;
    private RelativeLayout mGoodCardBg;
    private RoundedImageView mGoodsImg;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    /**
     * Last item and position given to setGoodData. The click handlers read these fields when
     * clicked rather than capturing the arguments.
     */
    private FlipCardItemInfo mItemInfo;
    private int mIndex;


    public SurpriseCardView(@NonNull Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.surprise_goods_card_layout, this, true);
        mSuperValue = (ImageView) findViewById(R.id.super_value_logo);
        mSurpriseBtnText = (TextView) findViewById(R.id.surprise_btn_text);
        mSurpriseBtnBg = (ImageView) findViewById(R.id.surprise_btn_bg);
        mGoodCardView = (LinearLayout) findViewById(R.id.goods_card_view);
        mGoodCardBg = (RelativeLayout) findViewById(R.id.goods_card_view_bg);
        mGoodsImg = (RoundedImageView) findViewById(R.id.good_img);
        mGoodsName = (TextView) findViewById(R.id.good_name);
        mGoodsPrice = (TextView) findViewById(R.id.food_price);

        EleImageLoader.load(SUPER_VALUE_URL).into(mSuperValue);
        EleImageLoader.load(SURPRISE_BTN_BG).into(mSurpriseBtnBg);
        // The card background is fetched at full quality rather than loaded into an ImageView.
        // onSuccess sets it as the LinearLayout's background, so the card has no background until
        // that load succeeds.
        EleImageLoader.load(ImageUrlBuilder.of(GOOD_CARD_BG).setFullQuality()).setLoadListener(new ImageLoadListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "")) {
                    super.onSuccess(drawable);
                    mGoodCardView.setBackground(drawable);
                    return;
                }
                change.ipc$dispatch("", new Object[]{this, drawable});
            }
        }).fetch();
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it does not replace
     * the view's own click handling; it only stores the listener that the card and button handlers
     * call. Passing null silences both handlers, because each checks for null.
     */
    public void setOnClickListener(OnGoodClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, listener});
            return;
        }
        this.onClickGoodListener = listener;
    }

    //设置flipCard 卡片宽度
    public void setCardWidth(int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, width});
            return;
        }
        // The params are non-null because the layout was inflated into this parent.
        // setLayoutParams is called again so that the new width triggers a new layout pass.
        ViewGroup.LayoutParams layoutParams = mGoodCardBg.getLayoutParams();
        layoutParams.width = width;
        mGoodCardBg.setLayoutParams(layoutParams);
    }

    private void loadImg(String imgUrl, ImageView imgView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, imgUrl, imgView});
            return;
        }
        // Exceptions thrown while building or starting the load are caught and printed, so one bad
        // URL does not stop setGoodData from filling the other views; the placeholder drawable is
        // shown until the image arrives.
        try {
            EleImageLoader.load(ImageUrlBuilder.of(imgUrl)).attachView((View) imgView).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGoodData(int index, FlipCardItemInfo item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, Integer.valueOf(index), item});
            return;
        }
        // A null item returns early and leaves the previous item, index and views as they were.
        if (item == null) {
            return;
        }
        mIndex = index;
        mItemInfo = item;
        loadImg(item.getFlipCardItemImage(), mGoodsImg);
        mGoodsName.setText(item.getFlipCardItemDesc());
        mGoodsPrice.setText(getPriceString(item));
        // Only whether the icon string is empty matters here; the badge shows the shared image
        // loaded in the constructor, not the item's icon.
        if (TextUtils.isEmpty(item.getFlipCardItemIcon())) {
            hideSuperValue();
        } else {
            showSuperValue();
        }

        // An empty or null caption clears the text, so a reused card does not keep the previous
        // item's caption.
        if (TextUtils.isEmpty(item.getFlipCardItemButtonDesc())) {
            mSurpriseBtnText.setText("");
        } else {
            mSurpriseBtnText.setText(item.getFlipCardItemButtonDesc());
        }
        // Each call installs fresh handlers that replace the previous ones. A card click reports
        // the item URL and a button-image click reports the button URL, both with the stored
        // index. Clicks made before a listener is set do nothing.
        mGoodCardView.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "")) {
                    if (onClickGoodListener != null && mItemInfo != null) {
                        onClickGoodListener.onGoodClick(mIndex, mItemInfo.getFlipCardItemUrl());
                    }
                    return;
                }
                change.ipc$dispatch("", new Object[]{this, v});
            }
        });

        mSurpriseBtnBg.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "")) {
                    if (onClickGoodListener != null && mItemInfo != null) {
                        onClickGoodListener.onGoodClick(mIndex, mItemInfo.getFlipCardItemButtonUrl());
                    }
                    return;
                }
                change.ipc$dispatch("", new Object[]{this, v});
            }
        });
    }

    /**
     * position is the index given to setGoodData; actionUrl is the item URL or the button URL,
     * whichever was clicked, and is null if the item has none.
     */
    interface OnGoodClickListener {
        void onGoodClick(int position, String actionUrl);
    }

    private OnGoodClickListener onClickGoodListener;

    @NonNull
    private SpannableString getPriceString(FlipCardItemInfo item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (SpannableString) change.ipc$dispatch("", new Object[]{this, item});
        }
        if (item == null) {
            return new SpannableString("");
        }
        String priceString = String.format("", item.getFlipCardItemPrice(), item.getFlipCardItemOriginalPrice());
        // start splits the text. The part before it gets the first colour; the part from start to
        // the end is struck through, recoloured and shrunk to 0.8 times.
        int start = priceString.lastIndexOf("");
        int end = priceString.length();
        SpannableString spString = new SpannableString(priceString);
        //设置前景色
        ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(Color.parseColor(""));
        spString.setSpan(colorSpanRed, 0, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置划线
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The different span flags matter only for text inserted at a span edge. This string is
        // not edited after the spans are set, so here they all have the same effect.
        spString.setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //  增加span
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
        spString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        RelativeSizeSpan sizeg1 = new RelativeSizeSpan(0.8f);
        spString.setSpan(sizeg1, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 1.2f表示字体大小为初始的1.2倍
        RelativeSizeSpan sizeg2 = new RelativeSizeSpan(1.2f);
        // Independent of start, only the character at index 1 is enlarged 1.2 times; setSpan
        // throws if the formatted text is shorter than two characters.
        spString.setSpan(sizeg2, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     * The badge appears at once and starts pulsing 300 ms later. Each call posts its own delayed
     * start, and the null check only covers a layout that lacks the badge id.
     */
    public void showSuperValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
        } else if (this.mSuperValue != null) {
            this.mSuperValue.setVisibility(View.VISIBLE);
            this.mSuperValue.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "")) {
                        startScaleAnim(mSuperValue);
                        return;
                    }
                    change.ipc$dispatch("", new Object[]{this});
                }
            }, 300);
        }
    }

    private void startScaleAnim(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, view});
            return;
        }
        // Scales about the view's centre from 1 to 1.2 in 300 ms passes. A repeat count of 2 with
        // REVERSE gives three passes (grow, shrink, grow), 900 ms in total, and fillAfter keeps
        // the final 1.2 scale. Started from showSuperValue, the pulse ends about 1200 ms after the
        // badge appears.
        Animation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(2);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }


    /**
     * INVISIBLE keeps the badge's space in the layout, so the card's other views stay in place
     * whether or not an item has a badge.
     */
    public void hideSuperValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
        } else if (this.mSuperValue != null) {
            this.mSuperValue.setVisibility(View.INVISIBLE);
        }
    }
}
