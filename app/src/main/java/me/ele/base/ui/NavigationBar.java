/*
 * Builds a navigation header for a BaseActionBarActivity: createContainer adds the navigation
 * layout and hands it to bindViews, which caches the bar, the left and right buttons and the title
 * and subtitle views in fields. Every setter, getter and setNavigationListener works on those
 * cached views, so createContainer or bindViews must run first, or the fields are still null. One
 * NavigationListener receives clicks from both buttons.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import me.ele.R;

public class NavigationBar extends ActivityViewInjector {

    private View navigationBar;
    private TextView leftButton;
    private TextView rightButton;

    private TextView titleView;
    private TextView subtitleView;

    public NavigationBar(BaseActionBarActivity activity) {
        super(activity);
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater) {
        // The added layout goes straight into bindViews, so the views are cached before the
        // container is returned.
        return bindViews(super.addLayout(R.layout.activity_base_navigation));
    }


    /**
     * The lookups below use the parameter, which shadows the field, so they search the whole given
     * layout. The returned value is that layout, not the inner bar, and the cast throws
     * ClassCastException if it is not a ViewGroup.
     */
    public ViewGroup bindViews(View navigationBar) {
        this.navigationBar = navigationBar.findViewById(R.id.base_navigation_bar);

        this.leftButton = (TextView) navigationBar.findViewById(R.id.navigation_button);
        this.titleView = (TextView) navigationBar.findViewById(R.id.navigation_title);
        this.subtitleView = (TextView) navigationBar.findViewById(R.id.navigation_subtitle);
        this.rightButton = (TextView) navigationBar.findViewById(R.id.action_button);
        return (ViewGroup) navigationBar;
    }


    public void setTitle2(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTitleRes(@StringRes int id) {
        this.titleView.setText(id);
    }

    /**
     * Each call forces the subtitle visible, even for null or empty text; nothing in this class
     * hides it again.
     */
    public void setSubtitle(CharSequence title) {
        this.subtitleView.setVisibility(View.VISIBLE);
        this.subtitleView.setText(title);
    }

    public View getNavigationBar() {
        return navigationBar;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setLeftButtonText(int id) {
        this.leftButton.setText(id);
    }

    public void setRightButtonText(int id) {
        this.rightButton.setText(id);
    }

    /**
     * Each call replaces both click handlers. With a null listener, clicks are still consumed but
     * nothing is called.
     */
    public void setNavigationListener(final NavigationListener listener) {
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }


    /**
     * Receives clicks from the left button and the action button.
     */
    public interface NavigationListener {

        void onLeftClick();

        void onRightClick();
    }

}
