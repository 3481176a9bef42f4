/*
 * Connects a GatePage to its inflated layout. The constructor looks up the ll_content view and
 * stores it in the page's contentLl field. unbind clears that field and the stored target, so each
 * binding can be released only once.
 */
package me.ele.newretail.supermarket.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public class GatePage_ViewBinding<T extends GatePage> implements Unbinder {
    public T target;

    @UiThread
    public GatePage_ViewBinding(T t, View view) {
        InstantFixClassMap.get(11747, 57118);
        this.target = t;
        t.contentLl = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'contentLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11747, 57119);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57119, this);
            return;
        }
        T t = this.target;
        // A second unbind finds target already null and throws, because the last step of this
        // method nulls it.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.contentLl = null;

        this.target = null;
    }
}
