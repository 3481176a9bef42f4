/*
 * Stand-in for the ad SDK's dislike details (com.bytedance.sdk.openadsdk.DislikeInfo): the reasons
 * the user may pick from.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {

    List<FilterWord> getFilterWords();
}
