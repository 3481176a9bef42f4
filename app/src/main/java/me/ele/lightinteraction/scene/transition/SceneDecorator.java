/*
 * Base for decorating an activity for a scene transition. Callers record which system bars to
 * handle; applyBars makes those bars transparent on the window. decorate then wraps the content
 * root's first child in a vertical layout, with colored placeholder views where the bars sit, and
 * hands off to the subclass's onDecorate. Subclasses also supply transition extras through
 * createExtras and may override prepareScene. applyBars and the wrapping step both read the state
 * set by the setters, so the setters must run before either.
 */
package me.ele.lightinteraction.scene.transition;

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

public abstract class SceneDecorator {

    /**
     * Both flags start false and only the setters turn them on; while both are false, applyBars
     * and the wrapping step do nothing.
     */
    private boolean hasStatusBar = false;
    private boolean hasNavigationBar = false;
    /**
     * Null means no explicit color, so the wrapper falls back to the theme's status bar color.
     */
    private Integer statusBarColor;
    private int navigationBarColor = Color.TRANSPARENT;

    public void setStatusBarColor(Integer color) {
        hasStatusBar = true;
        this.statusBarColor = color;
    }

    public void setNavigationBarColor(@NonNull Context context, int color) {
        // The color is recorded, and navigation bar handling enabled, only when hasNavigationBar
        // returns false, that is when config_showNavigationBar is true or missing.
        if (!WindowBarHelper.hasNavigationBar(context)) {
            hasNavigationBar = true;
            this.navigationBarColor = color;
        }
    }

    public void applyBars(Activity activity) {
        if (activity != null) {
            if (hasStatusBar) {
                WindowBarHelper.makeStatusBarTransparent(activity.getWindow());
            }
            if (hasNavigationBar) {
                WindowBarHelper.makeNavigationBarTransparent(activity.getWindow());
            }
        }
    }


    public void decorateDefault(Activity activity) {
        decorate(activity, null);
    }

    public void decorate(Activity activity, ChainableScene scene) {
        // Wrapping runs before onDecorate, so subclasses find the user's view already inside the
        // wrapper rather than directly under the content root.
        wrapContentWithBars(activity);
        onDecorate(activity, scene);
    }

    private void wrapContentWithBars(Activity activity) {
        if (!hasStatusBar && !hasNavigationBar) {
            return;
        }
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        // Only the first child of the content root is moved; any other children stay where they
        // are.
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() <= 0) {
            return;
        }
        try {
            int[] colors = WindowBarHelper.getBarColors(activity);
            ViewGroup viewGroup = (ViewGroup) content;
            View user = viewGroup.getChildAt(0);
            // The child's original layout params go to the wrapper so it takes the same slot; the
            // child itself gets new LinearLayout params.
            ViewGroup.LayoutParams originalParams = user.getLayoutParams();
            // A view can have only one parent, so it must be removed before the wrapper can adopt
            // it.
            viewGroup.removeView(user);

            LinearLayout wrapper = new LinearLayout(activity);
            wrapper.setOrientation(LinearLayout.VERTICAL);

            if (hasStatusBar) {
                StatusBarView statusBarView = new StatusBarView(activity);
                int statusBarColor;
                // The explicit status color is used only on API 23 and above when one was set;
                // otherwise the theme color read above is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.statusBarColor != null) {
                    statusBarColor = this.statusBarColor;
                } else {
                    statusBarColor = colors[1];
                }
                statusBarView.setBackgroundColor(statusBarColor);
                wrapper.addView(statusBarView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Height 0 with weight 1 gives the user view all height left over from the
            // wrap_content bar views. Example: in 2000px with bar views measuring 80px and 120px,
            // it gets 1800px.
            LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            userParams.weight = 1;
            wrapper.addView(user, userParams);

            if (hasNavigationBar) {
                NavigationBarView navigationBarView = new NavigationBarView(activity);
                int navigationBarColor;
                // On API 26 and above the recorded color (transparent by default) is used; below
                // that, the theme's navigation bar color is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    navigationBarColor = this.navigationBarColor;
                } else {
                    navigationBarColor = colors[0];
                }
                navigationBarView.setBackgroundColor(navigationBarColor);
                wrapper.addView(navigationBarView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Index 0 puts the wrapper back in the original child's position among the content
            // root's children.
            viewGroup.addView(wrapper, 0, originalParams);

        } catch (Throwable e) {
            // Failures are only printed, and decorate still goes on to call onDecorate.
            e.printStackTrace();
        }
    }

    /**
     * 供子类重写，默认不做任何处理
     */
    public void prepareScene(@NonNull Activity activity) {
    }

    public abstract Bundle createExtras(Activity activity);

    public abstract void onDecorate(Activity activity, ChainableScene scene);

}
