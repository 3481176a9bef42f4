/*
 * Hosts an activity's content inside a navigation-bar layout. createContent inflates the layout
 * and hands the root to initViews, which caches the bar, the left button, the title, the subtitle
 * and the action button. Every setter and getter works on those cached views, so createContent or
 * initViews must run before any of them, or the fields are still null. setNavigationListener
 * routes clicks on the left and action buttons to a single listener.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class NavigationBarLayout extends ActivityContentHost {
    /**
     * Each method reads this field first. When AndroidInstantRuntime.support reports a handler for
     * the method's key, the arguments go to ipc$dispatch, its result is returned and the method
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * These view fields are set only by initViews and stay null until it has run.
     */
    private View navigationBar;
    private TextView leftButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionButton;

    public NavigationBarLayout(BaseActionBarActivity activity) {
        super(activity);
    }

    @Override
    public ViewGroup createContent(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59056")) {
            return (ViewGroup) change.ipc$dispatch("59056", new Object[]{this, inflater});
        }
        // The layout is inflated through the host's inflateLayout, and initViews caches its child
        // views before the root is returned as the content.
        return initViews(super.inflateLayout(R.layout.activity_base_navigation));
    }

    /**
     * rootView must be a ViewGroup, or the final cast throws ClassCastException. An id missing
     * from the layout leaves its field null, and a view with a matching id that is not a TextView
     * makes its cast throw.
     */
    public ViewGroup initViews(View rootView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59064")) {
            return (ViewGroup) change.ipc$dispatch("59064", new Object[]{this, rootView});
        }
        navigationBar = rootView.findViewById(R.id.base_navigation_bar);
        leftButton = (TextView) rootView.findViewById(R.id.navigation_button);
        titleView = (TextView) rootView.findViewById(R.id.navigation_title);
        subtitleView = (TextView) rootView.findViewById(R.id.navigation_subtitle);
        actionButton = (TextView) rootView.findViewById(R.id.action_button);

        return (ViewGroup) rootView;
    }

    public void setTitle(CharSequence title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59091")) {
            change.ipc$dispatch("59091", new Object[]{this, title});
            return;
        }
        // This throws NullPointerException if initViews has not run or the layout has no title
        // view.
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59092")) {
            change.ipc$dispatch("59092", new Object[]{this, resId});
            return;
        }
        titleView.setText(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59086")) {
            change.ipc$dispatch("59086", new Object[]{this, subtitle});
            return;
        }
        // The subtitle is made visible on every call, even for null or empty text, and nothing in
        // this class hides it again.
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitle);
    }

    public View getNavigationBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59049")) {
            return (View) change.ipc$dispatch("59049", new Object[]{this});
        }
        return navigationBar;
    }

    public TextView getLeftButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59051")) {
            return (TextView) change.ipc$dispatch("59051", new Object[]{this});
        }
        return leftButton;
    }

    public TextView getActionButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59045")) {
            return (TextView) change.ipc$dispatch("59045", new Object[]{this});
        }
        return actionButton;
    }

    public void setLeftText(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59080")) {
            change.ipc$dispatch("59080", new Object[]{this, resId});
            return;
        }
        // resId is passed straight to TextView.setText, so it must be a valid string resource id.
        leftButton.setText(resId);
    }

    public void setActionText(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59070")) {
            change.ipc$dispatch("59070", new Object[]{this, resId});
            return;
        }
        actionButton.setText(resId);
    }

    public void setNavigationListener(final NavigationListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59073")) {
            change.ipc$dispatch("59073", new Object[]{this, listener});
            return;
        }
        // Each call replaces both click listeners. A null listener leaves both buttons clickable,
        // but their clicks then do nothing.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "59127")) {
                    change1.ipc$dispatch("59127", new Object[]{this, v});
                    return;
                }
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        this.actionButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "59104")) {
                    change1.ipc$dispatch("59104", new Object[]{this, v});
                    return;
                }
                if (listener != null) {
                    listener.onActionClick();
                }
            }
        });
    }

    /**
     * Callback for the two buttons: onLeftClick for the left button and onActionClick for the
     * action button.
     */
    public interface NavigationListener {
        void onLeftClick();

        void onActionClick();
    }
}
