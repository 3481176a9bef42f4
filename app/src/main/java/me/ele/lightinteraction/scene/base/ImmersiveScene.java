/*
 * Records per-scene choices for extending content behind the status and navigation bars, then
 * applies them to an Activity. The two color setters turn on the matching flag and store a color.
 * setupWindow makes the enabled bars transparent on the window. apply puts placeholder views where
 * the bars sit by wrapping the content root in a vertical layout, then hands control to the
 * subclass's onApply. Both setupWindow and apply read the same flags, so the setters must run
 * before either of them to have any effect.
 */
package me.ele.lightinteraction.scene.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import me.ele.lightinteraction.helper.WindowBarHelper;
import me.ele.lightinteraction.widget.NavigationBarView;
import me.ele.lightinteraction.widget.StatusBarView;

public abstract class ImmersiveScene {
    private boolean statusBarEnabled = false;
    private boolean navBarEnabled = false;
    private int navBarColor = Color.TRANSPARENT;
    private Integer statusBarColor;

    /**
     * Calling this always enables status bar handling. A null color is allowed: on API 23+ it
     * falls back to the system color from index 1 of getBarColors.
     */
    public void setStatusBarColor(Integer statusBarColor) {
        this.statusBarEnabled = true;
        this.statusBarColor = statusBarColor;
    }

    /**
     * This only takes effect when hasNavigationBar returns false. Otherwise the call is ignored
     * and the navigation flag stays false.
     */
    public void setNavigationBarColor(@NonNull Context context, int navBarColor) {
        if (!WindowBarHelper.hasNavigationBar(context)) {
            this.navBarEnabled = true;
            this.navBarColor = navBarColor;
        }
    }

    /**
     * A null activity makes this a no-op.
     */
    public void setupWindow(Activity activity) {
        if (activity != null) {
            if (statusBarEnabled) {
                WindowBarHelper.makeStatusBarTransparent(activity.getWindow());
            }

            if (navBarEnabled) {
                WindowBarHelper.makeNavigationBarTransparent(activity.getWindow());
            }
        }
    }

    public abstract Bundle createOptions(Activity activity);

    public void apply(Activity activity) {
        apply(activity, null);
    }

    /**
     * The wrapping runs before onApply, so the subclass sees the new view tree. attrs is null when
     * called through the one-argument overload.
     */
    public void apply(Activity activity, ChainableBase attrs) {
        wrapContentWithBars(activity);

        onApply(activity, attrs);
    }

    // Wraps the content root in a vertical layout with status and navigation bar placeholders.
    private void wrapContentWithBars(Activity activity) {
        // With neither flag set, the content tree is left untouched.
        if (!statusBarEnabled && !navBarEnabled) {
            return;
        }
        if (activity == null) {
            return;
        }

        View decorView = activity.findViewById(android.R.id.content);
        if (decorView instanceof ViewGroup) {
            ViewGroup decorGroup = (ViewGroup) decorView;
            // Empty content has no root to wrap, so nothing changes.
            if (decorGroup.getChildCount() > 0) {
                try {
                    int[] navStatColor = WindowBarHelper.getBarColors(activity);
                    View rootView = decorGroup.getChildAt(0);
                    // The root's original params are kept so that the wrapper can take the root's
                    // slot with the same layout.
                    ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    // The root must leave its parent before the wrapper can add it, because a view
                    // can have only one parent.
                    decorGroup.removeView(rootView);
                    LinearLayout wrapper = new LinearLayout(activity);
                    wrapper.setOrientation(LinearLayout.VERTICAL);

                    if (statusBarEnabled) {
                        StatusBarView statusBarView = new StatusBarView(activity);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23+ an explicit color wins. Below that, the system color is
                            // always used.
                            statusBarView.setBackgroundColor(statusBarColor != null ? statusBarColor : navStatColor[1]);
                        } else {
                            statusBarView.setBackgroundColor(navStatColor[1]);
                        }

                        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        wrapper.addView(statusBarView, statusBarParams);
                    }

                    // A height of 0 with weight 1 makes the root fill whatever height the bar
                    // placeholders leave.
                    LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    rootParams.weight = 1;
                    wrapper.addView(rootView, rootParams);

                    if (navBarEnabled) {
                        NavigationBarView navigationBarView = new NavigationBarView(activity);
                        // On API 26+ navBarColor is used, which defaults to transparent. Older
                        // versions use the system color from index 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            navigationBarView.setBackgroundColor(navBarColor);
                        } else {
                            navigationBarView.setBackgroundColor(navStatColor[0]);
                        }

                        LinearLayout.LayoutParams navBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        wrapper.addView(navigationBarView, navBarParams);
                    }

                    // The wrapper goes back in at index 0, the position the root held.
                    decorGroup.addView(wrapper, 0, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * No-op by default; subclasses may override it.
     */
    public void cleanup(@NonNull Activity activity) {
    }

    public abstract void onApply(Activity activity, ChainableBase attrs);
}
