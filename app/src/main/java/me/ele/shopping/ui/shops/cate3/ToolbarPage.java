/*
 * Injects a toolbar layout into a BaseActivity and keeps handles to its toolbar, the image inside
 * that toolbar and the surrounding toolbar layout. The constructor looks these views up once from
 * the root container. On each content change the page can install the toolbar as the support
 * action bar with an up button, and it always clears the background of the status bar view.
 */
package me.ele.shopping.ui.shops.cate3;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.ui.ActivityViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ViewUtils3;

public class ToolbarPage extends ActivityViewInjector {
    private boolean mUseAsActionBar;
    private Toolbar mToolbar;
    private ImageView mToolbarImage;
    private View mToolbarLayout;

    public ToolbarPage(BaseActivity activity, boolean useAsActionBar) {
        super(activity, true);
        mUseAsActionBar = useAsActionBar;
        // findToolbar is overridable and runs during construction, so an override sees subclass
        // fields not yet initialised; a null result makes the next line throw.
        mToolbar = findToolbar(getRootContainer());
        mToolbarImage = (ImageView) mToolbar.findViewById(R.id.toolbar_img);
        mToolbarLayout = getRootContainer().findViewById(R.id.base_toolbar);
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        if (mUseAsActionBar) {
            // setSupportActionBar must come first so that getSupportActionBar returns an action
            // bar backed by this toolbar.
            getActivity().setSupportActionBar(mToolbar);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onSupportNavigateUp();
                }
            });
        }
        ViewUtils3.setBackground(getContentContainer().findViewById(R.id.status_bar), (Drawable) null);
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.base_toolbar_layout2, getContentContainer(), false);
    }

    protected Toolbar findToolbar(ViewGroup root) {
        return (Toolbar) root.findViewById(R.id.toolbar_2);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ImageView getToolbarImage() {
        return mToolbarImage;
    }

    public View getToolbarLayout() {
        return mToolbarLayout;
    }
}
