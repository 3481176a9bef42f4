/*
 * Drives a search-result banner that shows a subsidy-themed offer or a coupon, and, for a coupon
 * carrying a business code, a red packet that can be claimed, counted down and used as a merchant
 * filter. show derives the theme flags from the incoming info, hands it to the parent, stores it
 * and calls applyDataAndTheme. applyDataAndTheme binds text, colors and the action button, and
 * ends by refreshing the red-packet subtitle through updateBannerRedPacketInfo. The button set up
 * in init either requests the claim through the search page or toggles a filter search on the
 * result page. The fields isBannerRedPacket, geniusBarInfo and the inherited showFilter are shared
 * by all of these and by the tracking methods, which report exposure and filter clicks.
 */
package me.ele.search.views.custom.genuisBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.search.XSearchActivity;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.SearchPage;
import me.ele.search.page.SearchRequestManager;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.views.custom.SmartRightInfoView;

import mtopsdk.mtop.domain.MtopResponse;

public class GeniusBarView extends SmartRightInfoView {
    /**
     * Matched against info.themeType in show without regard to null. A match puts the view in
     * subsidy mode, where the claim and filter binding branch is bypassed and coupon exposure is
     * not sent.
     */
    protected static final String THEME_SEARCH_SUBSIDY = "SEARCH_SUBSIDY";

    private static final String TAG = "GeniusBarView";

    protected boolean isSearchSubsidyTheme;// 是否是搜索补贴主题

    /**
     * Set in show from a non-empty info.bizCode; it gates claiming, the countdown, the currency
     * prefix and the extra tracking fields.
     */
    protected boolean isBannerRedPacket;// 是否是放心用红包主题

    /**
     * Shown instead of subtitleTextView in red-packet mode. It carries the divider-prefixed
     * subtitle before a claim and the countdown text after it.
     */
    protected TextView subtitleForBannerTextView;

    protected TextView subtitleTextView;

    /**
     * The model currently bound. It is set in show only after the parent has run, read by every
     * later method, and compared by identity in the claim callbacks to skip repainting for an info
     * that has since been replaced.
     */
    protected SearchResponseMeta.GeniusBarInfo geniusBarInfo;

    public GeniusBarView(@NonNull Context context) {
        super(context);
    }

    public GeniusBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GeniusBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The ids looked up in init must exist in this layout.
        return R.layout.sc_layout_genuis_bar;
    }

    @Override
    protected void init(@NonNull Context context) {
        super.init(context);
        subtitleTextView = findViewById(R.id.sc_smart_right_subtitle_text);
        subtitleForBannerTextView = findViewById(R.id.sc_smart_right_banner_subtitle_text);
        // One button with two modes: while an unclaimed red packet is shown it claims it,
        // otherwise it toggles the merchant filter. Nothing happens until show has set both
        // xSearchLayout and geniusBarInfo.
        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xSearchLayout != null && geniusBarInfo != null) {
                    if (showClaimBtn()) {
                        // Guards against repeated taps: the flag stays set until one of the
                        // callbacks clears it, so a second tap during the request returns here.
                        if (geniusBarInfo.isClaimRequesting) {
                            return;
                        }
                        // Assumes the view sits in an XSearchActivity, because the cast throws
                        // ClassCastException for any other context. If no SRP page is found, the
                        // flag is never set and the tap is simply dropped.
                        SearchPage searchPage = SearchViewUtils.getSrpPage((XSearchActivity) getContext());
                        if (searchPage != null) {
                            geniusBarInfo.isClaimRequesting = true;
                            //领取资格
                            searchPage.requestGeniusBar(geniusBarInfo, new SearchRequestManager.ClaimCallback() {
                                @Override
                                public void onClaimSuccess(SearchResponseMeta.GeniusBarInfo info) {
                                    // Repaints and re-tracks only when the callback's info is
                                    // still the bound one.
                                    if (info == geniusBarInfo) {
                                        //刷新为领取后的状态
                                        updateBannerRedPacketInfo();
                                        updateActionBtn(geniusBarInfo.actionBtn, false, isOpenStatus);

                                        NaiveToast.makeActivityToast("领取成功", 1500).cancel();
                                        //资格领取成功后再重新曝光
                                        trackExpo();
                                    }
                                    // Cleared whether or not the info still matches, so a later
                                    // tap is accepted again.
                                    geniusBarInfo.isClaimRequesting = false;
                                }

                                @Override
                                public void onClaimError(int retCode, MtopResponse response, SearchResponseMeta.GeniusBarInfo info) {
                                    if (info == geniusBarInfo) {
                                        NaiveToast.makeActivityToast("领取失败，请稍后重试", 1500).cancel();
                                    }
                                    geniusBarInfo.isClaimRequesting = false;
                                }
                            });
                        }
                        return;
                    } else {
                        // Filter mode: a claimed packet whose time has run out does nothing.
                        // Neither does a tap made while SearchViewUtils.isTaskRunning3 reports
                        // true for the activity.
                        if (isBannerRedPacketExpired()) {
                            return;
                        }

                        if (SearchViewUtils.isTaskRunning3((XSearchActivity) getContext())) {
                            return;
                        }
                        SearchResponseMeta.GeniusBarInfo.ActionBtn actionBtn = geniusBarInfo.actionBtn;
                        // Without filter parameters there is nothing to search with, so the tap is
                        // ignored.
                        if (actionBtn == null || actionBtn.filterParams == null) {
                            return;
                        }

                        // The new state is stored on the model, so applyDataAndTheme restores it
                        // when the same info is shown again. The search gets the params when the
                        // filter turns on and null when it turns off: the first tap sends
                        // filterParams, and the second tap sends null.
                        actionBtn.isFiltered = !actionBtn.isFiltered;
                        updateActionBtn(geniusBarInfo.actionBtn, actionBtn.isFiltered, true);
                        xSearchLayout.doGeniusBarSearch(actionBtn.isFiltered ? actionBtn.filterParams : null);
                        // Tracked after the state flip, so filter_clicked in addFilterUtMap
                        // carries the new value.
                        trackFilterClick();
                    }
                }
            }
        });
    }

    /**
     * Switches the prompt area between the plain subtitle and the red-packet subtitle. In
     * red-packet mode the container's width constraint is lifted; a claimed packet empties the
     * title and starts the countdown, while an unclaimed one shows title and subtitle. Outside
     * red-packet mode the plain subtitle returns and the width is constrained again.
     */
    protected void updateBannerRedPacketInfo() {
        // The cast requires promptInfoContainer's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) promptInfoContainer.getLayoutParams();
        if (geniusBarInfo != null && isBannerRedPacket) {
            layoutParams.constrainedWidth = false;
            subtitleTextView.setVisibility(View.GONE);
            subtitleForBannerTextView.setVisibility(View.VISIBLE);
            if (geniusBarInfo.hasClaimed) {
                // The title line is emptied; in red-packet mode updateTime writes the countdown
                // into the banner subtitle instead.
                promptInfoTextView.setText("");
                //倒计时
                startCalculateTime();
            } else {
                //未领取
                promptInfoTextView.setText(geniusBarInfo.title);
                String subtitle = geniusBarInfo.subtitle;
                String divider = "｜";
                // The full-width bar separates subtitle from title only when a subtitle exists. An
                // empty or null subtitle is set as is.
                if (StringUtils2.isNotEmpty(subtitle)) {
                    subtitle = divider + subtitle;
                }
                subtitleForBannerTextView.setText(subtitle);
                //做适配,如果展示不完全,则自己省略掉
                subtitleForBannerTextView.measure(0, 0);
                int titleWidth = subtitleForBannerTextView.getMeasuredWidth();
                int widthForBannerLimit = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24.0f);
                // Measuring the whole view at screen width minus 24dp by 44dp, both exact, gives
                // the subtitle the width it really gets in the banner.
                this.measure(MeasureSpec.makeMeasureSpec(widthForBannerLimit, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ScreenUtil2.dpToPx(44.0f), MeasureSpec.EXACTLY));
                DebugLog.logDebug(TAG, "updateBannerRedPacketInfo titleWidth = " + titleWidth + ", realMeasureWidth = " + subtitleForBannerTextView.getMeasuredWidth());
                // If the text wants more room than it gets, for example 320px wanted against 250px
                // given, the subtitle is cleared rather than cut off.
                if (titleWidth > subtitleForBannerTextView.getMeasuredWidth()) {
                    subtitleForBannerTextView.setText("");
                }
            }
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleForBannerTextView.setVisibility(View.GONE);
            layoutParams.constrainedWidth = true;
        }
    }

    /**
     * In red-packet mode, builds the countdown line for a claimed packet: the threshold phrase,
     * then either the expired text, a whole-day count, or a countdown with the time part colored.
     * Returns false for an unclaimed packet or an expired one, and true after writing a countdown.
     * In any other mode the parent decides.
     */
    @Override
    protected boolean updateTime() {
        if (!isBannerRedPacket) {
            return super.updateTime();
        }
        if (showClaimBtn()) {
            return false;
        }
        //倒计时
        long remainValidTime = getRemainValidTime();
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils2.isNotEmpty(geniusBarInfo.threshold)) {
            stringBuilder.append(String.format("满%s可用", geniusBarInfo.threshold));
        } else {
            stringBuilder.append("立减金额可用");
        }
        // getRemainValidTime returns -1 when there is no end timestamp, so such a packet shows the
        // expired text here. On expiry the button is also repainted to its expired look.
        if (remainValidTime < 0) {
            stringBuilder.append("，已过期");
            subtitleForBannerTextView.setText(stringBuilder.toString());
            updateActionBtn(geniusBarInfo.actionBtn, false, isOpenStatus);
            return false;
        } else {
            stringBuilder.append("，");
            // Values are in seconds. More than one day left, for example 90000, gives 90000 /
            // 86400 = 1, plus one = 2, so the text shows two days until expiry.
            if (remainValidTime > (60 * 60 * 24)) {
                long remainDay = remainValidTime / (60 * 60 * 24);
                remainDay += 1;
                if (remainDay > 1) {
                    stringBuilder.append(remainDay);
                    stringBuilder.append("天内到期");
                } else {
                    stringBuilder.append("今日到期");
                }
                subtitleForBannerTextView.setText(stringBuilder.toString());
                //天粒度
                return true;
            } else {
                // Splits the seconds into parts: 3725 gives minutes 62, hours 1, then minutes 2
                // and seconds 5, which are passed to getTimeString.
                long minutes = remainValidTime / 60;
                long hours = minutes / 60;
                minutes = minutes % 60;
                long seconds = remainValidTime % 60 % 60;
                String timeStr = getTimeString(hours, minutes, seconds);
                // poi marks where the time string starts, so only the range from poi to poi +
                // timeLength gets the common color.
                final int poi = stringBuilder.length();
                final int timeLength = timeStr.length();

                stringBuilder.append(timeStr).append("后失效");
                SpannableString spannableString = new SpannableString(stringBuilder.toString());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sc_smart_right_common_color)), poi, poi + timeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                subtitleForBannerTextView.setText(spannableString);
                //秒粒度
                return true;
            }
        }
    }

    //判定放心用红包是否已经过期了
    protected boolean isBannerRedPacketExpired() {
        // True only for a claimed red packet with zero or fewer seconds left, which includes one
        // with no end timestamp because getRemainValidTime then returns -1. An unclaimed packet is
        // never counted as expired.
        return isBannerRedPacket && !showClaimBtn() && getRemainValidTime() <= 0;
    }

    /**
     * Seconds until endTimestamp, measured against the current epoch time in seconds; an end time
     * 1000 seconds ahead returns 1000. Every case other than a claimed red packet with a positive
     * end time returns -1.
     */
    protected long getRemainValidTime() {
        if (geniusBarInfo != null && isBannerRedPacket && geniusBarInfo.hasClaimed && geniusBarInfo.endTimestamp > 0) {
            return geniusBarInfo.endTimestamp - (System.currentTimeMillis() / 1000);
        }
        return -1;
    }

    /**
     * The flags are derived before the parent's show runs. Outside the subsidy theme, subsidyList
     * is nulled on the passed info itself. A null info leaves both flags as they were. Exceptions
     * thrown while binding are printed and swallowed, so exposure is still tracked.
     */
    public void show(final SearchResponseMeta.GeniusBarInfo info, final SearchResultPage searchResultPage, final boolean isOpenStatus) {
        if (info != null) {
            isSearchSubsidyTheme = StringUtils2.equalsIgnoreNull(THEME_SEARCH_SUBSIDY, info.themeType);
            if (!isSearchSubsidyTheme) {
                //仅保留红包的逻辑
                info.subsidyList = null;
            }
            isBannerRedPacket = StringUtils2.isNotEmpty(info.bizCode);
        }
        super.show(info, searchResultPage, isOpenStatus);
        // Assigned after the parent's show, so geniusBarInfo still holds the previous info while
        // super.show runs.
        this.geniusBarInfo = info;

        try {
            applyDataAndTheme(isOpenStatus, searchResultPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        trackExpo();
    }

    /**
     * Binds the stored info in two stages. The first is mode-specific: outside the subsidy theme
     * it sets texts, icons, open state and showFilter, and in subsidy mode it builds a fallback
     * action button. The second applies the styling common to both modes. Returns early when no
     * info is bound.
     */
    protected void applyDataAndTheme(final boolean isOpenStatus, final SearchResultPage searchResultPage) {
        if (geniusBarInfo == null) {
            return;
        }
        if (!isSearchSubsidyTheme) {
            //---------------ui---------------
            xSearchLayout = searchResultPage;

            setVisibility(View.VISIBLE);

            // Adds the currency sign only for a red packet whose amount lacks one: "5" becomes
            // "¥5", while "¥5" stays as it is.
            if (isBannerRedPacket && StringUtils2.isNotEmpty(geniusBarInfo.amount) && !geniusBarInfo.amount.contains("¥")) {
                priceTextView.setText("¥" + geniusBarInfo.amount);
            } else {
                priceTextView.setText(geniusBarInfo.amount);
            }
            promptInfoTextView.setText(geniusBarInfo.title);
            iconView.setImageUrl(geniusBarInfo.iconPicUrl);
            closeView.setImageUrl(geniusBarInfo.closePicUrl);
            // If the pocket tip is on screen, child 1 is displayed instead. updateActionBtn keeps
            // the filter button hidden while the tip is the current view.
            if (viewSwitcher.getCurrentView() == pocketTipTextView) {
                viewSwitcher.setDisplayedChild(1);
            }

            if (isOpenStatus) {
                //延长闭合时间
                delayClosePocket();
                dealAnimatorExtraView(true);
            } else {
                dealAnimatorExtraView(false);
            }

            this.isOpenStatus = isOpenStatus;

            //平移
            setTranslationX(!isShow && !this.isOpenStatus ? TRANSLATE_OFFSET : 0);
            setAlpha(!isShow && !this.isOpenStatus ? 0.4f : 1.0f);

            //适用商家
            SearchResponseMeta.GeniusBarInfo.ActionBtn actionBtn = geniusBarInfo.actionBtn;
            // The filter needs both themes and non-empty params. For a red packet with an action
            // button it is forced on while the packet is unclaimed or expired, so the claim or
            // expired button appears even without params. updateActionBtn turns it off again for a
            // claimed packet that lacks params.
            showFilter = actionBtn != null && actionBtn.selected != null && actionBtn.normal != null && CollectionUtils2.isMapNotEmpty(actionBtn.filterParams);
            if (isBannerRedPacket && actionBtn != null) {
                if (!geniusBarInfo.hasClaimed || isBannerRedPacketExpired()) {
                    //【未领取 或者 领取后过期】 都需要展示 立即领取或已失效
                    showFilter = true;
                }
            }
        } else {
            // In subsidy mode showFilter holds whatever earlier code left. When it is on but no
            // button was sent, one is built from subsidy.venueId with fixed texts and colors. Its
            // filterParams hold bannerPacketFilters as a JSON array of that single id, such as
            // ["v1"], plus smartCouponRequestId when the request id is non-empty.
            if (showFilter && geniusBarInfo.actionBtn == null) {
                //没有actionBtn, 用补贴的方式实现
                if (subsidy != null && !TextUtils.isEmpty(subsidy.venueId)) {
                    geniusBarInfo.actionBtn = new SearchResponseMeta.GeniusBarInfo.ActionBtn();
                    SearchResponseMeta.GeniusBarInfo.ActionBtn actionBtn = geniusBarInfo.actionBtn;
                    {
                        SearchResponseMeta.GeniusBarInfo.ActionBtn.Theme normal = new SearchResponseMeta.GeniusBarInfo.ActionBtn.Theme();
                        normal.text = "适用商家";
                        normal.textColor = "FFFFFF";
                        normal.background = new SearchResponseMeta.UserRightPromptInfo.GradientColor();
                        normal.background.rgbFrom = "FF4B33";
                        normal.background.rgbTo = "FF4B33";
                        {
                            SearchResponseMeta.GeniusBarInfo.ActionBtn.Theme selected = new SearchResponseMeta.GeniusBarInfo.ActionBtn.Theme();
                            selected.text = "取消筛选";
                            selected.textColor = "FF4B33";
                            selected.borderColor = "FF4B33";
                            actionBtn.normal = normal;
                            actionBtn.selected = selected;

                            List<String> venueIds = new ArrayList<>();
                            venueIds.add(subsidy.venueId);
                            Map<String, String> filterParams = new HashMap<>();
                            // A serialization failure is printed, and the map then lacks that key.
                            try {
                                filterParams.put("bannerPacketFilters", JSON.toJSONString(venueIds));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (userSmartRightInfo != null && !TextUtils.isEmpty(userSmartRightInfo.requestId)) {
                                filterParams.put("smartCouponRequestId", userSmartRightInfo.requestId);
                            }

                            actionBtn.filterParams = filterParams;
                        }
                    }
                }
            }
        }

        //------------主题皮肤配置-------------
        DebugLog.logDebug(TAG, "themeType: " + geniusBarInfo.themeType);

        //背景色
        SearchResponseMeta.UserRightPromptInfo.GradientColor background = geniusBarInfo.background;
        // A missing background, or an endpoint that fails to parse, falls back to
        // sc_smart_right_bg. The gradient runs left to right with 8dp corners.
        int colorDiv2 = ResourceHelper.getColor(R.color.sc_smart_right_bg);
        if (background != null) {
            int colorFrom = ColorParser.parseColorOrDefault(background.rgbFrom, colorDiv2);
            int colorTo = ColorParser.parseColorOrDefault(background.rgbTo, colorDiv2);
            bgGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorFrom, colorTo});
        } else {
            bgGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorDiv2, colorDiv2});
        }
        bgGradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(8.0f));
        bgView.setBackground(bgGradientDrawable);


        //==============布局==============
        updateLayout(isOpenStatus ? 1.0f : 0.0f);


        //==============颜色==============
        int commonColor = ResourceHelper.getColor(R.color.sc_smart_right_common_color);
        //文本颜色
        int finalColor = commonColor;
        // Server colors replace the defaults only when non-empty, and unparsable values fall back
        // to the same defaults; the title color below follows the same rule.
        if (StringUtils2.isNotEmpty(geniusBarInfo.rewardTextColor)) {
            finalColor = ColorParser.parseColorOrDefault(geniusBarInfo.rewardTextColor, commonColor);
        }
        priceTextView.setTextColor(finalColor);
        pocketTipTextView.setTextColor(finalColor);


        //描述文本
        int titleColorDefault = ResourceHelper.getColor(R.color.color_191919);
        int promptInfoTextColor = titleColorDefault;
        if (StringUtils2.isNotEmpty(geniusBarInfo.titleTextColor)) {
            promptInfoTextColor = ColorParser.parseColorOrDefault(geniusBarInfo.titleTextColor, titleColorDefault);
        }

        promptInfoTextView.setTextColor(promptInfoTextColor);

        //---------------更新筛选状态-----------------
        SearchResponseMeta.GeniusBarInfo.ActionBtn actionBtn = geniusBarInfo.actionBtn;
        // Reads the filter state kept on the model, so a re-shown info keeps its selection. A
        // missing button counts as unfiltered.
        boolean isFiltered = actionBtn != null && actionBtn.isFiltered;

        updateActionBtn(geniusBarInfo.actionBtn, isFiltered, true);


        //---------------副标题----------------
        int subtitleColor = commonColor;
        if (StringUtils2.isNotEmpty(geniusBarInfo.subtitleColor)) {
            subtitleColor = ColorParser.parseColorOrDefault(geniusBarInfo.subtitleColor, commonColor);
        }
        subtitleTextView.setTextColor(subtitleColor);
        subtitleForBannerTextView.setTextColor(subtitleColor);
        subtitleTextView.setText(geniusBarInfo.subtitle);
        subtitleTextView.setVisibility(StringUtils2.isNotEmpty(geniusBarInfo.subtitle) ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) promptInfoContainer.getLayoutParams();
        layoutParams.rightMargin = ScreenUtil2.dpToPx(6.0f);
        promptInfoContainer.setLayoutParams(layoutParams);

        //刷新放心用红包状态
        updateBannerRedPacketInfo();
    }

    /**
     * Repaints the filter button. Theme priority is claimable for an unclaimed packet, then
     * expired, then selected or normal according to isFiltered. Fixed defaults supply text and
     * colors, and any non-empty theme field overrides them. Visibility needs showFilterView,
     * showFilter and a current view other than the pocket tip. The caller must pass a non-null
     * actionBtn whenever showFilter is true, because its themes are read without a check.
     */
    protected void updateActionBtn(SearchResponseMeta.GeniusBarInfo.ActionBtn actionBtn, final boolean isFiltered, boolean showFilterView) {
        if (geniusBarInfo == null) {
            return;
        }

        // Once claimed, the button stays only if the info carries filter params. showFilter is a
        // shared field, so this also suppresses the filter exposure in trackExpo.
        if (isBannerRedPacket && geniusBarInfo.hasClaimed) {
            //领取后根据是否有新的筛选参数决定是否展示
            if (geniusBarInfo.actionBtn == null || CollectionUtils2.isMapEmpty(geniusBarInfo.actionBtn.filterParams)) {
                showFilter = false;
            }
        }

        if (showFilter) {
            boolean showClaimBtn = showClaimBtn();

            SearchResponseMeta.GeniusBarInfo.ActionBtn.Theme theme = isFiltered ? actionBtn.selected : actionBtn.normal;
            boolean isExpiredBtnShow = isBannerRedPacketExpired();
            if (showClaimBtn) {
                theme = actionBtn.claimable;
            } else {
                if (isExpiredBtnShow) {
                    theme = actionBtn.expired;
                }
            }

            String filterText = isFiltered ? "取消筛选" : "适用商家";

            //文本颜色
            int finalTextColor = Color.WHITE;
            int defaultTextColor = isFiltered ? ResourceHelper.getColor(R.color.sc_smart_right_common_color) : Color.WHITE;

            // A missing theme or background gives a transparent fill, leaving the border and text
            // color to show the state.
            SearchResponseMeta.UserRightPromptInfo.GradientColor filterBackground = theme == null ? null : theme.background;

            GradientDrawable filterBackgroundDrawable = null;
            if (filterBackground != null) {
                int bgColorFrom = ColorParser.parseColorOrDefault(filterBackground.rgbFrom, Color.TRANSPARENT);
                int bgColorTo = ColorParser.parseColorOrDefault(filterBackground.rgbTo, Color.TRANSPARENT);
                filterBackgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{bgColorFrom, bgColorTo});
            }
            if (filterBackgroundDrawable == null) {
                filterBackgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
            }

            // An expired claimed packet with no expired theme shows the expired text in
            // sc_smart_right_expired_color with a 0.5dp border of the same color. A live filtered
            // button gets the common color, and an unfiltered one stays white.
            if (showClaimBtn) {
                filterText = "立即领取";
            } else if (isExpiredBtnShow) {
                finalTextColor = ResourceHelper.getColor(R.color.sc_smart_right_expired_color);
                filterBackgroundDrawable.setStroke(ScreenUtil2.dpToPxRounded(0.5f), ResourceHelper.getColor(R.color.sc_smart_right_expired_color));
                filterText = "已失效";
            } else {
                finalTextColor = defaultTextColor;
            }

            //主题配置覆盖默认样式
            if (theme != null) {
                if (StringUtils2.isNotEmpty(theme.textColor)) {
                    finalTextColor = ColorParser.parseColorOrDefault(theme.textColor, finalTextColor);
                }

                if (StringUtils2.isNotEmpty(theme.borderColor)) {
                    // A theme border color that fails to parse falls back to the final text color.
                    filterBackgroundDrawable.setStroke(ScreenUtil2.dpToPxRounded(0.5f), ColorParser.parseColorOrDefault(theme.borderColor, finalTextColor));
                }

                if (StringUtils2.isNotEmpty(theme.text)) {
                    filterText = theme.text;
                }
            }

            filterTextView.setText(filterText);

            filterBackgroundDrawable.setCornerRadius(CIRCLE_SIZE);
            filterTextView.setBackground(filterBackgroundDrawable);

            filterTextView.setTextColor(finalTextColor);
        }
        filterTextView.setVisibility(showFilterView && showFilter && viewSwitcher.getCurrentView() != pocketTipTextView ? View.VISIBLE : GONE);
    }

    //判定是否展示立即领取按钮
    protected boolean showClaimBtn() {
        // True only for a red packet whose bound info has hasClaimed false. In that state the
        // button claims instead of filtering, and no filter exposure is sent.
        return isBannerRedPacket && geniusBarInfo != null && !geniusBarInfo.hasClaimed;
    }

    /**
     * Order matters: the parent's entries come first, then the red-packet fields, then utLogMap,
     * which overwrites matching keys. After that, is_banner, index, keyword and, when
     * userSmartRightInfo exists, rank_id are written last and overwrite anything before them.
     */
    @Override
    protected void addExtraUtMap(@NonNull Map<String, String> utMap) {
        super.addExtraUtMap(utMap);

        if (geniusBarInfo != null) {
            if (isBannerRedPacket) {
                utMap.put("hasPurchased", geniusBarInfo.hasClaimed ? "true" : "false");
                utMap.put("rightId", StringUtils2.nullToEmpty(geniusBarInfo.rightId));
                utMap.put("rightName", StringUtils2.nullToEmpty(geniusBarInfo.rightName));
                //1 放心用红包
                utMap.put("sendType", "1");
            }

            if (CollectionUtils2.isMapNotEmpty(geniusBarInfo.utLogMap)) {
                utMap.putAll(geniusBarInfo.utLogMap);
            }
        }
        utMap.put("is_banner", "0");//是否是运营位(banner)
        utMap.put("index", "999999");//列表索引
        utMap.put("keyword", SearchTrackUtils.resolveQuery(context, SearchGlobal.getInstance(context).getSubTrack()));
        if (userSmartRightInfo != null) {
            utMap.put("rank_id", userSmartRightInfo.rankId);
        }
    }

    /**
     * filter_clicked is "true" or "false" from the model, added only while the filter button is
     * enabled.
     */
    @Override
    protected void addFilterUtMap(@NonNull Map<String, String> utMap) {
        super.addFilterUtMap(utMap);

        if (geniusBarInfo != null && showFilter && geniusBarInfo.actionBtn != null) {
            utMap.put("filter_clicked", String.valueOf(geniusBarInfo.actionBtn.isFiltered));
        }
    }

    //曝光
    private void trackExpo() {
        // Subsidy theme sends no exposure here. The coupon exposure goes first. The filter
        // exposure then reuses the same map after addFilterUtMap adds filter_clicked, and it is
        // skipped while the claim button is showing.
        if (isSearchSubsidyTheme) {
            return;
        }

        Map<String, String> argMap = new HashMap<>(32);
        addExtraUtMap(argMap);
        UTTrackerUtil.trackExpo(
                "Exposure-Show_Coupon",
                argMap
                , new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                    @Override
                    public String getSpmc() {
                        return "Coupon";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(999999);
                    }
                });

        if (showFilter) {
            if (showClaimBtn()) {
                //待领取没有ut
                return;
            }
            addFilterUtMap(argMap);
            //筛选
            UTTrackerUtil.trackExpo(
                    "Exposure-Show_CouponFilter",
                    argMap
                    , new UTTrackerUtil.BaseSpmTrackable() {
                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "11834799";
                        }

                        @Override
                        public String getSpmc() {
                            return "CouponFilter";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(999999);
                        }
                    });
        }
    }

    private void trackFilterClick() {
        // Later writes win: coupon params (subsidy theme only) first, then the extra fields, then
        // filter_clicked.
        Map<String, String> params = new HashMap<>(32);

        if (isSearchSubsidyTheme) {
            addCouponParams(params);
        }

        addExtraUtMap(params);

        //筛选埋点
        addFilterUtMap(params);
        UTTrackerUtil.trackClick(
                "Button-Click_CouponFilter",
                params
                , new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                    @Override
                    public String getSpmc() {
                        return "CouponFilter";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(999999);
                    }
                });
    }
}
