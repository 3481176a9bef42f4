/*
 * Sets up the adapter manager's image handling for the app: an image adapter loads a URL into a
 * view through the base ImageLoader, and a view adapter creates plain ImageViews. Both are built
 * into one config and handed to the manager's singleton together with the Application.
 */
package me.ele.startup2;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.ImageLoader;
import me.ele.eleadapter.AdapterManager;
import me.ele.eleadapter.adapter.ImageAdapter;
import me.ele.eleadapter.adapter.ViewAdapter;
import me.ele.eleadapter.image.Offsets;
import me.ele.eleadapter.widget.AdapterImageView;

public class ImageLoaderInit {
    private static transient IpChange $ipChange;

    public static void initImageLoader(Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100029")) {
            ipChange.ipc$dispatch("100029", new Object[]{app});
            return;
        }
        // Offsets passed to load are not used, so the image is loaded as the loader would place it
        // by default.
        AdapterManager.Config adapterConfig = new AdapterManager.Config.Builder().setImageAdapter(new ImageAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void load(String url, View view, Offsets offsets) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99976")) {
                    ipChange.ipc$dispatch("99976", new Object[]{this, url, view, offsets});
                } else if (view instanceof ImageView) {
                    ImageLoader.load(url).into((ImageView) view);
                }
            }
        }).setViewAdapter(new ViewAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public View createView(Context context, AttributeSet attrs, AdapterImageView.Config2 cfg) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "100013")) {
                    // The config argument is ignored; since it returns an ImageView, views made
                    // here always pass the type check in load.
                    return new ImageView(context, attrs);
                }
                return (View) ipChange.ipc$dispatch("100013", new Object[]{this, context, attrs, cfg});
            }
        }).build();
        AdapterManager.getInstance().init(app, adapterConfig);
    }
}
