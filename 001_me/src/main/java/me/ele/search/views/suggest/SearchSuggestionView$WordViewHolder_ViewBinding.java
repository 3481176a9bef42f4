/*
 * Fills a WordViewHolder's icon, textView and resultNum from the inflated row by resource id, with
 * type checks, and clears them again in unbind. A second unbind throws because the first one nulls
 * target. When the static $ipChange is set, unbind forwards to it and skips the clearing.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.R;

public class SearchSuggestionView$WordViewHolder_ViewBinding<T extends SearchSuggestionView.WordViewHolder>
        implements Unbinder {
    /**
     * Static and shared by all instances; once set it replaces the clearing logic of every unbind
     * call.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public SearchSuggestionView$WordViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, 2131302190, "field 'icon'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'",
                TextView.class);
        target.resultNum = Utils.findRequiredViewAsType(source, R.id.result_num, "field 'resultNum'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.textView = null;
        target.resultNum = null;

        this.target = null;
    }
}
