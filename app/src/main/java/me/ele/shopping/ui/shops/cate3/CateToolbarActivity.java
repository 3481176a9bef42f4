/*
 * Wraps a BaseActivity's content in a toolbar layout and exposes the toolbar, its image and the
 * base toolbar view. The views are looked up once in the constructor, so the getters return those
 * cached references. When showNavigation is set, the content-changed step installs the toolbar as
 * the activity's support action bar with an up arrow that calls onSupportNavigateUp.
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
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ViewUtils4;

public class CateToolbarActivity extends ActivityInflater {
    /**
     * Patch hook checked at the start of each method: when AndroidInstantRuntime.support accepts
     * it for the method's key, ipc$dispatch handles the call and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private View baseToolbar;
    private boolean showNavigation;
    private Toolbar toolbar;
    private ImageView toolbarImage;

    /**
     * The views are read only after super(activity, true) has produced the root view. findToolbar
     * is overridable and is called from this constructor, so an override must not rely on subclass
     * fields, which are still unset at that point.
     */
    public CateToolbarActivity(BaseActivity activity, boolean showNavigation) {
        super(activity, true);
        this.showNavigation = showNavigation;
        this.toolbar = findToolbar(getRootView());
        this.toolbarImage = (ImageView) this.toolbar.findViewById(R.id.toolbar_img);
        this.baseToolbar = getRootView().findViewById(R.id.base_toolbar);
    }

    @Override
    protected void onContentChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48938")) {
            ipChange.ipc$dispatch("48938", new Object[]{this});
            return;
        }
        super.onContentChanged();
        // The action bar and up navigation are wired only when requested; where back goes is left
        // to the activity's onSupportNavigateUp.
        if (this.showNavigation) {
            getActivity().setSupportActionBar(this.toolbar);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48953")) {
                        ipChange.ipc$dispatch("48953", new Object[]{this, v});
                        return;
                    }
                    CateToolbarActivity.this.getActivity().onSupportNavigateUp();
                }
            });
        }
        // Runs whether or not navigation is shown, clearing any background on the content's
        // status_bar view.
        me.ele.base.utils.ViewUtils.setBackground((View) getContentView().findViewById(R.id.status_bar), (Drawable) null);
    }

    @Override
    public ViewGroup createRootView(LayoutInflater inflater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48942")) {
            return (ViewGroup) ipChange.ipc$dispatch("48942", new Object[]{this, inflater});
        }
        // attachToRoot is false, so the layout is not added to the content view here;
        // getContentView() only supplies the layout parameters.
        return (ViewGroup) inflater.inflate(R.layout.base_toolbar_layout2, getContentView(), false);
    }

    protected Toolbar findToolbar(ViewGroup root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48943")) {
            return (Toolbar) ipChange.ipc$dispatch("48943", new Object[]{this, root});
        }
        // Default lookup of toolbar_2 in the root; being protected, subclasses can return a
        // different toolbar.
        return (Toolbar) root.findViewById(R.id.toolbar_2);
    }

    public Toolbar getToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48932")) {
            return (Toolbar) ipChange.ipc$dispatch("48932", new Object[]{this});
        }
        return this.toolbar;
    }

    public ImageView getToolbarImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48928")) {
            return (ImageView) ipChange.ipc$dispatch("48928", new Object[]{this});
        }
        return this.toolbarImage;
    }

    public View getBaseToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48935")) {
            return (View) ipChange.ipc$dispatch("48935", new Object[]{this});
        }
        return this.baseToolbar;
    }
}
