/*
 * Installs the fragment's toolbar as the host activity's support action bar once the view exists,
 * tints its title and navigation icon gray, and lets callers slide it off screen and back. Both
 * references are set in onViewCreated, so the getters return null and the hide and show calls fail
 * before then.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.taobao.taopai.business.image.util.Utils;

import me.ele.R;

public abstract class ActionBarFragment extends BaseFragment {

    private Toolbar mToolbar;
    private ActionBar mActionBar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
    }

    /**
     * Precondition: the subclass layout holds a Toolbar under getToolbarResId() and the host is an
     * AppCompatActivity. The icon is tinted after home-as-up is enabled so the up arrow is
     * covered.
     */
    private void setupActionBar(View view) {
        mToolbar = view.findViewById(getToolbarResId());
        mToolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(mToolbar);
        mActionBar = appCompatActivity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        ViewCompat.setElevation(mToolbar, 2);
        Drawable drawable = mToolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ActionBar getActionBar() {
        return mActionBar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public int getToolbarResId() {
        return R.id.toolbar;
    }

    /**
     * Shifts up by toolbar height plus status bar height, e.g. 56 + 24 gives translationY -80, so
     * it clears the top; showActionBar returns it to 0.
     */
    public void hideActionBar() {
        mToolbar.animate().translationY(-(mToolbar.getHeight() + Utils.getStatusBarHeight(getContext()))).start();
    }

    public void showActionBar() {
        mToolbar.animate().translationY(0).start();
    }

}
