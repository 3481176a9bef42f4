// Stand-in for the maker's face SDK event listener: only the members that the program calls.
package com.alibaba.security.biometrics;

/** Receives the events of a face detection run. */
public interface ALBiometricsEventListener {

    /** Gets one record of the run's log, for the app to keep or upload. */
    void onOldLogRecord(android.os.Bundle bundle);
}
