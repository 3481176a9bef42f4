/*
 * Hosts activity content inside a toolbar layout. The constructor looks up the toolbar in the host
 * container straight away. When displayHomeAsUp is set, onSetup makes that toolbar the activity's
 * support action bar and sends clicks on its up arrow to onSupportNavigateUp. The title and
 * subtitle setters write directly to the toolbar, so a toolbar must have been found before they
 * are called.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class ToolbarLayout extends ActivityContentHost {
    private static transient IpChange $ipChange;

    private boolean displayHomeAsUp;
    private Toolbar toolbar;

    public ToolbarLayout(BaseActivity activity, boolean displayHomeAsUp) {
        super(activity, true);
        this.displayHomeAsUp = displayHomeAsUp;
        // findToolbar runs from the constructor, so a subclass override runs before the subclass's
        // own fields are initialised. It returns null if the container does not yet hold the
        // toolbar id.
        this.toolbar = findToolbar(getContainer());
    }

    @Override
    protected void onSetup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59022")) {
            change.ipc$dispatch("59022", new Object[]{this});
            return;
        }
        super.onSetup();
        if (displayHomeAsUp) {
            // This retries the lookup that the constructor made, in case the toolbar was not yet
            // in the container then.
            if (toolbar == null) {
                toolbar = findToolbar(getContainer());
            }
            // The toolbar is installed as the support action bar before getSupportActionBar is
            // read, so the up flag is applied to this toolbar.
            getActivity().setSupportActionBar(toolbar);
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "59108")) {
                        change.ipc$dispatch("59108", new Object[]{this, v});
                        return;
                    }
                    // An up-arrow click goes through the activity's onSupportNavigateUp instead of
                    // being handled here.
                    getActivity().onSupportNavigateUp();
                }
            });
        }
    }

    @Override
    public ViewGroup createContent(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59023")) {
            return (ViewGroup) change.ipc$dispatch("59023", new Object[]{this, inflater});
        }
        // getContent() is passed only to supply layout parameters; because attachToRoot is false,
        // the inflated view is not added to it here.
        return (ViewGroup) inflater.inflate(R.layout.base_toolbar_layout, getContent(), false);
    }

    /**
     * Protected so that subclasses can find a toolbar with another id. It returns null when the
     * container has no view with base_toolbar.
     */
    protected Toolbar findToolbar(ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59024")) {
            return (Toolbar) change.ipc$dispatch("59024", new Object[]{this, container});
        }
        return (Toolbar) container.findViewById(R.id.base_toolbar);
    }

    public Toolbar getToolbar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59020")) {
            return (Toolbar) change.ipc$dispatch("59020", new Object[]{this});
        }
        return toolbar;
    }

    public void setTitle(CharSequence title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59027")) {
            change.ipc$dispatch("59027", new Object[]{this, title});
            return;
        }
        // This throws NullPointerException if neither the constructor nor onSetup found a toolbar.
        toolbar.setTitle(title);
    }

    public void setTitle(@StringRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59029")) {
            change.ipc$dispatch("59029", new Object[]{this, resId});
            return;
        }
        toolbar.setTitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59025")) {
            change.ipc$dispatch("59025", new Object[]{this, subtitle});
            return;
        }
        toolbar.setSubtitle(subtitle);
    }
}
