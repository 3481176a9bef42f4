/*
 * Stand-in for the ad SDK's dislike reason (com.bytedance.sdk.openadsdk.FilterWord): a reason the
 * user may pick, possibly with second-level options.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface FilterWord {

    String getId();

    String getName();

    boolean getIsSelected();

    List<FilterWord> getOptions();

    boolean isValid();

    boolean hasSecondOptions();

    void addOption(FilterWord filterWord);

    void setIsSelected(boolean selected);
}
