/*
 * Callback for PolicyModel responses whose success handler ignores the model; subclasses may
 * override it.
 */
package me.ele.application.biz.callback;

import me.ele.ApiCallback;
import me.ele.application.biz.model.PolicyModel;

public abstract class PolicyCallback extends ApiCallback<PolicyModel> {
    @Override
    public void onSuccess(PolicyModel model) {
    }
}
