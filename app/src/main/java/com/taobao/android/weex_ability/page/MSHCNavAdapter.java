package com.taobao.android.weex_ability.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;

import java.lang.ref.WeakReference;

/**
 * The navigation bar of an activity that shows a page. It keeps the title and items the page
 * sets; when {@link #shouldSetNavigator()} holds it also drives the activity's action bar and
 * options menu with them, otherwise a subclass shows them its own way.
 */
public class MSHCNavAdapter implements IMUSNavigationAdapter {
    protected static final String NOT_SUPPORT = "Activity not support";
    /** The event a page gets when its right item, which has no listener, is tapped. */
    public static final String CLICK_RIGHT_ITEM = "clickrightitem";

    private final WeakReference<FragmentActivity> mActivity;
    private MSActionBarMenuItem mMenuItemTitle;
    private MSActionBarMenuItem mMenuItemRight;
    private MSActionBarMenuItem mMenuItemMore;

    public MSHCNavAdapter(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    protected boolean shouldSetNavigator() {
        return true;
    }

    public FragmentActivity getFragmentActivity() {
        return mActivity.get();
    }

    public MSActionBarMenuItem getMenuItemTitle() {
        return mMenuItemTitle;
    }

    public MSActionBarMenuItem getMenuItemRight() {
        return mMenuItemRight;
    }

    /**
     * The page fragment that the activity shows, or null.
     */
    public MUSPageFragment getMSPageFragment() {
        FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return null;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MUSPageFragment) {
                return (MUSPageFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Opens a URL from the activity.
     */
    public void push(Activity activity, String url, JSONObject options) {
        if (activity != null && url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        }
    }

    private ActionBar getActionBar() {
        FragmentActivity activity = getFragmentActivity();
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    private MSActionBarMenuItem item(JSONObject params, OnItemClickListener listener) {
        MSActionBarMenuItem item = new MSActionBarMenuItem();
        if (params != null) {
            item.title = params.getString("title");
            item.href = params.getString("icon");
        }
        item.itemClickListener = listener;
        return item;
    }

    private void refreshMenu() {
        FragmentActivity activity = getFragmentActivity();
        if (activity != null && shouldSetNavigator()) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    @Override
    public AliMSNavigationError show(MUSInstance instance, JSONObject params) {
        ActionBar actionBar = getActionBar();
        if (actionBar == null || !shouldSetNavigator()) {
            return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
        }
        actionBar.show();
        return null;
    }

    @Override
    public AliMSNavigationError hide(MUSInstance instance, JSONObject params) {
        ActionBar actionBar = getActionBar();
        if (actionBar == null || !shouldSetNavigator()) {
            return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
        }
        actionBar.hide();
        return null;
    }

    @Override
    public AliMSNavigationError setStyle(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
    }

    @Override
    public AliMSNavigationError setTitle(MUSInstance instance, JSONObject params) {
        mMenuItemTitle = item(params, null);
        ActionBar actionBar = getActionBar();
        if (actionBar != null && shouldSetNavigator() && mMenuItemTitle.title != null) {
            actionBar.setTitle(mMenuItemTitle.title);
        }
        refreshMenu();
        return null;
    }

    @Override
    public AliMSNavigationError setBadgeStyle(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
    }

    @Override
    public AliMSNavigationError hasMenu(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
    }

    @Override
    public AliMSNavigationError setTransparent(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
    }

    public AliMSNavigationError showMenu(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
    }

    @Override
    public AliMSNavigationError getHeight(MUSInstance instance) {
        FragmentActivity activity = getFragmentActivity();
        ActionBar actionBar = getActionBar();
        int height = actionBar != null ? actionBar.getHeight() : 0;
        if (height == 0 && activity != null) {
            TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            height = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
        return new AliMSNavigationError(String.valueOf(height), "");
    }

    @Override
    public AliMSNavigationError getStatusBarHeight(MUSInstance instance) {
        FragmentActivity activity = getFragmentActivity();
        int height = 0;
        if (activity != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        }
        return new AliMSNavigationError(String.valueOf(height), "");
    }

    @Override
    public AliMSNavigationError setLeftItem(MUSInstance instance, JSONObject params, OnItemClickListener listener) {
        return new AliMSNavigationError("MUS_FAILED", NOT_SUPPORT);
    }

    @Override
    public AliMSNavigationError setRightItem(MUSInstance instance, JSONObject params, OnItemClickListener listener) {
        mMenuItemRight = params == null || params.isEmpty() ? null : item(params, listener);
        refreshMenu();
        return null;
    }

    @Override
    public AliMSNavigationError setMoreItem(MUSInstance instance, JSONObject params, OnItemClickListener listener) {
        mMenuItemMore = params == null || params.isEmpty() ? null : item(params, listener);
        refreshMenu();
        return null;
    }

    /**
     * Puts the right item and the more item in the activity's menu.
     */
    @Override
    public boolean onCreateOptionsMenu(MUSInstance instance, Menu menu) {
        if (!shouldSetNavigator() || menu == null) {
            return false;
        }
        addItem(menu, mMenuItemRight, 0);
        addItem(menu, mMenuItemMore, 1);
        return true;
    }

    private void addItem(Menu menu, final MSActionBarMenuItem item, int order) {
        if (item == null) {
            return;
        }
        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, order, item.title == null ? "" : item.title);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (item.itemClickListener != null) {
                    item.itemClickListener.onClick(0);
                } else if (getMSPageFragment() != null) {
                    getMSPageFragment().fireEvent(CLICK_RIGHT_ITEM, new JSONObject());
                }
                return true;
            }
        });
    }
}
