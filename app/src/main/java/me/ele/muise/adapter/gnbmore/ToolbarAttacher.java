/*
 * Places the toolbar owned by a GNBToolbarManager at the top of a RelativeLayout and wires its
 * back button to the hosting Activity's back press. attachToolbar must run first: it stores the
 * manager, and setToolbarAtTop does nothing until then. setToolbarAtTop then lets the content
 * container either overlap the toolbar or sit below it, using the toolbar's view id as the anchor.
 */
package me.ele.muise.adapter.gnbmore;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

public class ToolbarAttacher {
    /**
     * Stored by attachToolbar; serves as the readiness check for setToolbarAtTop and as the
     * fallback source of a context.
     */
    private GNBToolbarManager toolbarManager;
    private Context context;

    @MainThread
    public void attachToolbar(RelativeLayout container, GNBToolbarManager toolbarManager) {
        if (null == container || null == toolbarManager) {
            return;
        }
        this.toolbarManager = toolbarManager;
        GNBToolbar toolbar = this.toolbarManager.getToolbar();
        if (null == toolbar) {
            return;
        }
        // The fixed id lets setToolbarAtTop anchor the content below the toolbar with
        // RelativeLayout.BELOW.
        toolbar.setId(R.id.gnb_toolbar);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        toolbarManager.setOnBackClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject data) {
                // Resolved at click time, so a context set after attaching is still used; a
                // non-Activity context makes back a no-op.
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        container.addView(toolbar, params);
    }

    @MainThread
    public void setToolbarAtTop(FrameLayout rootContainer, boolean atTop) {
        if (null == toolbarManager || null == rootContainer) {
            return;
        }

        // The container's layout params must be RelativeLayout.LayoutParams, meaning it sits in
        // the same RelativeLayout as the toolbar. Each branch removes the other rule so the two
        // never apply together.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootContainer.getLayoutParams();
        if (atTop) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.gnb_toolbar);
        }
        rootContainer.setLayoutParams(layoutParams);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // Prefers the explicitly set context, falling back to the toolbar's own context.
    private Context getContext(){
        if (null != this.context) {
            return this.context;
        }

        if(null != this.toolbarManager) {
            // Reached only after attachToolbar stored a manager whose getToolbar returned a
            // toolbar.
            return this.toolbarManager.getToolbar().getContext();
        }

        return null;
    }
}
