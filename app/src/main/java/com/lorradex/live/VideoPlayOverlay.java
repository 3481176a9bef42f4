/*
 * Builds a new, hidden, full-size overlay on each call, with a preview image that fills it and a
 * play button centred on top. Children are drawn in the order they are added, so the button sits
 * above the preview. The button also starts hidden on its own, so the overlay can be shown without
 * it.
 */
package com.lorradex.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.rei.ViewFactory;

@VersionInfo(version = {0, 1, 14, 21})
public class VideoPlayOverlay implements ViewFactory {
    @Override
    public View createView(Context context) {
        RelativeLayout overlay = new RelativeLayout(context);
        overlay.setId(R.id.tt_video_overlay_container);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The overlay takes no layout space until something makes it visible.
        overlay.setVisibility(View.GONE);

        ImageView preview = new ImageView(context);
        preview.setId(R.id.tt_preview_image_view);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        preview.setLayoutParams(layoutParams);
        // FIT_CENTER keeps the image's aspect ratio and scales it to fit inside, which can leave
        // empty bands at the sides or at the top and bottom.
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        overlay.addView(preview);
        
        ImageView playButton = new ImageView(context);
        playButton.setId(R.id.tt_video_play_bt);
        // WRAP_CONTENT lets the button's size follow the drawable that is loaded into it.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        playButton.setLayoutParams(layoutParams);
        playButton.setVisibility(View.GONE);
        ImageLoader2.loadImage(context, "tt_new_play_video", playButton, 320);
        // The button is added after the preview so that it draws over it.
        overlay.addView(playButton);
        return overlay;

    }
}
