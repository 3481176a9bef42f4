// Stand-in for the live framework's host adapter (com.gardelix.adapter.rec.ILiveRecBusiness), handed in through GardeLixAdapters.
package com.gardelix.adapter.rec;

public interface ILiveRecBusiness {
}
