/*
 * A variant of GeniusBarView that uses its own layout, adds a rounded price badge beside the icon,
 * and overrides several base steps. init looks up the badge views and replaces the inherited
 * pocket and radius sizes. updateLayout scales margins, height, corner radius, badge opacity and
 * text sizes linearly with a progress value. show forces a fixed icon image, and applyDataAndTheme
 * writes the subsidy amount, unit and threshold into the badge and main text. updateTime turns the
 * subsidy end time into an expiry label and disables the action button once that time has passed.
 */
package me.ele.search.views.custom.genuisBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchViewUtils;

public class EnhanceGeniusBarView extends GeniusBarView {
    private static transient IpChange $ipChange;
    private static final String TAG = "EnhanceGeniusBarView";
    /**
     * These pixel sizes are assigned only after the GeniusBarView constructor returns, so any code
     * reached from that constructor still reads them as 0.
     */
    protected int HEIGHT_OFFSET = ScreenUtil2.dpToPx(12.0f);
    protected int ICON_SIZE = ScreenUtil2.dpToPx(24.0f);
    protected int ICON_SIZE_OFFSET = ScreenUtil2.dpToPx(4.0f);
    protected int PRICE_TEXT_SIZE = ScreenUtil2.dpToPx(12.0f);
    protected int PRICE_TEXT_SIZE_OFFSET = ScreenUtil2.dpToPx(1.0f);
    protected int PRICE_TOP_MARGIN = ScreenUtil2.dpToPx(1.0f);
    protected int PRICE_TOP_MARGIN_OFFSET = ScreenUtil2.dpToPx(4.0f);
    protected int PRICE_UNIT_TEXT_SIZE = ScreenUtil2.dpToPx(5.0f);
    protected int PRICE_UNIT_TEXT_SIZE_OFFSET = ScreenUtil2.dpToPx(1.0f);
    /**
     * These view fields have no initializer, so values stored by init are kept even if init runs
     * before this class's field initializers.
     */
    private ViewGroup iconInfoContainer;
    private Drawable iconPriceBgDrawable;
    private FrameLayout iconPriceContainer;
    private TextView iconPriceTextView;
    private TextView iconPriceThreshholdTextView;
    private TextView iconPriceUnitTextView;

    public EnhanceGeniusBarView(@NonNull Context context) {
        super(context);
    }

    public EnhanceGeniusBarView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EnhanceGeniusBarView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5254") ? ((Integer) ipChange.ipc$dispatch("5254", new Object[]{this})).intValue() : R.layout.sc_layout_enhance_genuis_bar;
    }

    @Override
    protected void init(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5258")) {
            ipChange.ipc$dispatch("5258", new Object[]{this, context});
            return;
        }
        super.init(context);
        this.iconPriceUnitTextView = (TextView) findViewById(R.id.sc_smart_right_icon_price_unit);
        this.iconPriceTextView = (TextView) findViewById(R.id.sc_smart_right_icon_price);
        this.iconPriceContainer = (FrameLayout) findViewById(R.id.sc_smart_right_icon_container);
        this.iconPriceThreshholdTextView = (TextView) findViewById(R.id.sc_smart_right_icon_price_threshold);
        this.iconInfoContainer = (ViewGroup) findViewById(R.id.sc_smart_right_icon_info_container);
        // Kept in a field so updateLayout can fade the badge background with setAlpha.
        this.iconPriceBgDrawable = SearchViewUtils.createRoundedBackground(ResourceHelper.getColor(R.color.sc_smart_right_enhance_icon_color), ScreenUtil2.dpToPxRounded(8.0f));
        this.iconPriceContainer.setBackground(this.iconPriceBgDrawable);
        // These assignments overwrite inherited sizes, so they must stay after super.init.
        this.RADIUS_OFFSET = ScreenUtil2.dpToPxRounded(11.0f);
        this.POCKET_SIZE = ScreenUtil2.dpToPxRounded(34.0f);
        this.POCKET_SIZE_OFFSET = 0;
        this.POCKET_MARGIN = ScreenUtil2.dpToPxRounded(5.0f);
        this.POCKET_MARGIN_OFFSET = ScreenUtil2.dpToPxRounded(5.0f);
    }

    @Override
    protected void updateLayout(float progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5290")) {
            ipChange.ipc$dispatch("5290", new Object[]{this, Float.valueOf(progress)});
            return;
        }
        int width = this.maxWidth;
        // Nothing changes until maxWidth is positive and larger than CIRCLE_SIZE.
        if (width > 0) {
            int availableWidth = width - this.CIRCLE_SIZE;
            if (availableWidth <= 0) {
                return;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.bgView.getLayoutParams();
            // The start margin shrinks as progress grows. With maxWidth 300 px and CIRCLE_SIZE 40
            // px, progress 0.25 gives 260 × 0.75 = 195 px, and progress 1 gives 0.
            marginLayoutParams.setMarginStart((int) (((float) availableWidth) * (1.0f - progress)));
            this.bgView.setLayoutParams(marginLayoutParams);
            // Height grows from CIRCLE_SIZE by up to HEIGHT_OFFSET, while the corner radius drops
            // from half of CIRCLE_SIZE by up to RADIUS_OFFSET.
            getLayoutParams().height = (int) (((float) this.CIRCLE_SIZE) + (((float) this.HEIGHT_OFFSET) * progress));
            setLayoutParams(getLayoutParams());
            this.bgGradientDrawable.setCornerRadius((((float) this.CIRCLE_SIZE) / 2.0f) - (((float) this.RADIUS_OFFSET) * progress));
            // The badge background is invisible at progress 0 and opaque at progress 1.
            this.iconPriceBgDrawable.setAlpha((int) (progress * 255.0f));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel sizes held in the fields.
            this.iconPriceUnitTextView.setTextSize(0, ((float) this.PRICE_UNIT_TEXT_SIZE) + (((float) this.PRICE_UNIT_TEXT_SIZE_OFFSET) * progress));
            this.iconPriceTextView.setTextSize(0, ((float) this.PRICE_TEXT_SIZE) + (((float) this.PRICE_TEXT_SIZE_OFFSET) * progress));
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.iconPriceContainer.getLayoutParams();
            marginLayoutParams2.setMarginStart((int) (((float) this.POCKET_MARGIN) + (((float) this.POCKET_MARGIN_OFFSET) * progress)));
            this.iconPriceContainer.setLayoutParams(marginLayoutParams2);
        }
    }

    @Override
    protected void updateActionBtn(SearchResponseMeta.GeniusBarInfo.ActionBtn actionBtn, boolean enabled, boolean isOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5272")) {
            ipChange.ipc$dispatch("5272", new Object[]{this, actionBtn, Boolean.valueOf(enabled), Boolean.valueOf(isOpen)});
            return;
        }
        // Only forwards to the base implementation.
        super.updateActionBtn(actionBtn, enabled, isOpen);
    }

    @Override
    protected void updateBannerRedPacketInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5285")) {
            ipChange.ipc$dispatch("5285", new Object[]{this});
            return;
        }
        super.updateBannerRedPacketInfo();
        // Runs after the base method, so whatever visibility it chose for both subtitles is
        // overridden to GONE.
        this.subtitleTextView.setVisibility(8);
        this.subtitleForBannerTextView.setVisibility(8);
    }

    @Override
    public void show(SearchResponseMeta.GeniusBarInfo geniusBarInfo, SearchResultPage searchResultPage, boolean showFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5263")) {
            ipChange.ipc$dispatch("5263", new Object[]{this, geniusBarInfo, searchResultPage, Boolean.valueOf(showFlag)});
            return;
        }
        if (geniusBarInfo != null) {
            // Replaces the icon URL on the caller's model object itself, so the change remains on
            // that object after this call.
            geniusBarInfo.iconPicUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01Nykm1e2399PTdqBb8_!!6000000007212-2-tps-136-136.png";
        }
        super.show(geniusBarInfo, searchResultPage, showFlag);
    }

    @Override
    protected void applyDataAndTheme(boolean themeFlag, SearchResultPage searchResultPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5250")) {
            ipChange.ipc$dispatch("5250", new Object[]{this, Boolean.valueOf(themeFlag), searchResultPage});
            return;
        }
        super.applyDataAndTheme(themeFlag, searchResultPage);
        // These colors are set after the base theme, so they take effect over it.
        this.priceTextView.setTextColor(ResourceHelper.getColor(R.color.color_191919));
        this.promptInfoTextView.setTextColor(ResourceHelper.getColor(R.color.color_666666));
        if (this.subsidy != null) {
            // The same amount string fills both the sentence in priceTextView and the badge; when
            // subsidy is null, none of these texts are touched here.
            this.priceTextView.setText(String.format("你有%s元无门槛红包机会", this.subsidy.amount));
            this.iconPriceUnitTextView.setText(this.subsidy.amountUnit);
            this.iconPriceTextView.setText(this.subsidy.amount);
            this.iconPriceThreshholdTextView.setText(this.subsidy.threshold);
        }
    }

    @Override
    protected boolean updateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5298")) {
            return ((Boolean) ipChange.ipc$dispatch("5298", new Object[]{this})).booleanValue();
        }
        String suffix;
        // Returns false when there is no subsidy or it has expired, and true otherwise; endTime is
        // compared with the current epoch time in seconds.
        if (this.subsidy == null) {
            return false;
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        long remainingSeconds = this.subsidy.endTime - nowSeconds;
        StringBuilder sb = new StringBuilder();
        // When expired, shows the expired label and disables the action button, passing the
        // current open state through unchanged.
        if (remainingSeconds < 0) {
            sb.append("已过期");
            this.promptInfoTextView.setText(sb.toString());
            SearchResponseMeta.GeniusBarInfo geniusBarInfo = this.geniusBarInfo;
            if (geniusBarInfo == null) {
                return false;
            }
            updateActionBtn(geniusBarInfo.actionBtn, false, this.isOpenStatus);
            return false;
        } else if (remainingSeconds > 86400) {
            // Example: 90000 seconds left gives 90000 / 86400 + 1 = 2, shown as 2 followed by the
            // days suffix.
            long days = (remainingSeconds / 86400) + 1;
            if (days > 1) {
                sb.append(days);
                suffix = "天内到期";
            } else {
                suffix = "今日到期";
            }
            sb.append(suffix);
            this.promptInfoTextView.setText(sb.toString());
            return true;
        } else {
            // Within a day the remaining time is split for getTimeString; for example, 3725
            // seconds gives 1 hour, 2 minutes and 5 seconds, followed by the expiry suffix.
            long minutes = remainingSeconds / 60;
            String timeString = getTimeString(minutes / 60, minutes % 60, (remainingSeconds % 60) % 60);
            int length = sb.length();
            int end = timeString.length() + length;
            sb.append(timeString);
            sb.append("后失效");
            SpannableString spannableString = new SpannableString(sb.toString());
            // Only the time part, from length to end, is colored; flag 17 is
            // SPAN_INCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sc_smart_right_common_color)), length, end, 17);
            this.promptInfoTextView.setText(spannableString);
            return true;
        }
    }
}
