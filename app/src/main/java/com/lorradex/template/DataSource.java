package com.lorradex.template;

/**
 * Told of each node that an engine builds or creates a widget for.
 */
public interface DataSource {

    void onNodeBuild(ItemBinding.DynamicNode node);

    void onNodeCreate(ItemBinding.DynamicNode node);
}
