/*
 * Answers yes or no for a list of tab resource models.
 */
package me.ele.tabcontainer.callback;

import java.util.List;

import me.ele.tabcontainer.model.TabResourceModel;

public interface TabListFilter {
    boolean shouldApply(List<TabResourceModel> models);
}
