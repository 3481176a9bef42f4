/*
 * Hosts the shop rating tab and creates its content lazily. The LMagex-based rating fragment goes
 * into fl_comment only once this fragment is added, visible and flagged as visible to the user.
 * Both onResume and setUserVisibleHint call tryLoad. The loaded flag and a tag lookup keep the
 * child from being added twice. This fragment's own arguments are handed to the child as its
 * arguments.
 */
package me.ele.shopdetail.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.ele.R;

/**
 * 评价页面Fragment
 */

public class ShopRateFragment extends Fragment {

    /**
     * Stays false until the child has been added; an instance created again after recreation
     * starts false and relies on the tag check instead.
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
        // isAdded guards against a visibility hint that arrives before attachment, when the child
        // fragment manager cannot be used yet.
        if (isAdded() && isVisible() && getUserVisibleHint()) {
            addLMagexFragment();
            loaded = true;
        }
    }

    private void addLMagexFragment() {
        FragmentManager fm = getChildFragmentManager();
        String tag = "ShopRateLMagexFragment";
        // Skips the add when a child with this tag is already present, such as one restored by the
        // child fragment manager.
        if(fm.findFragmentByTag(tag)==null) {
            FragmentTransaction ft = fm.beginTransaction();
            ShopRateLMagexFragment fragment = new ShopRateLMagexFragment();
            fragment.setArguments(getArguments());
            ft.add(R.id.fl_comment, fragment, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
