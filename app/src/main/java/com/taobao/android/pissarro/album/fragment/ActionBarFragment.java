/*
 * Base fragment that, once its view exists, finds the toolbar in the layout and installs it as the
 * host activity's support action bar, with an up arrow, a title and gray tinting. Subclasses can
 * override getToolbarResId to point at another toolbar. hideActionBar and showActionBar slide the
 * toolbar off the top and back by animating translationY. These methods and the getters need
 * onViewCreated to have run first, since both fields stay null until then.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public abstract class ActionBarFragment extends BaseFragment {

    private ActionBar mActionBar;
    private Toolbar mToolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
    }

    /**
     * Requires an AppCompatActivity host and a layout holding the toolbar id; otherwise the cast
     * or the following calls throw.
     */
    private void setupActionBar(View view) {
        mToolbar = (Toolbar) view.findViewById(getToolbarResId());
        mToolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(mToolbar);
        mActionBar = appCompatActivity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        ViewCompat.setElevation(mToolbar, 2.0f);
        Drawable drawable = mToolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ActionBar getActionBar() {
        return mActionBar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public @IdRes
    int getToolbarResId() {
        return R.id.toolbar;
    }

    public void hideActionBar() {
        // Slides up by the toolbar height plus the status bar height, e.g. 168 + 72 = 240 px gives
        // translationY -240, so the bar also clears the status bar area.
        mToolbar.animate().translationY(-(mToolbar.getHeight() + Utils.getStatusBarHeight(getContext()))).start();
    }

    public void showActionBar() {
        mToolbar.animate().translationY(0f).start();
    }

}
