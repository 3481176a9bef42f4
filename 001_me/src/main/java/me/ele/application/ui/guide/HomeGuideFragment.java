/*
 * Shows a three-page swipeable guide with a page indicator and a skip text, and closes the host
 * activity when the user skips or taps the start button on the last page. onFragmentViewCreated
 * builds the pager and its pages first, then the indicator. The pager's page listener keeps
 * currentPage, the indicator and the accessibility description in step. currentPage counts from 0
 * and feeds the 1-based page number sent with the skip, next and exposure tracking events.
 * Reaching the last page, skipping, or tapping start each write false under is_need_to_show_guide.
 */
package me.ele.application.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ut.SpmTail;
import me.ele.application.R;
import me.ele.application.ui.guide.adapter.GuideViewAdapter;
import me.ele.application.ui.guide.view.EleGuideIndicator;
import me.ele.application.ui.guide.view.EleGuidePageFragment;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;

public class HomeGuideFragment extends BaseFragment {

    public static final String TAG = "HomeGuideFragment";
    /**
     * Must equal the number of fragments added in setupViewPager, because the indicator is sized
     * from this value and onPageSelected treats PAGE_COUNT - 1 as the last page.
     */
    public static final int PAGE_COUNT = 3;

    public EleGuideIndicator indicator;
    public FrameLayout indicatorLayout;
    /**
     * Index of the selected pager page; it stays 0 until the first onPageSelected.
     */
    public int currentPage;
    /** 距离底部屏幕的9%. */
    public static final int INDICATOR_BOTTOM_MARGIN = (int) (DensityUtils.getScreenHeight() * 0.09);

    public static HomeGuideFragment newInstance() {
        return new HomeGuideFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_guide_fragment);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Setup needs the inflated view; without it nothing is wired, including the skip button.
        View root = getView();
        if (root == null) {
            return;
        }
        // The indicator field is set in setupIndicator after this call, but the pager listener
        // reads it only when a page is selected.
        setupViewPager(root);
        setupIndicator(root);
        ((TextView) root.findViewById(R.id.ele_guide_skip_text_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishHostActivity();
                Map<String, String> params = new HashMap<>();
                params.put("Version_id", AppUtils2.getVersionName(getContext()));
                // Adds 1 to give a 1-based page; for example, skipping on the second page sends
                // "2".
                SpmTracker.trackClick("Button-Click_NewGuideSkip", params, new SpmTail("NewGuideSkip", String.valueOf(currentPage + 1)));
                Hawk.put("is_need_to_show_guide", false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("Version_id", AppUtils2.getVersionName(getContext()));
        // Exposure is sent on every resume with the page shown at that moment, so coming back to
        // the fragment reports it again.
        SpmTracker.trackExposure("Exposure-Show_NewGuideSkip", params, new SpmTail("NewGuideSkip", String.valueOf(currentPage + 1)));
    }

    private void setupViewPager(@NonNull View root) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.ele_guide_viewpager);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GuideViewAdapter adapter = new GuideViewAdapter(getFragmentManager());
        EleGuidePageFragment page1 = EleGuidePageFragment.newInstance();
        page1.setImageUrl("ele_guide_image_1.png");
        page1.setHasNextButton(false);
        page1.setContentDescription(getResources().getString(R.string.ele_guide_page_1_content));
        // Positions are 1-based and follow the order of the fragments list below.
        page1.setPosition(1);
        EleGuidePageFragment page2 = EleGuidePageFragment.newInstance();
        page2.setImageUrl("ele_guide_image_2.png");
        page2.setHasNextButton(false);
        page2.setContentDescription(getResources().getString(R.string.ele_guide_page_2_content));
        page2.setPosition(2);
        EleGuidePageFragment page4 = EleGuidePageFragment.newInstance();
        page4.setImageUrl("ele_guide_image_3.png");
        // Only the last page gets a button; it is labelled with the start string and closes the
        // guide.
        page4.setHasNextButton(true);
        page4.setContentDescription(getResources().getString(R.string.ele_guide_page_4_content));
        page4.setPosition(3);
        page4.setButtonText(getResources().getString(R.string.ele_guide_start));
        page4.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishHostActivity();
                Map<String, String> params = new HashMap<>();
                params.put("Version_id", AppUtils2.getVersionName(getContext()));
                // The tapped view is passed to tracking; because the button sits on the last page,
                // the tail is normally "3".
                SpmTracker.trackViewClick(view, "Button-Click_NewGuideNext", params, new SpmTail("NewGuideNext", String.valueOf(currentPage + 1)));
                Hawk.put("is_need_to_show_guide", false);
            }
        });
        // List order sets the pager order, and the list size must match PAGE_COUNT.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(page1);
        fragments.add(page2);
        fragments.add(page4);
        adapter.setFragments(fragments);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                indicator.setCurrentIndex(position);
                // Reaching the last page marks the guide as seen even if start is never tapped.
                if (position == PAGE_COUNT - 1) {
                    Hawk.put("is_need_to_show_guide", false);
                    indicatorLayout.setContentDescription(getResources().getString(R.string.ele_guide_last_page_content));
                } else {
                    // The format string is filled with a 1-based number; for example, position 1
                    // gives 2.
                    indicatorLayout.setContentDescription(String.format(getResources().getString(R.string.ele_guide_page_content), (position + 1)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupIndicator(@NonNull View root) {
        indicator = (EleGuideIndicator) root.findViewById(R.id.ele_guide_indicator);
        indicator.setIndicatorCount(PAGE_COUNT);
        // Index 0 matches the pager's initial page before any selection event.
        indicator.setCurrentIndex(0);
        indicatorLayout = (FrameLayout) root.findViewById(R.id.ele_guide_indicator_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // Applies the static 9% margin computed at class load.
        params.bottomMargin = INDICATOR_BOTTOM_MARGIN;
        indicatorLayout.setLayoutParams(params);
    }

    private void finishHostActivity() {
        Activity activity = getActivity();
        // Skips finish when the activity is already finishing or destroyed; the Hawk flag is left
        // to the callers.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    @Override
    public String getSpmb() {
        // Same spmb and page name as ELeGuideActivity.
        return "14476022";
    }

    @Override
    public String getPageName() {
        return "Page_HomePreview";
    }
}
