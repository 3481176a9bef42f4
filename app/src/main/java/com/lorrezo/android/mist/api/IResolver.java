/*
 * Defines a resolver contract in which prepare returns the holder type that resolve accepts.
 */
package com.lorrezo.android.mist.api;

import android.view.View;

/**
 * 组件量化流程
 *
 */
public interface IResolver {
    class ResolverHolder {
        /**
         * Untyped payload; implementations decide what it holds.
         */
        public Object data;
    }

    ResolverHolder prepare(View target, Object data);

    boolean resolve(final TemplateContext templateContext, ResolverHolder resolverHolder);
}
