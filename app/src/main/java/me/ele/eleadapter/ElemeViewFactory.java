/*
 * Creates views for an AppCompatActivity's LayoutInflater. A tag equal to AdapterImageView's full
 * class name is built by the ViewAdapter from AdapterManager, with roundRadius read into a
 * Config2. Every other tag, and this one when no ViewAdapter is set, goes to the activity's
 * AppCompat delegate.
 */
package me.ele.eleadapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.eleadapter.adapter.ViewAdapter;
import me.ele.eleadapter.widget.AdapterImageView;

public class ElemeViewFactory implements LayoutInflater.Factory {
    private static transient IpChange $ipChange;
    private Activity activity;

    public ElemeViewFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232646")) {
            return (View) change.ipc$dispatch("232646", new Object[]{this, name, context, attrs});
        }
        // getName gives the fully qualified name, so only tags written with the full package path
        // match.
        if (!AdapterImageView.class.getName().equals(name)) {
            // LayoutInflater.Factory has no parent argument, so null is passed as the parent.
            return ((AppCompatActivity) activity).getDelegate().createView(null, name, context, attrs);
        }
        ViewAdapter provider = AdapterManager.getInstance().getViewProvider();

        if (provider == null) {
            return ((AppCompatActivity) activity).getDelegate().createView(null, name, context, attrs);
        }
        AdapterImageView.Config2 config2 = new AdapterImageView.Config2();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ElemeAdapterImageView);

            // recycle in finally releases the TypedArray even if reading fails; without
            // roundRadius, config2.size keeps its default.
            try {
                if (a.hasValue(R.styleable.ElemeAdapterImageView_roundRadius)) {
                    config2.size = a.getInteger(R.styleable.ElemeAdapterImageView_roundRadius, 0);
                }
            } finally {
                a.recycle();
            }
        }
        return provider.createView(context, attrs, config2);
    }
}
