/*
 * Inflates a toolbar layout as the page's root container and looks up its toolbar and status bar
 * image once, in the constructor. When navigation is enabled, each content change installs that
 * toolbar as the activity's action bar with an up button. The title and subtitle setters all write
 * to the same toolbar, so the layout must provide one.
 */
package me.ele.shopping.ui.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.ui.ActivityViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ScreenUtils2;

/**
 * Wraps the page content with a toolbar and a status bar view.
 */
public class CommentToolbarPage extends ActivityViewInjector {

    private boolean showNavigation; // navigation back button on left of toolbar

    private Toolbar toolbar;
    private ImageView statusBar;

    public CommentToolbarPage(BaseActivity activity, boolean showNavigation) {
        super(activity, true);

        this.showNavigation = showNavigation;
        this.toolbar = findToolbar(getRootContainer());
        this.statusBar = findStatusBar(getRootContainer());
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();

        if (showNavigation) {
            getActivity().setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here only because setSupportActionBar ran just
            // above, so these two calls must stay in this order.
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back taps go through the activity's up-navigation handling instead of
                    // finishing the activity directly.
                    getActivity().onSupportNavigateUp();
                }
            });
        }
    }

    @Override
    public ViewGroup createContainer(LayoutInflater layoutInflater) {
        // Passing false builds layout params from the content container but does not attach the
        // view, leaving the attaching to the base class.
        return (ViewGroup) layoutInflater.inflate(R.layout.sp_mutable_toolbar_layout,
                getContentContainer(), false);
    }

    protected Toolbar findToolbar(ViewGroup rootContainer) {
        return (Toolbar) rootContainer.findViewById(me.ele.R.id.base_toolbar);
    }

    protected ImageView findStatusBar(ViewGroup rootContainer) {
        ImageView statusBar = (ImageView) rootContainer.findViewById(R.id.status_bar);
        // A layout without this view gives null, which is returned as is and skips sizing and
        // background.
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            // The height matches the system status bar, so the image fills exactly the area behind
            // it.
            params.height = ScreenUtils2.getStatusBarHeight();
            statusBar.setLayoutParams(params);
            statusBar.setBackgroundResource(R.drawable.brand_eleme);
        }
        return statusBar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageView getStatusBar() {
        return statusBar;
    }

    /**
     * Sets title text of underlying Toolbar.
     *
     * @param titleText title text
     */
    public void setToolbarTitle(CharSequence titleText) {
        toolbar.setTitle(titleText);
    }

    public void setToolbarTitleRes(@StringRes int titleRes) {
        toolbar.setTitle(titleRes);
    }

    public void setToolbarSubtitle(CharSequence subtitleText) {
        toolbar.setSubtitle(subtitleText);
    }

}
