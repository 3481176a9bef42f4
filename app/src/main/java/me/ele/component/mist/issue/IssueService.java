/*
 * Contract for submitting issue parameters, with the IssueResponse delivered to a callback.
 */
package me.ele.component.mist.issue;

import java.util.Map;

import me.ele.base.network.CallbackAdapter;

public interface IssueService {
    void submit(Map<String, Object> params, CallbackAdapter<IssueResponse> callback);
}
