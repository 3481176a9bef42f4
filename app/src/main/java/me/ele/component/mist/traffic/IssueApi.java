/*
 * Contract for submitting an issue asynchronously, with the MistResponse reported to a callback.
 */
package me.ele.component.mist.traffic;

import java.util.Map;

import me.ele.base.network.SilentCallback;

public interface IssueApi {

    void submitIssue(Map<String, Object> params, SilentCallback<MistResponse> callback);

}
