/*
 * Callback that receives each detected Issue for reporting.
 */
package me.ele.performance.listener;

import me.ele.performance.data.Issue;

public interface ReportListener {
    void onDetectIssue(Issue issue);
}
