/*
 * Fragment container that keeps the home bottom bar as its last child, which is the child drawn on
 * top. After each add or remove it moves the bar to the end if another view now follows it.
 */
package me.ele.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.application.R;
import me.ele.application.ui.home.HomeTab;
import me.ele.application.widget.FragmentSwitcher;

public class HomeContentView extends FragmentSwitcher {
    private HomeTab homeTab;

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar is found only after inflation, so views added before this point skip the
        // reordering.
        this.homeTab = (HomeTab) findViewById(R.id.home_bottom_bar);
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // For example, with children [content, tab], adding a page gives [content, tab, page]; the
        // tab's index 1 is not 2, so bringToFront gives [content, page, tab].
        if (this.homeTab != null && indexOfChild(this.homeTab) != getChildCount() - 1) {
            this.homeTab.bringToFront();
        }
    }

    public void removeView(View view) {
        super.removeView(view);
        // Removing a view can leave the bar out of last place, so the same check runs after
        // removal.
        if (this.homeTab != null && indexOfChild(this.homeTab) != getChildCount() - 1) {
            this.homeTab.bringToFront();
        }
    }
}
