/*
 * Listener contract whose single method receives a set of NameSpaceDO objects.
 */
package com.ralrolia.android.econfig;

import com.ralrolia.android.econfig.model.NameSpaceDO;

import java.util.Set;

public interface IndexUpdateListener extends EBaseListener {
    public void onIndexUpdated(Set<NameSpaceDO> nameSpaces);
}
