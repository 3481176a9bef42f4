/*
 * Backs a LoadingViewPager with fragments that load their content only when their page settles.
 * getItem hands out cached LoadingPagerFragment instances. When the list has none at a position,
 * it creates one through the subclass's createFragment. onPageSettled, called by the pager,
 * fetches that page's fragment and presents it once. saveState keeps only fragment tags, and
 * restoreState looks those tags up in the FragmentManager to refill the list before the superclass
 * restores its own state.
 */
package me.ele.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.widget.LoadingViewPager;

/***
 * LoadingPagerAdapter
 * 加载过程中 会依次加载LoadingPager
 *
 */

public abstract class LoadingPagerAdapter extends FragmentPagerAdapter implements LoadingViewPager.PageSettledListener {
    /**
     * Cache read by position in getItem, appended to by getItem and restoreState, and emptied by
     * clearFragments.
     */
    private List<LoadingPagerFragment> fragments = new ArrayList<>();

    private FragmentManager fragmentManager;

    public LoadingPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /***
     * 只保存Fragment的tag, 恢复时通过tag重新查找Fragment
     *
     */

    @Override
    public Parcelable saveState() {
        List<String> tags = new ArrayList<>();
        for (ContentLoadingFragment fragment : fragments) {
            // Fragments with a null or empty tag are skipped, since findFragmentByTag could not
            // locate them again on restore.
            if (TextUtils.isEmpty(fragment.getTag())) {
                continue;
            }
            tags.add(fragment.getTag());
        }
        return new PagerState(tags);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        PagerState pagerState = (PagerState) state;
        if (state == null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }

        if (pagerState.getTags() != null) {
            for (String tag : pagerState.getTags()) {
                // Tags whose fragment the manager no longer holds are dropped, so the list can
                // come back shorter than it was saved.
                LoadingPagerFragment fragment = (LoadingPagerFragment) fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }
        super.restoreState(pagerState.getSuperState(), loader);
    }

    @Override
    public final Fragment getItem(int position) {
        // A position past the end of the cache, e.g. 3 with two cached fragments, falls through to
        // createFragment, and the new fragment is appended to the list.
        LoadingPagerFragment fragment = position < fragments.size() ? fragments.get(position) : null;
        if (fragment == null) {
            fragment = createFragment(position);
            fragments.add(fragment);
        }
        return fragment;
    }

    public abstract LoadingPagerFragment createFragment(int position);

    public void clearFragments() {
        if (this.fragments != null) {
            this.fragments.clear();
        }
    }

    /**
     * 用LoadingPagerAdapter的时候 会依次加载LoadingPager
     *
     */
    @Override
    public void onPageSettled(int position) {
        // getItem creates the fragment if it is not cached yet, and the presented flag keeps a
        // repeated settle on the same page, e.g. swiping away and back, from loading twice.
        LoadingPagerFragment fragment = (LoadingPagerFragment) getItem(position);
        if (!fragment.isPresented()) {
            fragment.present();
        }
    }

    /**
     * Parcelable holder of the saved tags. The Parcel constructor must read in the same order
     * writeToParcel writes: superclass state first, then the tag list.
     */
    public static class PagerState extends View.BaseSavedState {

        private List<String> tags = new ArrayList<>();

        public static final Parcelable.Creator<PagerState> CREATOR = new Parcelable.Creator<PagerState>() {
            public PagerState createFromParcel(Parcel in) {
                return new PagerState(in);
            }

            public PagerState[] newArray(int size) {
                return new PagerState[size];
            }
        };

        private PagerState(Parcel in) {
            super(in);

            in.readStringList(tags);
        }

        public PagerState(List<String> tags) {
            super(EMPTY_STATE);
            this.tags = tags;
        }

        public List<String> getTags() {
            return tags;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeStringList(tags);
        }
    }
}
