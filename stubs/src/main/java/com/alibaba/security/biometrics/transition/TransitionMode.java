// Stand-in for the maker's face SDK page transition modes: only the members that the program calls.
package com.alibaba.security.biometrics.transition;

/**
 * How a face detection page slides in. The program's switches key on the ordinal:
 * none, from the right, from the left, from the bottom, from the top.
 */
public enum TransitionMode {
    NULL,
    RIGHT,
    LEFT,
    BOTTOM,
    TOP
}
