/*
 * Finds five views in a SearchActivity's layout and stores them in the activity's fields: the back
 * and search buttons, the edit text, the clear icon and an AppUCWebView. Unbind later nulls all
 * five fields. Each lookup fails at once if its id is missing or the view has another type, so
 * layout changes must keep these ids and classes. One constructor call pairs with at most one
 * successful unbind.
 */
package me.ele.newretail.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.webcontainer.view.AppUCWebView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1277388459);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted string only names the field in the error raised when the id is absent or the
        // view cannot be cast to AppCompatImageView.
        target.mSearchBackBtn = Utils.findRequiredViewAsType(source, R.id.retail_search_bar_back, "field 'mSearchBackBtn'", AppCompatImageView.class);
        target.mSearchActionBtn = Utils.findRequiredViewAsType(source, R.id.retail_search_bar_search, "field 'mSearchActionBtn'", AppCompatTextView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.retail_search_et, "field 'mSearchEditText'", EditText.class);
        target.mClearIv = Utils.findRequiredViewAsType(source, R.id.retail_search_clear_iv, "field 'mClearIv'", ImageView.class);
        target.mAppUcWebView = Utils.findRequiredViewAsType(source, R.id.retail_appuc_web_view, "field 'mAppUcWebView'", AppUCWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When an IpChange is present, the whole call is handed to it with this as the sole
        // argument, and none of the five fields are touched here.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.mSearchBackBtn = null;
            target.mSearchActionBtn = null;
            target.mSearchEditText = null;
            target.mClearIv = null;
            target.mAppUcWebView = null;
            // The target is cleared last, which marks the binding as spent; a repeated unbind then
            // finds null and throws.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
