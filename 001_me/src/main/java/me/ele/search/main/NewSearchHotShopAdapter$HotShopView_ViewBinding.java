/*
 * Binds the views of a hot-shop item layout onto the fields of a HotShopView and clears them
 * again. The constructor looks up each view by id and checks its type, filling the target's fields
 * in one pass. unbind nulls every one of those fields and then drops the target, so each binding
 * can be unbound once.
 */
package me.ele.search.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.FlowLayout;
import me.ele.search.R;

public class NewSearchHotShopAdapter$HotShopView_ViewBinding<T extends NewSearchHotShopAdapter.HotShopView> implements Unbinder
{
    public T target;
    
    @UiThread
    public NewSearchHotShopAdapter$HotShopView_ViewBinding(final T target, final View view) {
        InstantFixClassMap.get(8654, 42282);
        this.target = target;
        // findRequiredViewAsType fails when the id is missing from view or the found view has
        // another type; the quoted field name only labels that error message.
        target.mLogo = Utils.findRequiredViewAsType(view, R.id.sc_search_hot_logo, "field 'mLogo'", EleImageView.class);
        target.mRankImg = Utils.findRequiredViewAsType(view, R.id.sc_search_hot_rank_img, "field 'mRankImg'", EleImageView.class);
        target.mName = Utils.findRequiredViewAsType(view, R.id.sc_search_hot_name, "field 'mName'", TextView.class);
        target.mRecommend = Utils.findRequiredViewAsType(view, R.id.sc_search_hot_recommend, "field 'mRecommend'", TextView.class);
        target.tagsContainer = Utils.findRequiredViewAsType(view, R.id.tag_container, "field 'tagsContainer'", FlowLayout.class);
        target.tagsParent = Utils.findRequiredViewAsType(view, R.id.tag_parent, "field 'tagsParent'", ViewGroup.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // If InstantFixClassMap returns a replacement, the call is dispatched to it and none of
        // the fields below are cleared.
        final IncrementalChange incrementalChange = InstantFixClassMap.get(8654, 42283);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42283, this);
            return;
        }
        final T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mLogo = null;
        target.mRankImg = null;
        target.mName = null;
        target.mRecommend = null;
        target.tagsContainer = null;
        target.tagsParent = null;
        // Cleared last, after every view field, so that an exception above leaves the binding
        // still marked as live.
        this.target = null;
    }
}
