// Stand-in for the maker's face SDK retry listener: only the members that the program calls.
package com.alibaba.security.biometrics.service.listener;

/** Told when the user asks to try the detection again; jumpType 0 is a plain retry. */
public interface OnRetryListener {
    void onRetry(int jumpType);
}
