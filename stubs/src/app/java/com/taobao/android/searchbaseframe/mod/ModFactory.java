// Stand-in for the search frame's mod widget factory (com.taobao.android.searchbaseframe.mod.ModFactory), written from its callers.
package com.taobao.android.searchbaseframe.mod;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the widget of a mod from the creator registered for the class of its bean.
 */
public class ModFactory<PARAM, BEAN> {
    private final Map<Class<?>, Creator<PARAM, ? extends IViewWidget>> mCreators = new HashMap<>();

    /** Made by the core, one per core. */
    public ModFactory(@NonNull SCore core) {
    }

    public void register(@NonNull Class<? extends BEAN> beanClass, @NonNull Creator<PARAM, ? extends IViewWidget> creator) {
        mCreators.put(beanClass, creator);
    }

    /** The widget for beans of the class, or null when no creator is registered for it. */
    @Nullable
    public IViewWidget create(@NonNull Class<? extends BEAN> beanClass, PARAM param) {
        Creator<PARAM, ? extends IViewWidget> creator = mCreators.get(beanClass);
        return creator == null ? null : creator.create(param);
    }
}
