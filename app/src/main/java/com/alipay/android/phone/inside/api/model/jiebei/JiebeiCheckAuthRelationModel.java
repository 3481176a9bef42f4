/*
 * BaseModel request typed by JiebeiCheckAuthRelationCode with no fields of its own; the work is
 * done by its operation.
 */
package com.alipay.android.phone.inside.api.model.jiebei;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.jiebei.JiebeiCheckAuthRelationCode;

/**
 * Request model whose operation is JiebeiCheckAuthRelationModelOperation.
 */
public class JiebeiCheckAuthRelationModel extends BaseModel<JiebeiCheckAuthRelationCode> {
    @Override
    public IBizOperation<JiebeiCheckAuthRelationCode> getOperaion() {
        // Each call makes a new JiebeiCheckAuthRelationModelOperation that is handed this model.
        return new JiebeiCheckAuthRelationModelOperation(this);
    }
}
