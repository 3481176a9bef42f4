// Stand-in for the live framework's host adapter (com.gardelix.adapter.recommend.IGardeLixRecVideoPopupAdapter), handed in through GardeLixAdapters.
package com.gardelix.adapter.recommend;

public interface IGardeLixRecVideoPopupAdapter {
}
