/*
 * Hands out the UMLinkLogInterface service through one shared FetcherCore. It passes a callback
 * that builds a new UMLinkLogFallbackImpl each time FetcherCore invokes it.
 */
package com.alibaba.android.umbrella.export;

import androidx.annotation.NonNull;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UmbrellaServiceFetcher {
    private static transient IpChange $ipChange;

    private static final FetcherCore<UMLinkLogInterface> umCore = new FetcherCore<UMLinkLogInterface>(UMLinkLogInterface.class);


    /**
     * Private, so the class is used only through its static getter.
     */
    private UmbrellaServiceFetcher() {
    }

    public static UMLinkLogInterface getUmbrella() {
        IpChange change = $ipChange;
        // When supported, id 182080 replaces the whole fetch, while the callback below has its own
        // hook, 182098.
        if (AndroidInstantRuntime.support(change, "182080")) {
            return (UMLinkLogInterface) change.ipc$dispatch("182080", new Object[0]);
        }
        return umCore.get(new FetcherCore.FetchCallback<UMLinkLogInterface>() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public UMLinkLogInterface call() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "182098")) {
                    return (UMLinkLogInterface) change.ipc$dispatch("182098", new Object[]{this});
                }
                return new UMLinkLogFallbackImpl();
            }
        });
    }
}
