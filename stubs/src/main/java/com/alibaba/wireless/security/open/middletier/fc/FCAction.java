/*
 * Stand-in for the security SDK's flow-control actions: what the caller is to do with a
 * throttled response, and why.
 */
package com.alibaba.wireless.security.open.middletier.fc;

public class FCAction {

    public enum FCMainAction {
        SUCCESS, FAIL, RETRY, CANCEL, TIMEOUT
    }

    public enum FCSubAction {
        LOGIN(1), WUA(2), FL(4);

        private final long value;

        FCSubAction(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
