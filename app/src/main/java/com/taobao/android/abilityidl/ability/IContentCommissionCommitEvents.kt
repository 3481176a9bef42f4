/*
 * Callback for a commission commit; success carries a ContentCommissionCommitSuccResult, and
 * failures take the generic onError path.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContentCommissionCommitEvents : IAbilityCallback {

    /**
     * 回调提交结果信息
     */
    public fun onSuccess(result: ContentCommissionCommitSuccResult)

    /**
     * Only delegates, so implementers need not write it.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
