/*
 * Shows a two-page follow/fans screen for the user id taken from the launch extras. The adapter
 * creates one fragment per page and hands each the same TabTextListener. The fragments report
 * counts through it, and the listener keeps running totals, rewrites the shared title list, posts
 * an OnRelationChangedEvent and refreshes the adapter so the TabLayout shows the new titles. Tabs
 * are turned into custom views on layout changes and restyled on selection, and each page switch
 * sends a tracking click tagged guest or master.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.LoadingPagerAdapter;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.widget.LoadingViewPager;
import me.ele.ExtraKey;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route(value = {":S{havana_id_string}", ":S{havana_id}", ":S{select}"})
@RouterAlias("eleme://delicious_fans_follow")
public class RelationshipActivity extends BaseActionBarActivity {

    private static final String TAG = RelationshipActivity.class.getSimpleName();

    // The same list object is passed to the adapter, so changeTabText's edits are what
    // getPageTitle returns. Index 0 is the follow tab and index 1 the fans tab.
    private ArrayList<String> mTitles = new ArrayList<>();
    private RelationshipPagerAdapter mPagerAdapter;
    private TabTextListener mListener;
    private LoadingViewPager vPager;
    private Handler mHandler = new Handler();
    private TabLayout vTab;

    @Inject
    @ExtraKey(value = "havana_id_string")
    protected String mHavanaIdString;

    @Inject
    @ExtraKey(value = "havana_id")
    protected String mHavanaId;

    // A value of "1" opens the fans page; anything else, including null, opens the follow page.
    @Inject
    @ExtraKey(value = "select")
    protected String mType;

    // counts of 10000 and more are shown as "x.yw"
    private String parseCount(int count) {
        // For example, 9999 comes back unchanged as "9999", and 12345 gives 1 before the dot and
        // 2345 / 1000 = 2 after it, so "1.2w".
        if (count < 10000) {
            return "" + count;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(count / 10000);
        builder.append(".");
        int mod = count % 10000;
        if (mod < 1000) {
            builder.append("1");
        } else {
            builder.append(mod / 1000);
        }
        builder.append("w");
        return builder.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(getWindow(), true);

        setContentView(R.layout.activity_realtionship);
        vTab = findViewById(R.id.tab);
        vPager = findViewById(R.id.pager);
        // A limit equal to the page count keeps both fragments alive, so both can keep reporting
        // counts and isMainStatus can query either one.
        vPager.setOffscreenPageLimit(RelationshipPagerAdapter.PAGER_COUNT);

        mTitles.add("关注");
        mTitles.add("粉丝");

        // Holds the totals between calls. An absolute report replaces both counts, and an
        // incremental one adds its deltas to the last totals. For example, 10 follows plus an
        // increment of -1 gives 9.
        mListener = new TabTextListener() {

            private int mFollowCount;
            private int mFanCount;

            @Override
            public void notifyTabTextChange(int followCount, int fanCount) {
                mFollowCount = followCount;
                mFanCount = fanCount;
                changeTabText(mFollowCount, mFanCount);
            }

            @Override
            public void notifyTabTextIncrementalChange(int followsIncrement, int fansIncrement) {
                mFollowCount += followsIncrement;
                mFanCount += fansIncrement;
                changeTabText(mFollowCount, mFanCount);
            }
        };

        // havana_id is preferred; havana_id_string is used only when havana_id is null or empty.
        mHavanaId = !TextUtils.isEmpty(mHavanaId) ? mHavanaId : mHavanaIdString;
        mPagerAdapter = RelationshipPagerAdapter.newInstance(getSupportFragmentManager(),
                mHavanaId, mTitles, mListener);
        vPager.setAdapter(mPagerAdapter);
        // Must come after setAdapter, because clear only empties the FragmentManager when the
        // pager already has an adapter.
        mPagerAdapter.clear(vPager);

        // create both pages up front
        mPagerAdapter.getItem(0);
        mPagerAdapter.getItem(1);

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exposure data is refreshed before the click is tracked, so the page switch
                // counts as a new exposure.
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
                HashMap<String, String> map = new HashMap<>();
                // visit_type is "master" when either page's fragment reports isMaster, and "guest"
                // otherwise. select records page 0 or 1.
                if (!mPagerAdapter.isMainStatus()) {
                    map.put("visit_type", "guest");
                } else {
                    map.put("visit_type", "master");
                }
                if (position == 0)
                    map.put("select", "0");
                else
                    map.put("select", "1");

                UTTrackerUtil.trackClick("a13.b19845.c50485.d104059", map,
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "c50485";
                            }

                            @Override
                            public String getSpmd() {
                                return "d104059";
                            }
                        });
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tabs are built from getPageTitle, so they start with the plain titles until counts
        // arrive. The starting page is chosen only after the tabs are linked.
        vTab.setupWithViewPager(vPager);
        if ("1".equals(mType)) {
            vPager.setCurrentItem(1);
        } else {
            vPager.setCurrentItem(0);
        }
        // TabLayout rebuilds its tabs when a linked adapter's data changes, and the new tabs have
        // no custom view. Running on every layout change lets useCustomTabLayout convert them
        // again.
        vTab.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                useCustomTabLayout((TabLayout) v);
            }
        });
        vTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelectedState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabSelectedState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The action bar toolbar is hidden and replaced by the layout's own back view, which just
        // finishes the activity.
        getToolbar().setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Posts the totals, then rewrites both titles. For example, 12345 follows gives the follow
    // label followed by "1.2w". notifyDataSetChanged then makes the linked TabLayout rebuild its
    // tabs with the new titles.
    private void changeTabText(int mFollowCount, int mFanCount) {
        EventBus2.getInstance().post(new OnRelationChangedEvent(mFollowCount,mFanCount));
        mTitles.set(0, "关注 " + parseCount(mFollowCount));
        mTitles.set(1, "粉丝 " + parseCount(mFanCount));
        Log.d(TAG, "关注：" + mFollowCount + ", 粉丝：" + mFanCount + ", vTab's size = " + vTab.getTabCount());
        mPagerAdapter.notifyDataSetChanged();
    }


    // Stops at the first tab that already has a custom view, on the assumption that all tabs were
    // converted together. Otherwise each tab keeps its text inside the tab_item layout and is
    // styled to match the currently selected position.
    private void useCustomTabLayout(TabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getCustomView() != null) {
                Log.d(TAG, "Tab layout is custom view, need not to init.");
                return;
            }
            CharSequence title = tab.getText();
            tab.setCustomView(R.layout.tab_item);
            ((TextView) tab.getCustomView().findViewById(R.id.tab_item_text)).setText(title);
            changeTabSelectedState(tab, i == tabLayout.getSelectedTabPosition());
        }
    }


    private void changeTabSelectedState(TabLayout.Tab tab, boolean selected) {
        // A missing tab, or a tab not yet given a custom view, is left as it is.
        if (tab == null) {
            return;
        }

        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView textView = customView.findViewById(R.id.tab_item_text);
        View indicatorView = customView.findViewById(R.id.tab_item_indicator);

        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.colorTabItemTextSelected));
            TextPaint textPaint = textView.getPaint();
            textPaint.setFakeBoldText(true);
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(getResources().getColor(R.color.colorTabItemTextUnselected));
            TextPaint textPaint = textView.getPaint();
            textPaint.setFakeBoldText(false);
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab text does not
            // shift between states.
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }


    // Builds the two pages and keeps references to the fragments it creates, so that isMainStatus
    // can ask them whether the viewed profile is the user's own.
    public static class RelationshipPagerAdapter extends LoadingPagerAdapter {

        private FragmentManager fragmentManager;

        private ArrayList<String> mTitles;

        private String targetHavanaIdString;

        private FollowFragment followFragment = null;

        private FansFragment fansFragment = null;

        private TabTextListener mListener;

        public static RelationshipPagerAdapter newInstance(FragmentManager fm, String
                targetHavanaIdString, ArrayList<String> titles, TabTextListener listener) {
            return new RelationshipPagerAdapter(fm, targetHavanaIdString, titles, listener);
        }

        private RelationshipPagerAdapter(FragmentManager fm, String targetHavanaIdString,
                ArrayList<String> titles, TabTextListener listener) {
            super(fm);
            this.fragmentManager = fm;
            this.targetHavanaIdString = targetHavanaIdString;
            this.mTitles = titles;
            this.mListener = listener;
        }

        @Override
        public LoadingPagerFragment createFragment(int i) {
            // Both pages get the shared listener and the target id. The default branch returns a
            // new follow fragment that is not stored; getCount limits positions to 0 and 1.
            switch (i) {
                case 0:
                    followFragment = FollowFragment.newInstance().setmTabTextListener(mListener).
                            setTargetHavanaIdString(targetHavanaIdString);
                    return followFragment;
                case 1:
                    fansFragment = FansFragment.newInstance().setTabTextListener(mListener).
                            setTargetHavanaIdString(targetHavanaIdString);
                    return fansFragment;
                default:
                    return FollowFragment.newInstance().setmTabTextListener(mListener).
                            setTargetHavanaIdString(targetHavanaIdString);
            }
        }

        @Override
        public int getCount() {
            return PAGER_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from the list the activity edits, so they reflect the latest counts.
            // Positions other than 0 and 1 get an empty title.
            switch (position) {
                case 0: {
                    Log.d(TAG, "Position 0 = " + mTitles.get(0));
                    return mTitles.get(0);
                }
                case 1: {
                    Log.d(TAG, "Position 1 = " + mTitles.get(1));
                    return mTitles.get(1);
                }
                default: {
                    return "";
                }
            }
        }

        /**
         * Also used by the activity as the pager's offscreen page limit.
         */
        public static final int PAGER_COUNT = 2;

        /**
         * A fragment that has not been created yet is null. The exception this throws is
         * swallowed, so the other fragment is checked next, and false is returned only when
         * neither reports master.
         */
        public boolean isMainStatus() {
            try {
                if (followFragment.isMaster()) {
                    return true;
                }
            } catch (Throwable ignored) {
            }

            try {
                if (fansFragment.isMaster()) {
                    return true;
                }
            } catch (Throwable ignored) {
            }

            return false;
        }

        /**
         * clearFragments runs first in every case. The FragmentManager's lists are emptied only
         * when a pager with an adapter is passed in.
         */
        public void clear(ViewPager viewPager) {
            clearFragments();
            if (viewPager != null && viewPager.getAdapter() != null) {
                Class<?> k = fragmentManager.getClass();
                // empty the FragmentManager's added and active fragment lists through reflection
                try {
                    // The fields are looked up on the manager's runtime class. If a field is
                    // missing or has another type, the exception is printed and the remaining
                    // steps are skipped.
                    Field mFirstField = k.getDeclaredField("mAdded");
                    mFirstField.setAccessible(true);
                    ArrayList<Fragment> mFirstArrayList = (ArrayList<Fragment>) mFirstField.get
                            (fragmentManager);
                    mFirstArrayList.clear();

                    Field mSecondField = k.getDeclaredField("mActive");
                    mSecondField.setAccessible(true);
                    SparseArray<Fragment> mSecondSparseArray = (SparseArray<Fragment>)
                            mSecondField.get(fragmentManager);
                    mSecondSparseArray.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    // Carries absolute follow and fan totals, posted through EventBus2 every time the tab titles
    // change.
    public static class OnRelationChangedEvent {
        public int followsCount;
        public int fansCount;

        public OnRelationChangedEvent(int followsCount, int fansCount) {
            this.followsCount = followsCount;
            this.fansCount = fansCount;
        }
    }

    // Implemented by the activity and called by the page fragments. The first method reports
    // absolute counts; the second reports changes that are added to the last totals.
    public interface TabTextListener {
        void notifyTabTextChange(int followCount, int fanCount);

        void notifyTabTextIncrementalChange(int followsIncrement, int fansIncrement);
    }

}
