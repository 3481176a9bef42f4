// Stand-in for the live framework's default action tracker (com.gardelix.adapter.behavix.DefaultUserActionTrack): the behaviour-tracking SDK is not had here; the actions go to the log.
package com.gardelix.adapter.behavix;

import android.util.Log;

import java.util.Arrays;

public class DefaultUserActionTrack implements IUserActionTrack {
    private static final String TAG = "UserActionTrack";

    @Override
    public void commitEnter(String scene, String id, Object page, String... args) {
        Log.d(TAG, "enter " + scene + " " + id + " " + Arrays.toString(args));
    }

    @Override
    public void commitLeave(String scene, String id, Object page, String... args) {
        Log.d(TAG, "leave " + scene + " " + id + " " + Arrays.toString(args));
    }

    @Override
    public void commitExit(String scene, String id, String... args) {
        Log.d(TAG, "exit " + scene + " " + id + " " + Arrays.toString(args));
    }

    @Override
    public void commitRequest(String scene, String label, String trackInfo, String... args) {
        Log.d(TAG, "request " + scene + " " + label + " " + Arrays.toString(args));
    }

    @Override
    public void commitTap(String scene, String label, String url, String id, String... args) {
        Log.d(TAG, "tap " + scene + " " + label + " " + id + " " + Arrays.toString(args));
    }
}
