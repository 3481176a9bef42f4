package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;

/**
 * The user ability that pages call: sign-in state, sign-in, and the session id.
 */
public abstract class AbsUserAbility {

    public abstract Result<Boolean, ErrorResult> isLogin(IAbilityContext context);

    public abstract void login(IAbilityContext context, UserLoginParams params, IUserLoginEvents events);

    public abstract Result<Boolean, ErrorResult> recordAndCheckNeedLogin(IAbilityContext context,
                                                                         UserRecordAndCheckNeedLoginParams params);

    public abstract Result<String, ErrorResult> getSid(IAbilityContext context);

    public abstract Result<String, ErrorResult> getEncryptSid(IAbilityContext context);
}
