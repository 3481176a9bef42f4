package com.taobao.taopai.api.publish;

/**
 * The state of a publishing job: -2 failed, -1 cancelled, 0 pending, 1 succeeded, 2 and 3
 * running.
 */
public @interface JobState {
}
