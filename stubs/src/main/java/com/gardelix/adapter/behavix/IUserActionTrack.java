// Stand-in for the live framework's host adapter (com.gardelix.adapter.behavix.IUserActionTrack), handed in through GardeLixAdapters.
package com.gardelix.adapter.behavix;

public interface IUserActionTrack {

    void commitEnter(String scene, String id, Object page, String... args);

    void commitLeave(String scene, String id, Object page, String... args);

    void commitExit(String scene, String id, String... args);

    void commitRequest(String scene, String label, String trackInfo, String... args);

    void commitTap(String scene, String label, String url, String id, String... args);
}
