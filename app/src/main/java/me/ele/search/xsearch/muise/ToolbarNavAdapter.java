/*
 * Maps a script page's navigation-bar requests onto the host AppCompatActivity's support action
 * bar and its toolbar with id base_toolbar. push opens a URL through Nav and may turn off the
 * window transition, show and hide toggle the action bar, and setStyle and setTitle change the
 * toolbar's colours and text. Height queries return a pixel count as the first argument of an
 * AliMSNavigationError with an empty message, so callers read a number from the code string.
 * Badge, menu, transparency and showMenu requests always answer with a MUS_FAILED error.
 */
package me.ele.search.xsearch.muise;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.android.weex_ability.page.AliMSNavigationError;
import com.taobao.android.weex_ability.page.MSHCNavAdapter;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.R;

public class ToolbarNavAdapter extends MSHCNavAdapter {

    private AppCompatActivity activity;
    /**
     * Set to true once setStyle has found the toolbar and tinted it.
     */
    private boolean colorApplied = false;
    private static final String TAG = "TBNavBarAdapter";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Static, so it holds the last nonzero toolbar height seen by any instance of this adapter;
     * getHeight falls back to it while a toolbar is not yet laid out and reports a height of 0.
     */
    private static int cachedBarHeight = 0;
    private String pageKey;

    public ToolbarNavAdapter(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    //region push,show,hide
    @Override
    public void push(final Activity fromActivity, String urlToPush, JSONObject animatedAndTransform) {
        Bundle params = new Bundle();
        // The whole options object goes into the extras under "wx_options", so the opened page
        // receives the animated and transform values as well.
        params.putSerializable("wx_options", animatedAndTransform);
        Nav.from(fromActivity).withExtras(params).toUri(urlToPush.trim());
        String style = animatedAndTransform.getString("transform");
        String animatedStr = animatedAndTransform.getString("animated");
        // A missing "animated" key counts as true; Boolean.parseBoolean returns true only for
        // "true" in any case, so a value such as "yes" turns animation off.
        boolean animated = animatedStr != null ? Boolean.parseBoolean(animatedStr) : true;
        // overridePendingTransition(0, 0) right after the navigation call removes the window
        // animation, both when animation is off and when transform is "3d".
        if (!animated) {
            fromActivity.overridePendingTransition(0, 0);
        } else if ("3d".equals(style)) {
            fromActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public AliMSNavigationError show(MUSInstance instance, JSONObject animatedJson) {
        // A null options object makes the call do nothing and return null, which signals no error.
        if (animatedJson == null) {
            return null;
        }
        boolean animated = animatedJson.getBooleanValue("animated");
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
        return null;
    }

    @Override
    public AliMSNavigationError hide(MUSInstance instance, JSONObject animatedJson) {
        if (animatedJson == null) {
            return null;
        }
        boolean animated = animatedJson.getBooleanValue("animated");
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
        return null;
    }

    //endregion
    //region setStyle
    @Override
    public AliMSNavigationError setStyle(MUSInstance instance, JSONObject params) {
        // Without a support action bar the call does nothing, even when the toolbar itself exists.
        if (activity.getSupportActionBar() == null) {
            return null;
        }

        if (params == null) {
            return null;
        }

        try {
            String colorStr = params.getString("color");
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; a null or malformed
            // string throws before any view is touched, the catch swallows it, and the toolbar
            // keeps its colours.
            int color = Color.parseColor(colorStr);
            Toolbar toolbar = (Toolbar)activity.findViewById(R.id.base_toolbar);
            if(toolbar != null) {
                toolbar.setTitleTextColor(color);
                toolbar.setSubtitleTextColor(color);

                Drawable upArrowDrawable = toolbar.getNavigationIcon();
                if (upArrowDrawable != null) {
                    // Wrapping and then mutating gives this toolbar its own drawable state, so the
                    // tint does not spread to other users of the same icon; the tinted copy is
                    // then set back as the navigation icon.
                    Drawable wrapUpArrowDrawable = DrawableCompat.wrap(upArrowDrawable).mutate();
                    DrawableCompat.setTint(wrapUpArrowDrawable, color);
                    toolbar.setNavigationIcon(wrapUpArrowDrawable);
                }

                Drawable overflowDrawable = toolbar.getOverflowIcon();
                if (overflowDrawable != null) {
                    // The overflow icon is tinted through its wrapper and is not set back on the
                    // toolbar.
                    Drawable wrapOverflowDrawable = DrawableCompat.wrap(overflowDrawable);
                    wrapOverflowDrawable.mutate();
                    DrawableCompat.setTint(wrapOverflowDrawable, color);
                }
                this.colorApplied = true;
            }
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public AliMSNavigationError setTitle(MUSInstance instance, JSONObject params) {
        try {
            String title = params.getString("title");
            Toolbar toolbar = (Toolbar) (Toolbar) activity.findViewById(R.id.base_toolbar);
            if(toolbar != null) {
                toolbar.setTitle(title);
            }
        } catch (Exception e) {

        }
        // After the local toolbar title is set, the base class still handles the request and
        // supplies the return value; a null params makes the lookup throw, so only the super call
        // runs.
        return super.setTitle(instance, params);
    }

    //endregion
    //region setBadgeStyle
    @Override
    public AliMSNavigationError setBadgeStyle(MUSInstance instance, JSONObject params) {
        // The fixed "MUS_FAILED" error tells the caller this host does not support the operation.
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    //endregion
    //region TBMenu
    @Override
    public boolean onCreateOptionsMenu(MUSInstance instance, Menu menu) {
        return true;
    }

    @Override
    public AliMSNavigationError hasMenu(MUSInstance instance, JSONObject element) {
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    //endregion
    //region setTransparent
    @Override
    public AliMSNavigationError setTransparent(MUSInstance instance, JSONObject colorObject) {
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    //endregion
    //region getHeight/Menu/StatusBar

    @Override
    protected boolean shouldSetNavigator() {
        return false;
    }

    @Override
    public synchronized AliMSNavigationError getHeight(MUSInstance instance) {
        // The result comes from the first nonzero value among the live toolbar height, the cached
        // height and the theme's actionBarSize. For example, a measured 168 px is cached and
        // returned; a later call made before layout sees 0 and returns the cached 168.
        if (activity.getSupportActionBar() == null) {
            return null;
        }

        int barHeight = 0;
        Toolbar toolbar = (Toolbar)activity.findViewById(R.id.base_toolbar);
        if(toolbar != null) {
            barHeight = toolbar.getHeight();
            if (barHeight == 0) {
                barHeight = cachedBarHeight;
            } else {
                cachedBarHeight = barHeight;
            }
        }

        if (barHeight == 0) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, typedValue.resourceId points to the dimension
            // resource, which is then converted to pixels.
            activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int abSize = getAppResources().getDimensionPixelSize(typedValue.resourceId);
            barHeight = abSize;
        }

        // The height travels as the code string, for example "168".
        return new AliMSNavigationError(String.valueOf(barHeight), "");
    }

    @Override
    public AliMSNavigationError getStatusBarHeight(MUSInstance instance) {
        int barHeight = 0;
        // The platform "status_bar_height" dimen is looked up by name; when it does not exist the
        // id is 0 and the method returns null instead of a height.
        int resId = getAppResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resId > 0) {
            barHeight = getAppResources().getDimensionPixelSize(resId);
            return new AliMSNavigationError(String.valueOf(barHeight), "");
        }
        return null;
    }

    @Override
    public AliMSNavigationError showMenu(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }
    //endregion

    private Resources getAppResources() {
        return activity.getResources();
    }
}
