/*
 * Builds an activity toolbar area from a layout with a Toolbar, an image inside it and a
 * surrounding base toolbar view, and hands these out through getters. The constructor looks up all
 * three views in the container once and caches them in fields. During setUpToolbar, the base setup
 * runs first; when home-as-up was requested, the Toolbar becomes the activity's action bar and its
 * navigation icon routes to the activity's up handling. Each method first checks whether
 * AndroidInstantRuntime has a patch registered under that method's id; if so, it passes this and
 * the arguments to that patch and skips the body.
 */
package me.ele.shopping.ui.shops.cate3;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ActivityContentHost;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ViewUtils4;

public class ToolbarDelegate extends ActivityContentHost {
    private static transient IpChange $ipChange;

    private Toolbar toolbar;
    private ImageView toolbarImage;
    private View baseToolbar;
    private boolean showHomeAsUp;

    public ToolbarDelegate(BaseActivity activity, boolean showHomeAsUp) {
        super(activity, true);
        this.showHomeAsUp = showHomeAsUp;
        // Toolbar lookup goes through the overridable findToolbar, so a subclass can point at a
        // different toolbar id inside the same container.
        toolbar = findToolbar(getContainer());
        toolbarImage = (ImageView) toolbar.findViewById(R.id.toolbar_img);
        // The base toolbar is searched in the whole container, not inside the Toolbar like the
        // image above.
        baseToolbar = getContainer().findViewById(R.id.base_toolbar);
    }

    @Override
    protected void setUpToolbar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39485")) {
            change.ipc$dispatch("39485", new Object[]{this});
            return;
        }
        super.setUpToolbar();
        if (this.showHomeAsUp) {
            // The Toolbar must be installed as the support action bar before getSupportActionBar
            // is called, so that the up flag applies to this toolbar.
            getActivity().setSupportActionBar(this.toolbar);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "39407")) {
                        change.ipc$dispatch("39407", new Object[]{this, view});
                        return;
                    }
                    // A tap on the navigation icon goes to the activity's own up handling.
                    ToolbarDelegate.this.getActivity().onSupportNavigateUp();
                }
            });
        }
        // Clears the background of the status bar view inside the content by setting it to null.
        me.ele.base.utils.ViewUtils.setBackground((View) getContent().findViewById(R.id.status_bar), (Drawable) null);
    }

    @Override
    public ViewGroup createContent(LayoutInflater layoutInflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39497")) {
            return (ViewGroup) change.ipc$dispatch("39497", new Object[]{this, layoutInflater});
        }
        // getContent() only supplies layout parameters; because attachToRoot is false, the
        // inflated view is returned unattached.
        return (ViewGroup) layoutInflater.inflate(R.layout.base_toolbar_layout2, getContent(), false);
    }

    protected Toolbar findToolbar(ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39502")) {
            return (Toolbar) change.ipc$dispatch("39502", new Object[]{this, viewGroup});
        }
        return (Toolbar) viewGroup.findViewById(R.id.toolbar_2);
    }

    public Toolbar getToolbar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39474")) {
            return (Toolbar) change.ipc$dispatch("39474", new Object[]{this});
        }
        return this.toolbar;
    }

    public ImageView getToolbarImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39460")) {
            return (ImageView) change.ipc$dispatch("39460", new Object[]{this});
        }
        return this.toolbarImage;
    }

    public View getBaseToolbar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39478")) {
            return (View) change.ipc$dispatch("39478", new Object[]{this});
        }
        return this.baseToolbar;
    }
}
