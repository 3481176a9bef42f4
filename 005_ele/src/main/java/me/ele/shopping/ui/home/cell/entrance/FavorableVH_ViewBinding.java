/*
 * Connects a FavorableVH holder to its views. The constructor looks up the image, title and desc
 * views as required and the title and desc image views as optional, then writes them into the
 * holder's fields; unbind later clears the same five fields.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.IconImageView;

public class FavorableVH_ViewBinding implements Unbinder {
    private FavorableVH target;

    @UiThread
    public FavorableVH_ViewBinding(FavorableVH target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", IconImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.titleImageView = Utils.findOptionalViewAsType(source, R.id.title_image, "field \'titleImageView\'", ImageView.class);
        target.descImageView = Utils.findOptionalViewAsType(source, R.id.desc_image, "field \'descImageView\'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableVH target = this.target;
        // A second unbind call finds target already null and throws, because the reference is
        // cleared just below before the fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.desc = null;
        target.titleImageView = null;
        target.descImageView = null;
    }
}
