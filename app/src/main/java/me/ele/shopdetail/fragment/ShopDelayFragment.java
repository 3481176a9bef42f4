/*
 * Hosts a page fragment inside a tab and waits to create it until the tab is resumed and shown to
 * the user. Both onResume and setUserVisibleHint call tryLoad. tryLoad adds one child page into
 * fl_comment, guarded by the loaded flag and by a tag lookup in the child fragment manager. An A/B
 * switch picks which page class is added, and the player setup runs right after that add.
 */
package me.ele.shopdetail.fragment;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.ele.R;
import me.ele.android.wm_framework.SinglePageFragment;
import me.ele.base.utils.AbTestHelper;
import me.ele.wm.utils.WmMonitorUtils;

public class ShopDelayFragment extends Fragment {

    /**
     * Set only after the child page has actually been added, so later resumes or visibility
     * changes do not add it again.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_rat, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLoad();
        }
    }

    private void tryLoad() {
        if (loaded) return;
        // setUserVisibleHint can be called before the fragment is attached, so isAdded stops the
        // child manager from being used too early, and loaded stays false until an add really
        // happens.
        if (isAdded() && isVisible() && getUserVisibleHint()) {
            addPageFragment();
            loaded = true;
        }
    }

    private void addPageFragment() {
        FragmentManager fm = getChildFragmentManager();
        String tag = "SinglePageFragment";
        // A new instance starts with loaded false, so this tag check is what prevents a second
        // copy when the child manager already holds one.
        if(fm.findFragmentByTag(tag)==null) {
            FragmentTransaction ft = fm.beginTransaction();
            SinglePageFragment fragment;
            if (AbTestHelper.isTargetValueNew("shopFragmentErrorPage", "enable", "0", "1")) {
                fragment = new ShopSingleFragment();
            } else {
                fragment = new SinglePageFragment();
            }
            fragment.setArguments(getArguments());
            ft.add(R.id.fl_comment, fragment, tag);
            // Allowing state loss lets the add go through even after state was saved, but the
            // added child may then be missing after a restore.
            ft.commitAllowingStateLoss();
            initPlayer();
        }
    }

    private void initPlayer() {
        try {
            WVUCWebView.initUCPlayer();
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("initPlayer", e);
        }
    }
}
