package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;

/**
 * The font-setting ability that pages call: read the app's font setting, whether the system
 * scales fonts, and set the scale level.
 */
public abstract class AbsFontSettingAbility {

    public abstract Result<FontSettingAppFontSettingResult, ErrorResult> getAppFontSetting(IAbilityContext context);

    public abstract Result<Boolean, ErrorResult> isSystemFontScaled(IAbilityContext context);

    public abstract void setScaleLevel(IAbilityContext context, FontSettingLevel level,
                                       FontSettingSetScaleLevelExtParams extParams);
}
