/*
 * Reports whether popsSnapshotShare finished writing the snapshot file.
 */
package me.ele.homepage.emagex.actions;

public interface PopSnapshotCallback {
    void onSuccess();
    void onFailure();
}
