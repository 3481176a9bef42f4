/*
 * Intercepts layout inflation so that tags naming AdapterImageView are built by the view provider
 * held in the AdapterManager singleton, passing a config whose size comes from the roundRadius
 * attribute. Every other tag, and this tag when no provider is set, falls through to the AppCompat
 * delegate, so the activity passed in must be an AppCompatActivity.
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
import me.ele.eleadapter.adapter.ViewAdapter;
import me.ele.eleadapter.widget.AdapterImageView;

/**
 * Creates {@link AdapterImageView} through the configured image provider and delegates
 * all other views to the AppCompat delegate.
 */
public class AdapterLayoutFactory implements LayoutInflater.Factory {

    private Activity activity;

    public AdapterLayoutFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String s, Context context, AttributeSet attributeSet) {

        if (AdapterImageView.class.getName().equals(s)) {
            ViewAdapter provider = AdapterManager.getInstance().getViewProvider();
            if (provider != null) {
                AdapterImageView.Config2 listener = new AdapterImageView.Config2();
                if (attributeSet != null) {
                    TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ElemeAdapterImageView);
                    try {
                        // Only an explicit roundRadius overrides the size Config2 starts with.
                        if (a.hasValue(R.styleable.ElemeAdapterImageView_roundRadius)) {
                            listener.size = a.getInteger(R.styleable.ElemeAdapterImageView_roundRadius, 0);
                        }
                    } finally {
                        // Recycled in finally so the TypedArray is released even if reading
                        // throws.
                        a.recycle();
                    }
                }
                return provider.createView(context, attributeSet, listener);
            }
        }

        return ((AppCompatActivity) activity).getDelegate().createView(null, s, context, attributeSet);
    }
}
