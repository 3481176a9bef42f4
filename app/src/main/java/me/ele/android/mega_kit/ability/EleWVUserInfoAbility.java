/*
 * Exposes the signed-in account's user ID and profile to ability callers through a lazily fetched
 * AccountFacade service. Both methods share the cached service field. Each catches any exception,
 * logs it, and returns a result that carries an ErrorResult with the exception message instead of
 * throwing.
 */
package me.ele.android.mega_kit.ability;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;

import me.ele.android.abilityidl.ability.AbsEleWVUserInfoAbility;
import me.ele.android.abilityidl.ability.EleWVUserInfoUserInfo;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class EleWVUserInfoAbility extends AbsEleWVUserInfoAbility {

    private final String TAG = "EleWVUserInfoAbility";
    /**
     * Whichever method runs first looks this up, and later calls reuse it. Volatile makes a stored
     * reference visible to other threads, though two threads may both do the lookup before either
     * stores it.
     */
    private volatile AccountFacade mUserService;

    @NonNull
    @Override
    public Result<String, ErrorResult> getUserID(@NonNull final IAbilityContext context) {
        try {
            if (this.mUserService == null) {
                this.mUserService = BaseApplication.getInstance(AccountFacade.class);
            }
            // The ID is returned unchanged, so a null ID gives a result with null data rather than
            // an error.
            return new Result<>(this.mUserService.getUserId());
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getUserID", e.getMessage());
            return new Result<>("onFailed", new ErrorResult(e.getMessage()));
        }
    }

    @NonNull
    @Override
    public Result<EleWVUserInfoUserInfo, ErrorResult> getUserInfo(@NonNull final IAbilityContext context) {

        try {
            if (this.mUserService == null) {
                this.mUserService = BaseApplication.getInstance(AccountFacade.class);
            }
            EleWVUserInfoUserInfo userInfo = new EleWVUserInfoUserInfo();
            // Each getter is called twice, once for the null check and once for the value. Null
            // fields become empty strings, so a successful result holds three non-null strings.
            userInfo.userId = this.mUserService.getUserId() != null ? this.mUserService.getUserId() : "";
            userInfo.userAvatar = this.mUserService.getUserAvatar() != null ? this.mUserService.getUserAvatar() : "";
            userInfo.userName = this.mUserService.getUserName() != null ? this.mUserService.getUserName() : "";
            return new Result<>(userInfo);
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getUserInfo", e.getMessage());
            // An empty info object goes with the error, so the data value is still non-null.
            return new Result<>(new EleWVUserInfoUserInfo(), new ErrorResult(e.getMessage()));
        }
    }
}
