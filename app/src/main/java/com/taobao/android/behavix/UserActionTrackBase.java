package com.taobao.android.behavix;

/**
 * Base of the objects that take part in tracking the user's actions.
 */
public class UserActionTrackBase {
}
