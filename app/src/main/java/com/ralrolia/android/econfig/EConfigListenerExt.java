/*
 * Extends EConfigListener with callbacks for a fetched namespace object, tagged with its source,
 * and for applied index updates.
 */
package com.ralrolia.android.econfig;

import com.ralrolia.android.econfig.model.NameSpaceDO;

import java.util.Set;

public interface EConfigListenerExt extends EConfigListener {

    <T> void onConfigGet(NameSpaceDO nameSpace, T object, String from);

    void onIndexUpdated(Set<NameSpaceDO> appliedNameSpaces, String from);
}
