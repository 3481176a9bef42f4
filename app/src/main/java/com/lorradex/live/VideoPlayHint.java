/*
 * Builds a new, hidden, full-size hint panel on each call and keeps no state between calls. The
 * panel holds a title text at the top and, below it, a box with a square play icon. Each view gets
 * a fixed resource id so that other code can find it with findViewById and change its visibility
 * later.
 */
package com.lorradex.live;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.rei.ViewFactory;

@VersionInfo(version = {0, 1, 14, 91})
public class VideoPlayHint implements ViewFactory {

    @Override
    public View createView(Context context) {
        RelativeLayout hintContainer = new RelativeLayout(context);
        hintContainer.setId(R.id.tt_video_hint_container);
        hintContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        hintContainer.setBackgroundColor(Color.TRANSPARENT);
        // On a RelativeLayout, gravity moves the children as one group, so the title and the icon
        // box stay vertically centred together.
        hintContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The container is GONE, so it takes no layout space until something makes it visible.
        hintContainer.setVisibility(View.GONE);

        TextView hintTitle = new TextView(context);
        hintTitle.setId(R.id.tt_video_hint_title);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        hintTitle.setLayoutParams(layoutParams);
        // Turning off font padding drops the extra space above and below the glyphs, so the
        // title's height fits its text.
        hintTitle.setIncludeFontPadding(false);
        hintTitle.setText("\u64ad\u653e\u5c06\u6d88\u8017");
        hintTitle.setTextColor(0xCACACA);
        hintTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        // The title is hidden apart from the container, so showing only the container shows just
        // the icon box.
        hintTitle.setVisibility(View.GONE);
        hintContainer.addView(hintTitle);
 
        RelativeLayout hintBottom = new RelativeLayout(context);
        hintBottom.setId(R.id.tt_video_hint_bottom);
        layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The BELOW rule reads the title's id, which is why that id is assigned before this line.
        layoutParams.addRule(RelativeLayout.BELOW, hintTitle.getId());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        hintBottom.setLayoutParams(layoutParams);

        ImageView hintIcon = new ImageView(context);
        hintIcon.setId(R.id.tt_video_hint_icon);
        // Width and height come from the same dp2px call with 44, so the icon box is always
        // square.
        layoutParams = new RelativeLayout.LayoutParams(ViewUtils2.dp2px(context, 44.0F),
                ViewUtils2.dp2px(context, 44.0F));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        hintIcon.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to fill the 44-by-44 box, ignoring its aspect ratio.
        hintIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is loaded by resource name through ImageLoader2, the same name the play button
        // in VideoPlayOverlay uses.
        ImageLoader2.loadImage(context, "tt_new_play_video", hintIcon, 320);
        hintBottom.addView(hintIcon);
        hintContainer.addView(hintBottom);

        return hintContainer;
    }
}
