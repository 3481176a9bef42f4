package com.alipay.mobile.columbus.filter;

import android.app.Activity;

/**
 * Set by the host app; returning false vetoes the survey invitation in that activity.
 */
public interface InviteFilter {
    boolean filter(Activity activity, String questionId, String inviteStyle);
}
