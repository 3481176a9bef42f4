/*
 * Keeps a set of scope names and checks whether a given scope array is covered by it.
 */
package com.taobao.android.searchbaseframe.widget.factory;

import androidx.annotation.NonNull;

import java.util.Set;

public abstract class AbsFactory {
    private Set<String> mScopes;

    public void initScope(@NonNull Set<String> scopes) {
        mScopes = scopes;
    }

    /**
     * A null array passes and null entries are skipped; each other entry must be in the set, e.g.
     * {"a", null} passes for set {a}; initScope must run first.
     */
    public boolean isUnder(String[] scopes) {
        if (scopes == null) {
            return true;
        }
        for (String scope : scopes) {
            if (scope == null) {
                continue;
            }
            if (!mScopes.contains(scope)) {
                return false;
            }
        }
        return true;
    }
}
