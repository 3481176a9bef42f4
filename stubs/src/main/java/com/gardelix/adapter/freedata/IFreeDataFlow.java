// Stand-in for the live framework's host adapter (com.gardelix.adapter.freedata.IFreeDataFlow), handed in through GardeLixAdapters.
package com.gardelix.adapter.freedata;

public interface IFreeDataFlow {

    void enableCheckFreeData(boolean enable);
}
