/*
 * A card for one store showing its logo, name, distance, delivery time and one marketing tag,
 * which animates between a 72dp collapsed width and an expanded width measured from its text.
 * setItemData binds a StoreSummary, measures the text with Paint to get the expanded width and the
 * collapsed title margin, then calls changeToExpand with 0 or 1. Callers can then pass fractions
 * to changeToExpand and changeItemRootAlpha to animate the card. changeToExpand reads the fields
 * that setItemData fills, so setItemData must run first. Clicks on the root are passed to the
 * listener with the bound data and index.
 */
package me.ele.newretail.muise.view.custom.logo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.common.AlscRoundedFrameLayout;
import me.ele.newretail.muise.view.custom.logo.ItemEventListener;
import me.ele.newretail.muise.view.custom.logo.LogoLayout;
import me.ele.newretail.muise.view.custom.logo.item.StoreSummary;

public class LogoItem extends FrameLayout {

    private TextView mTitleView;//店名
    private TextView mDistanceView;//距离
    private TextView mTimeView;//配送时间
    private TextView mRedPackView;//营销文案
    private EleImageView mIconImg;//头像
    private View mBackgroundLayout;//头像背景色
    private FrameLayout mLogoDescLayout;//logo详情
    private FrameLayout mMessageLayout;//除背景logo外的所有文本
    private AlscRoundedFrameLayout mRootLayout;//最外层包裹
    private View mRootBackLayout;//最外层背景
    private ItemEventListener mListener;
    private LogoLayout layout;
    private StoreSummary mData;
    private int mDataIndex;
    /**
     * Collapsed left margin of the message block, chosen to center the title inside the 72dp
     * width.
     */
    private int mTitleMarginLeft;//除logo外剩余布局到左侧距离
    /**
     * Set when the measured title is wider than 64dp; the title then gets a 5dp left margin that
     * shrinks to 0 as the card expands.
     */
    private boolean isTitleWidest;//logoTitle是否占满logo包裹
    /**
     * Starts at -1 so the first changeToExpand call, with 0 or 1, is never skipped by the equality
     * check.
     */
    private double mPercent = -1.0;
    private int mCollapseWidth;//收缩状态的宽
    /**
     * Equals 70sp plus the wider of the distance/time row and the tag chip.
     */
    private int mExpandWidth;//展开状态的宽

    /**
     * Shown as the root background once progress reaches 0.7; the flat colorDrawable is used below
     * that.
     */
    private Drawable gradientDrawable;
    private ColorDrawable colorDrawable;

    public LogoItem(@NonNull Context context) {
        this(context, null);
    }

    public LogoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLayout(LogoLayout layout) {
        this.layout = layout;
    }

    public StoreSummary getData() {
        return mData;
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's views directly under this item.
        View view = LayoutInflater.from(context).inflate(R.layout.item_retail_logo_collapse, this);

        mRootLayout = (AlscRoundedFrameLayout) view.findViewById(R.id.rootLayout);
        mMessageLayout = (FrameLayout) view.findViewById(R.id.messageLayout);
        mBackgroundLayout = view.findViewById(R.id.backLayout);
        mLogoDescLayout = (FrameLayout) view.findViewById(R.id.logoDesc);
        mTitleView = (TextView) view.findViewById(R.id.logoTitle);
        mDistanceView = (TextView) view.findViewById(R.id.logoDis);
        mTimeView = (TextView) view.findViewById(R.id.logoTime);
        mRedPackView = (TextView) view.findViewById(R.id.logoredPack);
        mIconImg = (EleImageView) view.findViewById(R.id.logoIcon);
        mRootBackLayout = view.findViewById(R.id.rootBackLayout);
        mCollapseWidth = ScreenUtil2.dpToPxRounded(72);

        gradientDrawable = getResources().getDrawable(R.drawable.newretail_item_logo_root_bg);
        colorDrawable = new ColorDrawable(Color.parseColor("#F8F8F8"));
    }

    public void setItemData(final StoreSummary data, int index, boolean isExpand) {
        this.mExpand = isExpand;
        this.mData = data;
        mDataIndex = index;
        // Must come before changeToExpand because it also sets isTitleWidest.
        mTitleMarginLeft = calculateTitleMargin(data.getStoreName());//根据店名宽度计算除logo外布局的左边距

        mExpandWidth = calculateItemWidth(data);

        mTitleView.setText(data.getStoreName());
        mIconImg.setImageUrl(data.getStoreImagePath());
        mDistanceView.setText(data.getDistance());
        mTimeView.setText(data.getDeliveryTimeText());

        mRootLayout.setBackground(colorDrawable);
        // mutate() gives this view its own drawable state, so setting alpha 0 here does not change
        // other views that share the resource.
        mRootBackLayout.getBackground().mutate().setAlpha(0);
        // The listener and data are read when the click happens, so a listener set later still
        // receives clicks.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mData != null) {
                    mListener.onItemClick(mData, mDataIndex);
                }
            }
        });
        // 此处仅取一条营销文案展示
        if (data.getSummaryStoreTags() != null && data.getSummaryStoreTags().size() > 0) {
            setRedPackText(data.getSummaryStoreTags().get(0));
        }
        // 根据当前的展开状态计算初始的视图状态
        changeToExpand(isExpand ? 1 : 0);
    }

    /**
     * Maps 0..1 to alpha 0..255, for example 0.5 gives 127; the value is not clamped here.
     */
    public void changeItemRootAlpha(double percent) {
        mRootBackLayout.getBackground().mutate().setAlpha((int) (255 * percent));
    }

    private boolean mExpand;

    /**
     * 根据展开模式更新视图
     *
     * @param percent 展开百分比 0~1
     */
    public void changeToExpand(double percent) {
        // The check runs before clamping, so an out-of-range value such as 1.2 is stored as given
        // and then clamped to 1 for drawing.
        if (mPercent == percent) {
            return;
        }
        mPercent = percent;
        // logo外大白色块和内部部分元素，与背后灰色展开背景同步变化（动画前半程）
        final double durationPercent = 0.5;
        // icon展开进度相对整体进度的加速倍数
        final double iconExtendTimes = 1.8;
        // 将百分比限制在 0~1
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 1) {
            percent = 1;
        }
        double baseWidth = percent;
        // The icon runs 1.8 times faster than the rest, for example progress 0.3 gives 0.54, and
        // it reaches full size at about 0.56.
        double logoWidth = Math.min(percent * iconExtendTimes, 1);

        ViewGroup.LayoutParams lp = mRootLayout.getLayoutParams();
        // Interpolates from 72dp to mExpandWidth. At density 2 (72dp = 144px) with mExpandWidth
        // 300px, progress 0.5 gives 222px. The max keeps 72dp when the expanded width is smaller.
        double rootWidth = ScreenUtil2.dpToPxRounded(72) + Math.max(0, (mExpandWidth - ScreenUtil2.dpToPxRounded(72)) * baseWidth);
        lp.width = (int) rootWidth;
        lp = mIconImg.getLayoutParams();
        int desh = ScreenUtil2.dpToPxRounded(50);
        int collh = ScreenUtil2.dpToPxRounded(34);
        // The icon grows from 34dp to 50dp square, driven by the faster icon progress.
        lp.width = (int) (collh + (desh - collh) * logoWidth);
        lp.height = (int) (collh + (desh - collh) * logoWidth);
        // At full icon progress this shifts the icon left by half of the root width minus 50dp,
        // and it lifts it 2dp.
        mIconImg.setTranslationX((float) -((rootWidth - ScreenUtil2.dpToPxRounded(50)) / 2.0 * logoWidth));
        mIconImg.setTranslationY((float) -(ScreenUtil2.dpToPxRounded(2) * logoWidth));// logo移位
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mMessageLayout.getLayoutParams();
        // The left margin moves from the centered collapsed value to 58dp, next to the expanded
        // icon. The right margin shrinks from 10dp to 8dp.
        flp.setMargins(
                (int) (mTitleMarginLeft + (ScreenUtil2.dpToPxRounded(58) - mTitleMarginLeft) * baseWidth),
                flp.topMargin, (int) (ScreenUtil2.dpToPxRounded(10) - ScreenUtil2.dpToPxRounded(2) * baseWidth), 0);
        flp = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        flp.setMargins(isTitleWidest ? (int) (ScreenUtil2.dpToPxRounded(5) * (1 - baseWidth)) : 0, flp.topMargin, flp.rightMargin, flp.bottomMargin);
        // The logo background stays opaque until halfway, then fades linearly to transparent; for
        // example 0.75 gives alpha 127.
        mBackgroundLayout.getBackground().mutate().setAlpha(percent >= durationPercent ? (int) (255 * (1 - (percent - durationPercent) / durationPercent)) : 255);
        mLogoDescLayout.setVisibility(percent >= durationPercent ? View.VISIBLE : View.INVISIBLE);
        // The gradient replaces the flat gray once progress reaches 0.7.
        mRootLayout.setBackground(percent >= 0.7f ? gradientDrawable : colorDrawable);

        // The layout params above are changed in place, so a new layout pass is needed to apply
        // them.
        requestLayout();
    }

    /**
     * Each color string goes through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private void setRedPackText(StoreSummary.StoreTag text) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPxRounded(4));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(ScreenUtil2.dpToPxRounded(0.5f), Color.parseColor(text.getTagColorModel().getFrameColor()));
        gradientDrawable.setColor(Color.parseColor(text.getTagColorModel().getBgColor()));
        mRedPackView.setTextColor(Color.parseColor(text.getTagColorModel().getFontColor()));
        mRedPackView.setBackground(gradientDrawable);
        mRedPackView.setText(text.getTagMsg());
    }

    private int calculateItemWidth(StoreSummary data) {
        int result = ScreenUtil2.spToPx(70);
        String tag = "";
        if (data.getSummaryStoreTags() != null && data.getSummaryStoreTags().size() > 0) {
            tag = data.getSummaryStoreTags().get(0).getTagMsg();
        }
        // For example, a 120px distance/time row and a 90px tag give 70sp + 120px.
        result += Math.max(calculateDistanceWidth(data.getDistance(), data.getDeliveryTimeText()), calculateRedPackWidth(tag));
        return result;
    }

    private int calculateDistanceWidth(String distance, String deliveryTimeText) {
        int result = 0;
        Paint p = new Paint();
        p.setTextSize(ScreenUtil2.spToPx(11));
        if (!TextUtils.isEmpty(distance)) {
            // measureText returns a float, and the compound += truncates it to an int on each
            // addition.
            result += p.measureText(distance);
            // The gap is added only when there is a distance, so a time shown alone gets no
            // leading space.
            result += ScreenUtil2.dpToPxRounded(22.5f);//距离文案后的额外间距
        }

        if (!TextUtils.isEmpty(deliveryTimeText)) {
            result += p.measureText(deliveryTimeText);
        }
        return result;
    }

    /**
     * 计算除logo外布局的左侧margin
     *
     * @param title 店名
     * @return 左侧margin（px）
     */
    private int calculateTitleMargin(String title) {
        Paint p = new Paint();
        p.setTextSize(ScreenUtil2.spToPx(12));
        p.setTypeface(Typeface.DEFAULT_BOLD);
        int result = 0;
        if (!TextUtils.isEmpty(title)) {
            result += p.measureText(title);
        }
        // 标题宽度最多按64dp计，在72dp的收缩宽度内居中
        isTitleWidest = result > ScreenUtil2.dpToPxRounded(64);
        // Examples: a title 100dp wide is capped at 64dp, giving a 4dp margin; a 40dp title gives
        // 16dp; an empty title gives 36dp.
        int maxWidth = Math.min(ScreenUtil2.dpToPxRounded(64), result);
        return (ScreenUtil2.dpToPxRounded(72) - maxWidth) / 2;
    }

    private int calculateRedPackWidth(String text) {
        int result = 0;
        Paint p = new Paint();
        p.setTextSize(ScreenUtil2.spToPx(11));
        if (!TextUtils.isEmpty(text)) {
            result += p.measureText(text);
            // The 8dp of chip padding is added only when a tag exists, so no tag adds no width.
            result += ScreenUtil2.dpToPxRounded(8);
        }
        return result;
    }

    /**
     * Returns the width from the last setItemData call, or 0 before any call.
     */
    public int getExpandWidth() {
        return mExpandWidth;
    }

    public void setOnItemStateListener(ItemEventListener listener) {
        this.mListener = listener;
    }

}
