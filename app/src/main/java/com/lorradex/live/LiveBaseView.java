package com.lorradex.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Base of the live pages' views built in code: a subclass builds its view in createView.
 */
public abstract class LiveBaseView {

    public abstract View createView(Context context);

    // A full-size RelativeLayout carrying the given id, for the page's views to go in.
    public RelativeLayout createRootLayout(Context context, int id) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
