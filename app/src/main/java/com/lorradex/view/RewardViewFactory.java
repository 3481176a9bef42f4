package com.lorradex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorradex.adlaunch.ViewUtils2;

/**
 * Builds the reward pages' views in code.
 */
public class RewardViewFactory {

    // The slide-up guide: the container (height 0, grown by the animation) sits at the bottom, the
    // dot and the arrow rest just above it, centred, so they rise together with its height.
    public static View createGuideSlideUp(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewUtils2.dpToPx(context, 220f)));

        ImageView container = new ImageView(context);
        container.setId(R.id.rl_slide_container);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewUtils2.dpToPx(context, 10f), 0);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(container, containerParams);

        ImageView dot = new ImageView(context);
        dot.setId(R.id.rl_slide_dot);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(dot, dotParams);

        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.rl_slide_arrow);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ABOVE, R.id.rl_slide_dot);
        arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(arrow, arrowParams);
        return root;
    }
}
