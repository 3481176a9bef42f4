// Stand-in for the maker's test-tools SDK's DebugUtil (com.taobao.android.testutils): only the
// members that the program calls. The real-time log upload goes to the maker's debug platform,
// which is not reachable here, so it never turns on.
package com.taobao.android.testutils;

public class DebugUtil {

    private DebugUtil() {
    }

    public static class RuntimeUploadDelegate {

        private RuntimeUploadDelegate() {
        }

        /** Asks the debug platform to start real-time log upload for the given preview config. */
        public static void turnOnRealTimeLogUpload(String config, boolean enable) {
        }

        /** Whether real-time UT debug upload is on; it never is without the debug platform. */
        public static boolean isEnableRealTimeUtDebug() {
            return false;
        }
    }
}
