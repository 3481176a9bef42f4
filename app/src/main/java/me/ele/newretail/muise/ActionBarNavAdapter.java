/*
 * Adapts a weex page's navigation requests to the host AppCompatActivity's support action bar and
 * its toolbar, found by the base_toolbar id. Show and hide toggle the action bar, setStyle tints
 * the toolbar's text and icons with a parsed color, and setTitle writes the toolbar title before
 * delegating to the base adapter. Height queries return the pixel value as the code string of an
 * AliMSNavigationError. Badge, menu, transparency and push requests are declined or ignored. Every
 * toolbar lookup runs against the activity given to the constructor.
 */
package me.ele.newretail.muise;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.page.AliMSNavigationError;
import com.taobao.android.weex_ability.page.MSHCNavAdapter;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.R;

/**
 * Navigation adapter backed by the host activity's support action bar and toolbar.
 */

public class ActionBarNavAdapter extends MSHCNavAdapter {
    private static final String TAG = "TBNavBarAdapter";
    /**
     * Activity passed to the constructor; every action bar, toolbar, theme and resource lookup
     * goes through it.
     */
    private AppCompatActivity activity;
    private String currentTitle;
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so one remembered toolbar height is shared by all adapters in the process; 0 means
     * no height has been measured yet.
     */
    private static int lastToolbarHeight = 0;

    //是否已经手动设置了状态
    private boolean styleApplied = false;

    public ActionBarNavAdapter(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }


    @Override
    protected boolean shouldSetNavigator() {
        return false;
    }


    @Override
    public AliMSNavigationError show(MUSInstance instance, final JSONObject params) {
        if (params == null) {
            return null;
        }

        boolean animate = params.getBooleanValue("animated");
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
        return null;
    }

    @Override
    public AliMSNavigationError hide(MUSInstance instance, final JSONObject params) {
        if (params == null) {
            return null;
        }

        boolean animate = params.getBooleanValue("animated");
        AppCompatActivity activity = this.activity;
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }

        return null;
    }

    @Override
    public AliMSNavigationError setStyle(MUSInstance instance, final JSONObject params) {
        AppCompatActivity activity = this.activity;
        if (activity.getSupportActionBar() == null) {
            return null;
        }

        if (params == null) {
            return null;
        }

        try {
            String color = params.getString("color");
            int colorInt = Color.parseColor(color);

            Toolbar toolbar= activity.findViewById(R.id.base_toolbar);
            if (toolbar != null) {
                toolbar.setTitleTextColor(colorInt);
                toolbar.setSubtitleTextColor(colorInt);

                Drawable navigationIcon = toolbar.getNavigationIcon();
                if (navigationIcon != null) {
                    // The icon is wrapped and mutated before tinting so the tint is kept in this
                    // drawable's own state and does not spill into other users of the same
                    // resource; the tinted copy is then set back on the toolbar.
                    Drawable tempDrawable = DrawableCompat.wrap(navigationIcon).mutate();
                    DrawableCompat.setTint(tempDrawable,colorInt);
                    toolbar.setNavigationIcon(tempDrawable);
                }

                Drawable overflowIcon = toolbar.getOverflowIcon();
                if (overflowIcon != null) {
                    Drawable tempDrawable = DrawableCompat.wrap(overflowIcon);
                    tempDrawable.mutate();
                    DrawableCompat.setTint(tempDrawable,colorInt);
                }

                // Set only once a toolbar was found and recolored.
                styleApplied = true;
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public AliMSNavigationError setTitle(MUSInstance instance, final JSONObject params) {

        try {
            String title = params.getString("title");

            Toolbar toolbar= activity.findViewById(R.id.base_toolbar);
            if (toolbar != null) {
                toolbar.setTitle(title);
            }

        } catch (Exception e) {

        }
        return super.setTitle(instance, params);
    }

    @Override
    public AliMSNavigationError setBadgeStyle(MUSInstance instance, JSONObject params) {
        // Badge styling is always declined with a MUS_FAILED error.
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    public AliMSNavigationError hasMenu(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    public void push(Activity activity, String ref, JSONObject options) {

    }

    @Override
    public AliMSNavigationError setTransparent(MUSInstance instance, JSONObject params) {
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    public synchronized AliMSNavigationError getHeight(MUSInstance instance) {
        AppCompatActivity activity = this.activity;
        if (activity.getSupportActionBar() == null) {
            return null;
        }

        int height = 0;
        Toolbar toolbar= activity.findViewById(R.id.base_toolbar);
        if (toolbar != null) {
            height = toolbar.getHeight();

            // Falls back to the last measured height while the toolbar is not laid out yet
            if (height == 0) {
                height = lastToolbarHeight;
            } else {
                // A non-zero measurement replaces the shared fallback, so later calls made before
                // layout report the latest real height.
                lastToolbarHeight = height;
            }

        }

        if (height == 0) {
            TypedValue tv = new TypedValue();
            // Resolving with true follows references so tv.resourceId points at the dimension that
            // holds the action bar size.
            activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            height = (int) getActivityResources().
                    getDimensionPixelSize(tv.resourceId);
        }

        return new AliMSNavigationError(String.valueOf(height), "");
    }

    @Override
    public AliMSNavigationError getStatusBarHeight(MUSInstance instance) {
        int resourceId = getActivityResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            int result = getActivityResources().
                    getDimensionPixelSize(resourceId);
            return new AliMSNavigationError(String.valueOf(result), "");
        }

        return null;
    }

    @Override
    public AliMSNavigationError showMenu(MUSInstance instance, JSONObject params) {

        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    private Resources getActivityResources() {
        return activity.getResources();
    }


    @Override
    public boolean onCreateOptionsMenu(MUSInstance instance, Menu menu) {
        return true;
    }


}
