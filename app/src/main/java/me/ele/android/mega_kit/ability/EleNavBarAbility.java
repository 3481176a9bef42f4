/*
 * Forwards navigation-bar calls from the ability layer to the page host. Each method reads the
 * Context from the ability environment and acts only when that Context implements
 * IEleMegaVCAdapter; otherwise a command is skipped without any callback. Typed parameter objects
 * are flattened into string-keyed maps or a list of maps for the adapter. Query methods wrap the
 * adapter's answer in a Result with an empty error slot. The callback is used only by setTitle and
 * showRightItems, to report rejected input. The class keeps no state, so calls may come in any
 * order.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsEleNavBarAbility;
import me.ele.android.abilityidl.ability.EleNavBarColorOption;
import me.ele.android.abilityidl.ability.EleNavBarImmersiveParams;
import me.ele.android.abilityidl.ability.EleNavBarRightItemParam;
import me.ele.android.abilityidl.ability.EleNavBarSetLightStatusBarParams;
import me.ele.android.abilityidl.ability.EleNavBarSetNavTypeParams;
import me.ele.android.abilityidl.ability.EleNavBarShowRightItemsParams;
import me.ele.android.abilityidl.ability.EleNavBarTitle;
import me.ele.android.abilityidl.ability.EleNavBarTriggerHeightParams;
import me.ele.android.mega_kit.ability.adapter.IEleMegaVCAdapter;

public class EleNavBarAbility extends AbsEleNavBarAbility {

    @Override
    @NonNull
    public Result<Map<String, Object>, ErrorResult> defaultHeightOfTopBar(@NonNull IAbilityContext context) {
        // The host Context is itself the adapter: it is cast rather than looked up, so whatever
        // Context hosts the page must implement IEleMegaVCAdapter for any of these calls to take
        // effect.
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            // The adapter's map becomes the success value unchanged; its keys and values are
            // defined by the adapter, not here.
            Map<String, Object> result = ((IEleMegaVCAdapter) hostContext).defaultHeightOfTopBar();
            return new Result<>(result, null);
        }
        return null;
    }

    @Override
    @NonNull
    public Result<Map<String, Object>, ErrorResult> getNavStyle(@NonNull IAbilityContext context) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            Map<String, Object> result = ((IEleMegaVCAdapter) hostContext).getNavStyle();
            return new Result<>(result, null);
        }
        return null;
    }

    @Override
    public void hide(@NonNull IAbilityContext context, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        // Hiding and showing share one adapter setter: hide passes true and show passes false.
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).setNaviBarHidden(true);
        }
    }

    @Override
    public void hideRightItems(@NonNull IAbilityContext context, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).removeNavRightBarItems();
        }
    }

    @Override
    @NonNull
    public Result<Boolean, ErrorResult> isImmersiveMode(@NonNull IAbilityContext context) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            // The adapter's flag becomes the success value, with the error slot left null.
            Boolean result = ((IEleMegaVCAdapter) hostContext).isNavImmersiveMode();
            return new Result<>(result, null);
        }
        return null;
    }

    @Override
    public void setBgColor(@NonNull IAbilityContext context, @NonNull EleNavBarColorOption colorOption, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter adapter = (IEleMegaVCAdapter) hostContext;

            // Only non-empty colour strings are copied, so the adapter sees missing keys rather
            // than empty values; for example, solid "#FFFFFF" with empty from and to yields
            // {solid=#FFFFFF}.
            HashMap param = new HashMap();
            if (!TextUtils.isEmpty(colorOption.solid))
                param.put("solid", colorOption.solid);
            if (!TextUtils.isEmpty(colorOption.from))
                param.put("from", colorOption.from);
            if (!TextUtils.isEmpty(colorOption.to))
                param.put("to", colorOption.to);
            adapter.setNavBgColor(param);
        }
    }

    @Override
    public void setImmersive(@NonNull IAbilityContext context, @NonNull EleNavBarImmersiveParams immersiveParams, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).setNavImmersiveMode(immersiveParams.immersive);
        }
    }

    @Override
    public void setLightStatusBar(@NonNull IAbilityContext context, @NonNull EleNavBarSetLightStatusBarParams statusBarParam, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter adapter = (IEleMegaVCAdapter) hostContext;

            HashMap param = new HashMap();
            // Unlike the colour setters, from and to are skipped only when null, so an empty
            // string is still sent; solid and isSolidColor are always put, even when null.
            if (statusBarParam.from != null)
                param.put("from", statusBarParam.from);
            if (statusBarParam.to != null)
                param.put("to", statusBarParam.to);
            param.put("solid", statusBarParam.solid);
            param.put("isSolidColor", statusBarParam.isSolidColor);
            adapter.setLightStatusBar(param);
        }
    }

    @Override
    public void setNavType(@NonNull IAbilityContext context, @NonNull EleNavBarSetNavTypeParams navTypeParams, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).setNavType(navTypeParams.type);
        }
    }

    @Override
    public void setTitle(@NonNull IAbilityContext context, @NonNull EleNavBarTitle navTitle, @NonNull IAbilityCallback callback) {
        // Validation runs before the host check, so a request with both title and image empty is
        // reported through the callback even when the host could not have handled it.
        if (TextUtils.isEmpty(navTitle.title) && TextUtils.isEmpty(navTitle.image)) {
            callback.onError(new ErrorResult("title and image is null"));
            return;
        }

        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter adapter = (IEleMegaVCAdapter) hostContext;

            HashMap param = new HashMap();
            // Title takes precedence over image: with title "Shop" and an image both set, the map
            // holds only title=Shop and the image is not sent.
            if (!TextUtils.isEmpty(navTitle.title)) {
                param.put("title", navTitle.title);
            } else if (!TextUtils.isEmpty(navTitle.image)) {
                param.put("image", navTitle.image);
            }
            adapter.setNavTitle(param);
        }
    }

    @Override
    public void setTitleColor(@NonNull IAbilityContext context, @NonNull EleNavBarColorOption colorOption, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter adapter = (IEleMegaVCAdapter) hostContext;

            // Uses the same filtering of empty strings as setBgColor, but the result goes to the
            // title colour setter.
            HashMap param = new HashMap();
            if (!TextUtils.isEmpty(colorOption.solid))
                param.put("solid", colorOption.solid);
            if (!TextUtils.isEmpty(colorOption.from))
                param.put("from", colorOption.from);
            if (!TextUtils.isEmpty(colorOption.to))
                param.put("to", colorOption.to);
            adapter.setNavTitleColor(param);
        }
    }

    @Override
    public void setTriggerHeight(@NonNull IAbilityContext context, @NonNull EleNavBarTriggerHeightParams triggerHeightParams, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        // The height is passed through unchanged, with no range check or unit conversion.
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).setNavTriggerHeight(triggerHeightParams.height);
        }
    }

    @Override
    public void show(@NonNull IAbilityContext context, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).setNaviBarHidden(false);
        }
    }

    @Override
    public void showRightItems(@NonNull IAbilityContext context, @NonNull EleNavBarShowRightItemsParams rightItemsParams, @NonNull IAbilityCallback callback) {
        // An empty list is rejected before the host check, so the error is reported whatever the
        // host is.
        if (rightItemsParams.rightItems.isEmpty()) {
            callback.onError(new ErrorResult("rightItems is empty"));
            return;
        }

        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            List<Map<String, String>> rightItems = new ArrayList();
            for (EleNavBarRightItemParam item : rightItemsParams.rightItems) {
                // A single invalid item aborts the whole call: the error is reported and
                // setNavRightBarItems is never reached, so valid items earlier in the list are not
                // applied either.
                if (TextUtils.isEmpty(item.eventName) || TextUtils.isEmpty(item.title)) {
                    callback.onError(new ErrorResult("eventName or title is null"));
                    return;
                }

                Map<String, String> rightItem = new HashMap();
                // The adapter takes string values only, so overflow is stringified, for example
                // true becomes "true"; iconHash is added only when it is non-empty.
                rightItem.put("overflow", String.valueOf(item.overflow));
                rightItem.put("title", item.title);
                rightItem.put("eventName", item.eventName);
                if (!TextUtils.isEmpty(item.iconHash))
                    rightItem.put("iconHash", item.iconHash);
                rightItems.add(rightItem);
            }
            ((IEleMegaVCAdapter) hostContext).setNavRightBarItems(rightItems);
        }
    }
}
