/*
 * Supplies a toolbar layout as the container and, when enableActionBar is set, installs the
 * Toolbar as the activity's support action bar with an up arrow routed to onSupportNavigateUp. The
 * constructor looks up the Toolbar in the root container right after the super call and caches it.
 * If the view is not found there, toolbar stays null and every setter throws.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;

public class ToolbarContainer extends ActivityViewInjector {

    private boolean enableActionBar;
    private Toolbar toolbar;


    public ToolbarContainer(BaseActivity activity, boolean enableActionBar) {
        super(activity, true);
        this.enableActionBar = enableActionBar;
        this.toolbar = findToolbar(getRootContainer());
    }

    /**
     * Action bar setup waits until the content changes. Passing a non-null toolbar to
     * setSupportActionBar is what makes getSupportActionBar non-null on the next line.
     */
    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        if (this.enableActionBar) {
            getActivity().setSupportActionBar(toolbar);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onSupportNavigateUp();
                }
            });
        }
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater) {
        // The content container only supplies layout parameters here, because attachToRoot is
        // false.
        View toolBar = inflater.inflate(R.layout.base_toolbar_layout, getContentContainer(), false);
        return (ViewGroup) toolBar;
    }

    /**
     * Subclasses may override this lookup. It runs once, from the constructor, and the result is
     * cached.
     */
    protected Toolbar findToolbar(ViewGroup rootContainer) {
        return (Toolbar) rootContainer.findViewById(R.id.base_toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    //==================== toolbar setter ========================

    public void setTitle(CharSequence text) {
        toolbar.setTitle(text);
    }

    public void setTitleRes(@StringRes int resId) {
        toolbar.setTitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        toolbar.setSubtitle(subtitle);
    }
}
