/*
 * Adapts the MUS page navigation calls to an AppCompatActivity's support action bar and its
 * toolbar with id base_toolbar. Push requests open the target URL through Nav with the options
 * attached, show and hide toggle the action bar, and setStyle and setTitle recolour or retitle the
 * toolbar while swallowing any parse or lookup error. Height queries report pixel counts as the
 * code string of an AliMSNavigationError, and badge, menu and transparency requests are refused
 * with a MUS_FAILED error.
 */
package me.ele.newretail.muise;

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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.android.weex_ability.page.AliMSNavigationError;
import com.taobao.android.weex_ability.page.MSHCNavAdapter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class MuiseNavBarAdapter extends MSHCNavAdapter {
    /**
     * When AndroidInstantRuntime reports support for a method's key string, each method hands its
     * arguments to this object and returns its answer, skipping the body below; otherwise the body
     * runs as written.
     */
    private static transient IpChange $ipChange;


    private static final String TAG = "TBNavBarAdapter";
    private static final Handler MAIN_HANDLER;
    private String musTpl;

    /**
     * Activity whose action bar, toolbar and resources every method reads; it is set once in the
     * constructor.
     */
    private AppCompatActivity activity;
    private boolean styled = false;

    static {
        ReportUtil.addClassCallTime(-713934236);
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    public MuiseNavBarAdapter(AppCompatActivity act) {
        super(act);
        this.activity = act;
    }

    /**
     * Called by MusePageController right after construction with the decoded _mus_tpl value of the
     * route.
     */
    public void setMusTpl(String musTpl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17680")) {
            ipChange.ipc$dispatch("17680", new Object[]{this, musTpl});
            return;
        }

        this.musTpl = musTpl;
    }

    @Override
    public void push(final Activity activity, String picUrl, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17657")) {
            ipChange.ipc$dispatch("17657", new Object[]{this, activity, picUrl, options});
            return;
        }

        // Requires non-null picUrl and options: options travels to the new page as the
        // serializable extra wx_options, and navigation to the trimmed picUrl starts before
        // options is read for the transition flags.
        Bundle bundle = new Bundle();
        bundle.putSerializable("wx_options", options);
        Nav.from(activity).withExtras(bundle).toUri(picUrl.trim());
        final String transform = options.getString("transform");
        String animated = options.getString("animated");
        // A missing animated value means animate; any present value other than a case-insensitive
        // true, such as "no", turns animation off.
        final boolean animate = animated != null ? Boolean.parseBoolean(animated) : true;
        // The default activity transition is kept only when animating with a transform other than
        // 3d; for example animated=true with transform=3d still ends in
        // overridePendingTransition(0, 0).
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        } else if ("3d".equals(transform)) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public AliMSNavigationError show(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17740")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17740", new Object[]{this, musInstance, options});
        }

        // Null options return before the action bar is touched; otherwise the support action bar,
        // when present, is shown, and null is returned either way.
        if (options == null) {
            return null;
        }
        options.getBooleanValue("animated");
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
        return null;
    }

    @Override
    public AliMSNavigationError hide(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17629")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17629", new Object[]{this, musInstance, options});
        }

        // Mirrors show: null options leave the bar as it is, otherwise the support action bar is
        // hidden.
        if (options == null) {
            return null;
        }
        options.getBooleanValue("animated");
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
        return null;
    }


    @Override
    public AliMSNavigationError setStyle(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17686")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17686", new Object[]{this, musInstance, options});
        }

        // Both guards return before any parsing, so an activity without a support action bar gets
        // no styling even if base_toolbar exists.
        if (activity.getSupportActionBar() == null) {
            return null;
        }
        if (options == null) {
            return null;
        }

        try {
            // color must be a string Color.parseColor accepts, e.g. "#FF0000" gives 0xFFFF0000; a
            // missing or malformed value throws and the catch below drops the whole request,
            // leaving the toolbar unchanged.
            final String colorStr = options.getString("color");
            final int color = Color.parseColor(colorStr);
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.base_toolbar);
            if (toolbar != null) {
                toolbar.setTitleTextColor(color);
                toolbar.setSubtitleTextColor(color);
                Drawable navBack = toolbar.getNavigationIcon();
                if (navBack != null) {
                    // Wrapping and mutating gives this icon its own drawable state, so the tint
                    // does not spread to other views sharing the same icon resource.
                    navBack = DrawableCompat.wrap(navBack).mutate();
                    DrawableCompat.setTint(navBack, color);
                    toolbar.setNavigationIcon(navBack);
                }
                Drawable overflow = toolbar.getOverflowIcon();
                if (overflow != null) {
                    overflow = DrawableCompat.wrap(overflow);
                    overflow.mutate();
                    DrawableCompat.setTint(overflow, color);
                }

                styled = true;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public AliMSNavigationError setTitle(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17709")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17709", new Object[]{this, musInstance, options});
        }

        try {
            // The toolbar title is set first and the base adapter's setTitle still runs and
            // supplies the result; null options throw here, are swallowed, and the call still
            // reaches the base implementation.
            final String title = options.getString("title");
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.base_toolbar);
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        } catch (Exception e) {
        }
        return super.setTitle(musInstance, options);

    }

    @Override
    public AliMSNavigationError setBadgeStyle(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17667")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17667", new Object[]{this, musInstance, options});
        }

        // Badge styling, hasMenu, setTransparent and showMenu all answer with this same MUS_FAILED
        // error instead of acting on the page.
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    public AliMSNavigationError hasMenu(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17597")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17597", new Object[]{this, musInstance, options});
        }

        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }


    @Override
    public AliMSNavigationError setTransparent(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17719")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17719", new Object[]{this, musInstance, options});
        }

        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    protected boolean shouldSetNavigator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17729")) {
            return (Boolean) ipChange.ipc$dispatch("17729", new Object[]{this});
        }

        return false;
    }

    /**
     * Last nonzero base_toolbar height in pixels; being static, it is shared by every adapter and
     * lets getHeight answer while a toolbar is not laid out yet and reports 0.
     */
    private static int cachedHeight = 0;

    @Override
    public synchronized AliMSNavigationError getHeight(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17571")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17571", new Object[]{this, musInstance});
        }

        // Without a support action bar the height request gets null instead of a number.
        if (activity.getSupportActionBar() == null) {
            return null;
        }

        int barHeight = 0;

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.base_toolbar);
        if (toolbar != null) {
            // Example: a call on a laid-out 168 px toolbar caches 168; a later call on a fresh
            // toolbar whose height is still 0 returns "168" from the cache.
            if (toolbar.getHeight() == 0) {
                barHeight = cachedHeight;
            } else {
                cachedHeight = toolbar.getHeight();
                barHeight = cachedHeight;
            }
        }
        // Reached when no toolbar was found or both the live height and the cache are 0; the
        // theme's actionBarSize attribute is resolved to a dimension resource and converted to
        // pixels.
        if (barHeight == 0) {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int actionBarHeight = resources().getDimensionPixelSize(typedValue.resourceId);
            barHeight = actionBarHeight;
        }
        // The pixel count travels as the code string of the result with an empty message, e.g.
        // "168".
        return new AliMSNavigationError(String.valueOf(barHeight), "");
    }

    @Override
    public AliMSNavigationError getStatusBarHeight(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17593")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17593", new Object[]{this, musInstance});
        }

        int state = 0;
        // Looks up the platform dimen status_bar_height by name; an id of 0 means not found and
        // the method returns null, otherwise the pixel size is returned as a code string like
        // getHeight.
        int resourceId = resources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            state = resources().getDimensionPixelSize(resourceId);
            return new AliMSNavigationError(String.valueOf(state), "");
        }
        return null;
    }

    @Override
    public AliMSNavigationError showMenu(MUSInstance musInstance, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17761")) {
            return (AliMSNavigationError) ipChange.ipc$dispatch("17761", new Object[]{this, musInstance, options});
        }

        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }


    private Resources resources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17590")) {
            return (Resources) ipChange.ipc$dispatch("17590", new Object[]{this});
        }

        return activity.getResources();
    }

    @Override
    public boolean onCreateOptionsMenu(MUSInstance musInstance, Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17644")) {
            return (Boolean) ipChange.ipc$dispatch("17644", new Object[]{this, musInstance, menu});
        }

        // Returns true without adding items, leaving the menu as the caller built it.
        return true;
    }

}
