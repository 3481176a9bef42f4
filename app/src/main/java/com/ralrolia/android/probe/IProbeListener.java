/*
 * Base for probe listeners: subclasses supply the probe type and listener name, while the other
 * hooks default to no-op, false and 0.
 */
package com.ralrolia.android.probe;

public abstract class IProbeListener {
    public void notifyUpdate(ProbeInfo probeInfo){}
    
    public boolean autoRequestCdn(){return false;}

    public abstract String probeType();
    
    public abstract String listenerName();

	public long getProbeIndexVersion() {
		return 0;
	}
}
