/*
 * Binds the four views of the search screen from a source view by id into the target activity's
 * fields, and clears them again on unbind. Each lookup fails if the id is missing or the view has
 * another type.
 */
package me.ele.newretail.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.newretail.R;
import me.ele.newretail.widget.NewRetailSearchEditText;

public class SearchActvity_ViewBinding<T extends SearchActvity> implements Unbinder {
    public T target;

    @UiThread
    public SearchActvity_ViewBinding(T target, View source) {
        this.target = target;

        // The description string appears in the exception when a required view is missing, naming
        // which field failed.
        target.mSearchBackBtn = Utils.findRequiredViewAsType(source, R.id.search_back_btn, "field 'mSearchBackBtn'", AppCompatImageView.class);
        target.mSearchActionBtn = Utils.findRequiredViewAsType(source, R.id.search_action_btn, "field 'mSearchActionBtn'", AppCompatTextView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_txt, "field 'mSearchEditText'", NewRetailSearchEditText.class);
        target.mAppUcWebView = Utils.findRequiredViewAsType(source, R.id.app_uc_webview, "field 'mAppUcWebView'", AppUCWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchBackBtn = null;
        target.mSearchActionBtn = null;
        target.mSearchEditText = null;
        target.mAppUcWebView = null;

        this.target = null;
    }
}
