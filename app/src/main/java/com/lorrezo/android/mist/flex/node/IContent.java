package com.lorrezo.android.mist.flex.node;

import android.content.Context;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;

/**
 * A node that can be drawn straight into its parent container as content (a drawable) instead of
 * becoming a view of its own; reuse passes the content a recycled view held before.
 */
public interface IContent {

    Object getContent(Context context, BaseContainer parentSource);

    Object getContentWithViewReuse(Context context, BaseContainer parentSource, Object reuse);
}
