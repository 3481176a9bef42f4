/*
 * String keys that AnimationFactory matches against a sub-animation's type and an entry's time
 * function.
 */
package com.taobao.android.muise_sdk.module.animation;

public class AnimConstants {

    public static class AnimationType {
        public static final String TYPE_OPACITY = "opacity";
    }

    public static class TimeFunction {
        public static final String LINEAR = "linear";
    }

}
