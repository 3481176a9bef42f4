/*
 * A tracked EMagexFragment page that reports tracking as disabled and offers as its tracking
 * context the object given at construction, or itself when none was given.
 */
package me.ele.account.magex;

import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexFragment;

public class LLMagexFragment extends EMagexFragment implements ITrackPage {
    private static transient IpChange $ipChange;

    private Object pageContext;

    public LLMagexFragment() {
        this(null);
    }

    public LLMagexFragment(Object pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipc$super = $ipChange;
        // If the static $ipChange hook supports this method key, the call is handed to it and the
        // code below is skipped.
        if (AndroidInstantRuntime.support(ipc$super, "19920")) {
            return (Boolean) ipc$super.ipc$dispatch("19920", new Object[] { this });
        }

        return false;
    }

    @Override
    public Object trackContext() {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "19928")) {
            return ipc$super.ipc$dispatch("19928", new Object[] { this });
        }

        // A null pageContext, as the no-argument constructor leaves it, makes the fragment its own
        // tracking context.
        if (pageContext != null) {
            return pageContext;
        }

        return this;
    }
}
