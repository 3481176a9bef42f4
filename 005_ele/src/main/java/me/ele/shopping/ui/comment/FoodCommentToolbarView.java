/*
 * Activity content holding a toolbar and a status bar strip, both found once in the inflated
 * layout. onSetup can make the toolbar the action bar with an up button, and the getters let the
 * activity repaint both views.
 */
package me.ele.shopping.ui.comment;

import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.R;

public class FoodCommentToolbarView extends ActivityContent {
    private boolean enableNavigation;
    private Toolbar toolbar;
    private ImageView statusBarView;

    public FoodCommentToolbarView(BaseActivity activity, boolean enableNavigation) {
        super(activity, true);
        this.enableNavigation = enableNavigation;
        // Both lookups run in the constructor, so the getters always return these same views
        // afterwards; either may be null if the layout lacks it.
        this.toolbar = findToolbar(getContentLayout());
        this.statusBarView = findStatusBar(getContentLayout());
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        if (this.enableNavigation) {
            getActivity().setSupportActionBar(this.toolbar);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens before tracking, and a tracking exception is only
                    // printed, so a tracking failure never blocks going up.
                    FoodCommentToolbarView.this.getActivity().onSupportNavigateUp();
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public ViewGroup inflateLayout(LayoutInflater inflater) {
        // Inflated with the container supplying layout params, but not attached to it; attaching
        // is left to the caller.
        return (ViewGroup) inflater.inflate(R.layout.sp_mutable_toolbar_layout, getContainer(), false);
    }

    protected Toolbar findToolbar(ViewGroup group) {
        return (Toolbar) group.findViewById(R.id.base_toolbar);
    }

    protected ImageView findStatusBar(ViewGroup group) {
        ImageView image = (ImageView) group.findViewById(R.id.status_bar);
        // When present, the strip is sized to the status bar height and given the brand drawable;
        // callers must handle a null result.
        if (image != null) {
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.height = DisplayUtils.getStatusBarHeight();
            image.setLayoutParams(lp);
            image.setBackgroundResource(R.drawable.brand_eleme);
        }
        return image;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public ImageView getStatusBarView() {
        return this.statusBarView;
    }

    public void setToolbarTitle(CharSequence title) {
        this.toolbar.setTitle(title);
    }

    public void setToolbarTitleRes(@StringRes int titleRes) {
        this.toolbar.setTitle(titleRes);
    }

    public void setToolbarSubtitle(CharSequence subtitle) {
        this.toolbar.setSubtitle(subtitle);
    }
}
