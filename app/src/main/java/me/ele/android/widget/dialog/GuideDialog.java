/*
 * Shows a bottom-anchored, paged guide whose step count and texts depend on the device brand,
 * which is read from Build.BRAND at construction and checked again when views are bound. The
 * constructor fills guidePages, stepTitles and stepDetails, and onCreate then binds the layout,
 * wires the ViewPager and buttons, and draws the first page. Each page change, from a swipe or an
 * arrow or add-button click, goes through onPageSelected, which stores currentPage and refreshes
 * indicators and texts. The add button advances until the last page, where it notifies the finish
 * listener and dismisses. Analytics calls are wrapped so their failures are only logged.
 */
package me.ele.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTTrackerUtil;

/**
 * 按手机品牌展示的引导对话框
 */
public class GuideDialog extends Dialog {


    /**
     * Brand markers are matched as substrings of the lowercased device brand; the track constants
     * are handed to the analytics callbacks below as page, event and spm values.
     */
    private static final String defaultGuideText = "";
    private static final String brandMarkerOne = "";
    private static final String brandMarkerTwo = "";
    private static final String brandMarkerThree = "";
    private static final String spmAKey = "";
    private static final String trackPageName = "";
    private static final String trackEventName = "";
    private static final String trackSpmKey = "";

    /**
     * 第一类品牌的引导
     */
    private static final String[] firstBrandTexts = {
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
    };

    /**
     * 第二类品牌的引导
     */
    private static final String[] secondBrandTexts = {
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
            defaultGuideText,
    };

    // 引导页标题
    private String[] stepTitles;
    // 引导页详细内容
    private String[] stepDetails;


    /**
     * Callbacks for the guide's outcome; onFinish is invoked from onAddClick on the last page, and
     * the close button dismisses without calling either method.
     */
    public interface GuideFinishListener {
        void onFinish();

        void onSkip();
    }

    private ViewPager viewPager;

    private TextView stepTitleView;  // 步骤标题 (tv_step_title)
    private TextView detailsView;    // 详细内容 (tv_details)
    private TextView addButton;
    private ImageView closeButton;
    private ImageView arrowLeftView;
    private ImageView arrowRightView;

    // 指示器
    private View indicator1, indicator2, indicator3, indicator4, indicator5;
    /**
     * Indicator views in on-screen order; the index in this list is what updateIndicators compares
     * against the highlight index.
     */
    private List<View> indicatorViews;

    private GuidePagerAdapter pagerAdapter;
    /**
     * Holds one entry per page; its size decides the page count, the last-page checks and the
     * indicator mapping.
     */
    private List<String> guidePages;
    /**
     * Written only by the page-change listener, so the click handlers read the position the
     * ViewPager last reported.
     */
    private int currentPage = 0;
    /**
     * May stay null; onAddClick checks for null before calling it.
     */
    private GuideFinishListener finishListener;

    /**
     * initGuide runs here rather than in onCreate so the page list and texts exist before any view
     * code reads them.
     */
    public GuideDialog(@NonNull Context context, int themeResId, String brandName) {
        super(context, themeResId);
        initGuide(brandName);
    }

    /**
     * Same as the themed constructor but uses the dialog's own GuideDialogStyle theme.
     */
    public GuideDialog(@NonNull Context context, String brandName) {
        super(context, R.style.GuideDialogStyle);
        initGuide(brandName);
    }

    /**
     * Picks a text set from the device brand; the brandName argument is not read. A brand matching
     * any of the three markers gets the six-entry first set, and every other brand gets the
     * five-entry second set, with titles and details loaded to match the page count.
     */
    private void initGuide(String brand) {
        // Lowercased so the substring checks do not depend on how the vendor capitalizes its
        // brand.
        String manufacturerBrand = android.os.Build.BRAND.toLowerCase();
        LogUtil2.verbose("", "" + manufacturerBrand);

        guidePages = new ArrayList<>();

        if (isTargetBrand(manufacturerBrand)) {
            LogUtil2.verbose("", "");
            for (String text : firstBrandTexts) {
                guidePages.add(text);
            }
            loadFirstBrandTexts();
        } else if (isOtherBrand(manufacturerBrand)) {
            LogUtil2.verbose("", "");
            for (String text : secondBrandTexts) {
                guidePages.add(text);
            }
            loadSecondBrandTexts();
        } else {
            LogUtil2.verbose("", "" + manufacturerBrand);
            for (String text : secondBrandTexts) {
                guidePages.add(text);
            }
            loadSecondBrandTexts();
        }
    }

    /**
     * True when the brand contains any one of the three markers; bindViews uses the same test to
     * fix the details view to two lines.
     */
    private boolean isTargetBrand(String manufacturerBrand) {
        return manufacturerBrand.contains(brandMarkerOne)
                || manufacturerBrand.contains(brandMarkerTwo)
                || manufacturerBrand.contains(brandMarkerThree);
    }

    /**
     * Only tests markers two and three.
     */
    private boolean isOtherBrand(String manufacturerBrand) {
        return manufacturerBrand.contains(brandMarkerThree)
                || manufacturerBrand.contains(brandMarkerTwo);
    }

    /**
     * Six titles and six details, index-aligned with the six pages of firstBrandTexts.
     */
    private void loadFirstBrandTexts() {
        stepTitles = new String[]{
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
        };

        stepDetails = new String[]{
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
        };
    }

    /**
     * Five titles and five details, index-aligned with the five pages of secondBrandTexts.
     */
    private void loadSecondBrandTexts() {
        stepTitles = new String[]{
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText
        };

        stepDetails = new String[]{
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
                defaultGuideText,
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, because findViewById returns null until
        // the layout is inflated.
        setContentView(R.layout.appwidget_guide_layout);

        // Transparent background lets the layout's own shape show; bottom gravity with full width
        // and wrapped height makes the dialog a sheet along the bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            applyWindowStyle(window);
        }

        // Order matters: views must be bound before the pager and listeners use them, and the
        // adapter must exist before pages can be selected.
        bindViews();
        setupViewPager();
        setupClickListeners();
        // The page-change listener only reacts to changes, so the first page's indicator and texts
        // are set by hand here.
        updateIndicators(0);
        updateTexts(0);
        trackShown();
        trackExposure();
        // The add button's exposure is reported once on open and again whenever the last page is
        // selected.
        trackViewExposure(addButton, trackEventName);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.vp_guide_detail);
        stepTitleView = findViewById(R.id.tv_step_title);
        detailsView = findViewById(R.id.tv_details);
        addButton = findViewById(R.id.tv_add_button);
        closeButton = findViewById(R.id.iv_close);
        arrowLeftView = findViewById(R.id.iv_arrow_left);
        arrowRightView = findViewById(R.id.iv_arrow_right);

        indicator1 = findViewById(R.id.indicator_1);
        indicator2 = findViewById(R.id.indicator_2);
        indicator3 = findViewById(R.id.indicator_3);
        indicator4 = findViewById(R.id.indicator_4);
        indicator5 = findViewById(R.id.indicator_5);

        // Exactly five indicators exist, so six-page guides are mapped onto them in
        // updateIndicators.
        indicatorViews = new ArrayList<>();
        indicatorViews.add(indicator1);
        indicatorViews.add(indicator2);
        indicatorViews.add(indicator3);
        indicatorViews.add(indicator4);
        indicatorViews.add(indicator5);


        // Repeats the brand test from initGuide; both read Build.BRAND, so the two-line layout
        // applies exactly when the six-page set was loaded.
        String manufacturerBrand = android.os.Build.BRAND.toLowerCase();
        if (isTargetBrand(manufacturerBrand)) {
            // 设置详情TextView固定2行
            detailsView.setLines(2);
            detailsView.setMaxLines(2);
            detailsView.setMinLines(2);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new GuidePagerAdapter(getContext(), guidePages);
        viewPager.setAdapter(pagerAdapter);

        // Central update point: arrow and add-button clicks only call setCurrentItem, and this
        // callback then updates currentPage, indicators and texts.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators(position);
                updateTexts(position);
                // Reaching the last page is when the add button switches to its finishing role, so
                // its exposure is reported again.
                if (position == guidePages.size() - 1) {
                    trackViewExposure(addButton, trackEventName);
                }
            }
        });
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        arrowLeftView.setOnClickListener(this::onPrevClick);
        arrowRightView.setOnClickListener(this::onNextClick);
        addButton.setOnClickListener(this::onAddClick);
    }


    /**
     * Dismisses without notifying finishListener.
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Bounds check keeps the request within the first page.
     */
    private void onPrevClick(View v) {
        if (currentPage > 0) {
            viewPager.setCurrentItem(currentPage - 1, true);
        }
    }

    /**
     * Bounds check against the last index, guidePages.size() - 1.
     */
    private void onNextClick(View v) {
        if (currentPage < guidePages.size() - 1) {
            viewPager.setCurrentItem(currentPage + 1, true);
        }
    }

    /**
     * Both branches record the click with trackSpmKey first; only the last page triggers onFinish
     * and dismissal, and a null listener is skipped while the dialog still closes.
     */
    private void onAddClick(View v) {
        if (currentPage < guidePages.size() - 1) {
            trackClick(v, trackSpmKey);
            viewPager.setCurrentItem(currentPage + 1, true);
        } else {
            trackClick(v, trackSpmKey);
            if (finishListener != null) {
                finishListener.onFinish();
            }
            dismiss();
        }
    }

    /**
     * 更新指示器
     */
    private void updateIndicators(int position) {
        // Highlight index equals the page position unless there are more pages than indicators, in
        // which case pages are scaled onto the indicators. With 6 pages and 5 indicators: position
        // 1 gives 1/6*5 = 0.83, so 0; position 3 gives 2.5, so 2; position 5 gives 4.17, so 4. The
        // min keeps the result at most 4, and positions 0 and 1 share the first indicator.
        int totalPages = indicatorViews.size();
        int actualPages = guidePages.size();

        int currentHighlightIndex = position;
        if (actualPages > totalPages) {
            currentHighlightIndex = Math.min((int) ((float) position / actualPages * totalPages), totalPages - 1);
        }

        // Every indicator is reset on each call, so only one is wide and selected at a time.
        for (int i = 0; i < indicatorViews.size(); i++) {
            View indicator = indicatorViews.get(i);
            ViewGroup.LayoutParams params = indicator.getLayoutParams();

            if (i == currentHighlightIndex) {
                // 当前页指示器设置为选中样式：宽15dp
                params.width = dpToPx(15);
                indicator.setBackgroundResource(R.drawable.guide_indicator_selected_long);
            } else {
                // 非当前页指示器设置为普通样式：宽6dp
                params.width = dpToPx(6);
                indicator.setBackgroundResource(R.drawable.guide_indicator_normal);
            }

            // Reassigning the layout params is what makes the changed width take effect.
            indicator.setLayoutParams(params);
        }
    }

    /**
     * Rounds dp times screen density; at density 2.75, 15 dp becomes 41 px and 6 dp becomes 17 px
     * (16.5 rounded up).
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }


    /**
     * The length checks skip title or detail updates for an index past the arrays, which keep
     * their previous text; the loaded arrays have the same length as the page list.
     */
    private void updateTexts(int pageIndex) {
        if (pageIndex < stepTitles.length) {
            stepTitleView.setText(stepTitles[pageIndex]);
        }

        if (pageIndex < stepDetails.length) {
            String detailText = stepDetails[pageIndex];
            SpannableString spannableString = new SpannableString(detailText);

            // 查找起止标记并为其间文本着色
            int startIndex = 0;
            // Each pass colors one marked range, from the opening marker through the closing
            // marker inclusive (end index closeIndex + 1, exclusive), then resumes after it; an
            // unmatched opening marker ends the loop and leaves the rest uncolored.
            while (startIndex < detailText.length()) {
                int openIndex = detailText.indexOf("", startIndex);
                if (openIndex == -1) break;

                int closeIndex = detailText.indexOf("", openIndex);
                if (closeIndex == -1) break;

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
                spannableString.setSpan(colorSpan, openIndex, closeIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 更新开始位置继续查找
                startIndex = closeIndex + 1;
            }

            // Set even when no markers were found, giving the plain detail text.
            detailsView.setText(spannableString);
        }

        // 更新添加按钮文字
        if (pageIndex == guidePages.size() - 1) {
            // The last page shows a different button label from the other pages.
            addButton.setText("");
        } else {
            addButton.setText("");
        }
    }

    /**
     * 更新箭头显示状态
     */
    private void updateArrows(int position) {
        // 第一页隐藏左箭头
        arrowLeftView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 最后一页隐藏右箭头
        arrowRightView.setVisibility(position == guidePages.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * On API 21+ the window draws its own system-bar backgrounds with translucent flags cleared,
     * which setStatusBarColor and setNavigationBarColor need before their transparent colors
     * apply.
     */
    private void applyWindowStyle(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            int addFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            int clearFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

            window.addFlags(addFlags);
            window.clearFlags(clearFlags);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // On API 19+ these flags lay the content out behind the status and navigation bars while
        // keeping the insets stable.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * Call before the user reaches the last page; onAddClick reads the field at click time.
     */
    public void setFinishListener(GuideFinishListener listener) {
        this.finishListener = listener;
    }

    // ===================== 埋点相关 =====================

    /**
     * 弹窗展示埋点
     */
    private void trackShown() {
        // Logs a custom event for the dialog being shown; any exception is caught and logged so
        // tracking cannot stop onCreate.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("", "");
            params.put("", "");
            UTTrackerUtil.customAdvance(trackPageName, trackEventName, params);
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

    /**
     * 弹窗曝光埋点
     */
    private void trackExposure() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("", "");
            // Dialog-level exposure keyed by trackSpmKey; only spm-a comes from a constant, and
            // the other spm segments are fixed literals.
            UTTrackerUtil.trackExpo(trackSpmKey, params, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return spmAKey;
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "";
                }

                @Override
                public String getSpmd() {
                    return "";
                }
            });
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

    /**
     * 按钮点击埋点
     *
     * @param view 点击的View
     */
    private void trackClick(View view, String spmd) {
        // The spmd argument becomes the spm-d segment, so each caller chooses the click's spm
        // position.
        try {
            UTTrackerUtil.trackClick(view, trackEventName, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return spmAKey;
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "";
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        } catch (Exception e) {
            Log.e("", "" + spmd, e);
        }
    }

    /**
     * 按钮曝光埋点
     *
     * @param view 曝光的View
     */
    private void trackViewExposure(View view, String spmd) {
        try {
            // Reports an exposure under trackEventName and trackSpmKey with no extra params; the
            // spmd argument is returned as spm-d.
            UTTrackerUtil.trackExpo(trackEventName, trackSpmKey, null, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return spmAKey;
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "";
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        } catch (Exception e) {
            Log.e("", "" + spmd, e);
        }
    }

    /**
     * 公共按钮点击埋点
     *
     * @param buttonName 按钮名称
     */
    public static void trackCustomClick(String buttonName) {
        // Static, so code without a dialog instance can report a button click under this dialog's
        // page and event names.
        try {
            Map<String, String> params = new HashMap<>();
            // A null buttonName is replaced so the params map never holds a null value.
            params.put("", buttonName != null ? buttonName : "");
            UTTrackerUtil.trackClick(trackPageName, trackEventName, params, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return spmAKey;
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "";
                }

                @Override
                public String getSpmd() {
                    return "";
                }
            });
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

}
