package com.lorradex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.image.ImageLoaderBase;
import com.lorradex.image.RoundImageView;
import com.lorradex.util.ColorParser;

@VersionInfo(value = {0, 1, 642, 39})
public abstract class AbstractRoundImage extends ImageLoaderBase {
    // The colour is opaque black until a textColor attribute sets it, and render applies it as the
    // filter each time.
    public int textColor = 0xff000000;

    public AbstractRoundImage(final Context context) {
        super(context);
    }

    @Override
    public void render() {
        imageUrl = resolveLocalUri(imageUrl);

        super.render();

        ((RoundImageView) imageView).setColorFilter(textColor);
        ((RoundImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    // Turns the resolved path into a local:// URI, or "" when nothing resolves
    private String resolveLocalUri(final String url) {
        final String raw = resolveLocalPath(url);
        return TextUtils.isEmpty(raw) ? "" : "local://" + raw;
    }

    // Subclasses map the URL to a path, and a null or empty result makes imageUrl the empty
    // string.
    public abstract String resolveLocalPath(String url);

    @Override
    public void setAttribute(final String key, final String value) {
        super.setAttribute(key, value);

        switch (key) {
            case "textColor":
                textColor = ColorParser.parse(value);
                break;
            default:
                break;
        }
    }

    @Override
    public String getSourceType() {
        return "drawable";
    }
}
