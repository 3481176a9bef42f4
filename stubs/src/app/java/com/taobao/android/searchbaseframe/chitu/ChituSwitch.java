// Stand-in for the search frame's request-rewriting debug tool switch (com.taobao.android.searchbaseframe.chitu.ChituSwitch), written from its callers.
package com.taobao.android.searchbaseframe.chitu;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Whether the debug tool that rewrites search requests is on: only when the host forces it on.
 */
public class ChituSwitch {
    private boolean mForceStart;

    public ChituSwitch(SCore core) {
    }

    public void setForceStart(boolean forceStart) {
        mForceStart = forceStart;
    }

    public boolean enabled() {
        return mForceStart;
    }
}
