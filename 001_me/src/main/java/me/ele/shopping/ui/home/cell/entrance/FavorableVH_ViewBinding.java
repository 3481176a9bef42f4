/*
 * Binds a FavorableVH holder's view fields to views found by id under a source view, and clears
 * them on unbind. Three fields come from required lookups, and the two image fields come from
 * optional ones that may stay null. unbind nulls all five fields and the target, so it can run
 * only once.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;
import me.ele.shopping.widget.IconImageView;

public class FavorableVH_ViewBinding<T extends FavorableVH> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-328325301);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FavorableVH_ViewBinding(T target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", IconImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        // Optional lookup: the field stays null when no title_img view exists under source, so
        // holder code must check it before use.
        target.titleImageView = Utils.findOptionalViewAsType(source, R.id.title_img, "field 'titleImageView'", ImageView.class);
        target.descImageView = Utils.findOptionalViewAsType(source, R.id.desc_img, "field 'descImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When $ipChange is set, unbind is handed to it and the fields stay bound.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second call to unbind reaches here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.title = null;
        target.desc = null;
        target.titleImageView = null;
        target.descImageView = null;

        this.target = null;
    }
}
