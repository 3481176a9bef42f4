/*
 * Swaps a RecyclerViewStub tag in inflated layouts for a real list view and builds other tags by
 * their fully qualified class name through a Factory. setFactory must be called before inflating
 * for this to take effect.
 */
package com.gardelix.adapter.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.GardeLixAdapters;

public class TLiveLayoutInflater extends LayoutInflater {
    public TLiveLayoutInflater(Context context) {
        super(context);
    }

    @Override
    public LayoutInflater cloneInContext(Context context) {
        // Returns the same instance and ignores the new context, so clones keep this inflater's
        // factory.
        return this;
    }

    public void setFactory() {
        // A LayoutInflater accepts a factory only once, so a second call throws
        // IllegalStateException.
        this.setFactory(new Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                if ("com.gardelix.adapter.uikit.recyclerview.RecyclerViewStub".equals(name)) {
                    // A registered maker builds the list view; without one a plain RecyclerView is
                    // created with the same attributes.
                    if (GardeLixAdapters.getRecyclerViewMaker() != null) {
                        return (View) GardeLixAdapters.getRecyclerViewMaker().make(context, attrs);
                    } else {
                        return new RecyclerView(context, attrs);
                    }
                } else {
                    View view = null;
                    try {
                        // With a null prefix only fully qualified names load; an unqualified tag
                        // fails here and the null return lets LayoutInflater fall back to its own
                        // view creation.
                        view = createView(name, null, attrs);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return view;
                }
            }
        });
    }
}
