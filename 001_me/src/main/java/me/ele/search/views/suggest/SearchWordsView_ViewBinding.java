/*
 * Binds the view fields of a SearchWordsView to child views of an inflated layout and clears them
 * again on unbind. The constructor runs the parent binding first, then looks up each child by
 * resource id and casts it to its expected type. When the static $ipChange hook is set, unbind
 * hands off to that hook instead of running its own body. ipc$super lets that hook reach the
 * parent's unbind.
 */
package me.ele.search.views.suggest;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchWordsView_ViewBinding<T extends SearchWordsView> extends AbsSearchWordsView_ViewBinding<T> {
    /**
     * Null by default; unbind checks it on every call and runs its own body only while it stays
     * unset.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once at class load and passes a fixed numeric class key to ReportUtil.
        ReportUtil.addClassCallTime(1763353564);
    }

    @UiThread
    public SearchWordsView_ViewBinding(T t, View view) {
        // The parent binding runs first, so its fields are bound before the ones below.
        super(t, view);
        // Butter Knife's findRequiredViewAsType throws IllegalStateException, citing the quoted
        // field description, when the id is absent or the view has another type.
        t.vRoot = Utils.findRequiredViewAsType(view, 2131299935, "field 'vRoot'", HotHelperLayout.class);
        t.vRecyclerView = Utils.findRequiredViewAsType(view, 2131300165, "field 'vRecyclerView'", RecyclerView.class);
        t.vTitleView = Utils.findRequiredViewAsType(view, 2131300094, "field 'vTitleView'", ConstraintLayout.class);
        t.vTitle = Utils.findRequiredViewAsType(view, 2131301134, "field 'vTitle'", TextView.class);
        t.vHotTitle = Utils.findRequiredViewAsType(view, 2131298228, "field 'vHotTitle'", TextView.class);
        t.vSubTitle = Utils.findRequiredViewAsType(view, 2131300501, "field 'vSubTitle'", TextView.class);
        t.vHotIcon = Utils.findRequiredViewAsType(view, 2131300047, "field 'vHotIcon'", EleImageView.class);
        t.vGuideArrow = Utils.findRequiredViewAsType(view, 2131300044, "field 'vGuideArrow'", ImageView.class);
        t.vGuideContent = Utils.findRequiredViewAsType(view, 2131300045, "field 'vGuideContent'", TextView.class);
        t.vHotShopRecyclerView = Utils.findRequiredViewAsType(view, 2131298227, "field 'vHotShopRecyclerView'", RecyclerView.class);
        t.vDiscoverTitleView = Utils.findRequiredViewAsType(view, 2131300022, "field 'vDiscoverTitleView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so this works as a null check on the hook.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // The target is held in a local so its fields can still be cleared after super.unbind()
        // runs.
        SearchWordsView searchWordsView = (SearchWordsView) this.target;
        super.unbind();
        // Dropping each reference keeps the view from holding the layout's views after unbinding.
        searchWordsView.vRoot = null;
        searchWordsView.vRecyclerView = null;
        searchWordsView.vTitleView = null;
        searchWordsView.vTitle = null;
        searchWordsView.vHotTitle = null;
        searchWordsView.vSubTitle = null;
        searchWordsView.vHotIcon = null;
        searchWordsView.vGuideArrow = null;
        searchWordsView.vGuideContent = null;
        searchWordsView.vHotShopRecyclerView = null;
        searchWordsView.vDiscoverTitleView = null;
    }

    // Dispatches super calls for instant reload by method signature hash.
    public static Object ipc$super(SearchWordsView_ViewBinding binding, String name, Object... args)
            throws InstantReloadException {
        // Only one signature's hash is handled. Any other name throws with the name, its hash and
        // the class path.
        switch (name.hashCode()) {
            case -1830443043:
                binding.super$unbind();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/search/views/suggest/SearchWordsView_ViewBinding"));
        }
    }

    /**
     * A static method cannot use super, so this private bridge exposes the parent's unbind to
     * ipc$super.
     */
    private void super$unbind() {
        super.unbind();
    }
}
