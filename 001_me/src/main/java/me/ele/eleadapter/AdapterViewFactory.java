/*
 * Builds the views that inflation asks this activity to create. A tag whose name is
 * AdapterImageView's full class name is built by the image factory that AdapterManager holds, and
 * it gets the roundRadius value from the XML attributes. Any other tag, and the image tag when no
 * factory is set, goes to the AppCompat delegate. That delegate builds the view as the activity
 * would without this factory.
 */
package me.ele.eleadapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.ele.R;
import me.ele.eleadapter.api.ImageViewFactory;
import me.ele.eleadapter.widget.AdapterImageView;

public class AdapterViewFactory implements LayoutInflater.Factory {

    private Activity activity;

    public AdapterViewFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The tag name must match the fully qualified class name exactly; a short or aliased tag
        // falls through to the AppCompat path.
        if (AdapterImageView.class.getName().equals(name)) {
            ImageViewFactory imageFactory = AdapterManager.getInstance().getImageFactory();
            if (imageFactory != null) {
                AdapterImageView.ImageAttributes imageAttributes = new AdapterImageView.ImageAttributes();
                if (attrs != null) {
                    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ElemeAdapterImageView);
                    try {
                        // roundRadius is copied only when the XML sets it, so an unset attribute
                        // leaves whatever default ImageAttributes already holds.
                        if (array.hasValue(R.styleable.ElemeAdapterImageView_roundRadius)) {
                            imageAttributes.roundRadius = array.getInteger(R.styleable.ElemeAdapterImageView_roundRadius, 0);
                        }

                    } finally {
                        // Recycling in finally returns the TypedArray even if reading the
                        // attribute throws.
                        array.recycle();
                    }
                }
                return imageFactory.createImageView(context, attrs, imageAttributes);
            }
        }
        // The activity must be an AppCompatActivity, or this cast throws ClassCastException; the
        // parent is passed as null.
        return ((AppCompatActivity) activity).getDelegate().createView(null, name, context, attrs);
    }
}
