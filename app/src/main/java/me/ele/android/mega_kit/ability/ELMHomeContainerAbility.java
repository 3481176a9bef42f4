/*
 * Carries out the home-container ability calls by handing each request to home-page code.
 * Navigation header changes go to the shared AddressToolbarPresenter on the main thread.
 * Page-refresh, tab-bar status and back-to-homepage requests become local broadcasts on the
 * application context. Status-bar icon color is set on the calling Activity's window. Most calls
 * return an empty Result on success, while the tab-bar call reports through its events callback. A
 * page refresh can also publish a second-floor guide template and update FloorState before it
 * broadcasts.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.android.abilityidl.ability.AbsELMHomeContainerAbility;
import me.ele.android.abilityidl.ability.ELMHomeContainerPageRefreshedParams;
import me.ele.android.abilityidl.ability.ELMHomeContainerRefreshNavigationHeadViewParams;
import me.ele.android.abilityidl.ability.ELMHomeContainerRequestRocketParams;
import me.ele.android.abilityidl.ability.ELMHomeContainerUpdateNavigationHeadViewOffsetParams;
import me.ele.android.abilityidl.ability.ELMHomeContainerUpdateSystemStatusBarColorParams;
import me.ele.android.abilityidl.ability.IELMHomeContainerRequestEvents;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.homepage.floor.FloorState;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.im.base.utils.UI;
import me.ele.shopping.ui.home.toolbar.AddressToolbarPresenter;

public class ELMHomeContainerAbility extends AbsELMHomeContainerAbility {
    /**
     * Action string of the local broadcast sent by backToHomepage; it is public so receivers can
     * register for the same action.
     */
    public static final String KEY_FLOOR_BACK_TO_HOMEPAGE = "ELMHomeContainer.floorBackToHomepage";

    @NonNull
    @Override
    public Result<Object, ErrorResult> refreshNavigationHeadView(@NonNull IAbilityContext context, @NonNull final ELMHomeContainerRefreshNavigationHeadViewParams elmHomeContainerRefreshNavigationHeadViewParams) {
        // Calls can arrive on any thread, so the presenter is only touched on the main thread.
        // Off-main calls are posted to UI.HANDLER, and the Result is returned before the header is
        // actually bound.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UI.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    AddressToolbarPresenter.INSTANCE.bindParams(elmHomeContainerRefreshNavigationHeadViewParams);
                }
            });
        } else {
            AddressToolbarPresenter.INSTANCE.bindParams(elmHomeContainerRefreshNavigationHeadViewParams);
        }
        return new Result<Object, ErrorResult>();
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> updateNavigationHeadViewPosition(@NonNull IAbilityContext context, @NonNull final ELMHomeContainerUpdateNavigationHeadViewOffsetParams elmHomeContainerUpdateNavigationHeadViewOffsetParams) {
        // Same main-thread handoff as refreshNavigationHeadView; only the position field of the
        // params is forwarded.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UI.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    AddressToolbarPresenter.INSTANCE.setScrollOffset(elmHomeContainerUpdateNavigationHeadViewOffsetParams.position);
                }
            });
        } else {
            AddressToolbarPresenter.INSTANCE.setScrollOffset(elmHomeContainerUpdateNavigationHeadViewOffsetParams.position);
        }
        return new Result<Object, ErrorResult>();
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> pageRefreshed(@NonNull IAbilityContext abilityContext, @NonNull ELMHomeContainerPageRefreshedParams elmhomecontainerpagerefreshedparams) {
        JSONObject secondFloorTemplateFields = getSecondFloorGuideFields(elmhomecontainerpagerefreshedparams);
        // FloorState and the template LiveData change only when a guide template is found.
        // postValue may be called from any thread, and LiveData delivers the value on the main
        // thread. The pageRefreshed broadcast below is sent in every case.
        if (secondFloorTemplateFields != null) {
            FloorState.update(true, 2);
            DataHolderProcessor.templateLiveData.postValue(secondFloorTemplateFields);
        }
        Intent intent = new Intent("ELMHomeContainer.pageRefreshed");
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        return new Result<>();
    }

    @Override
    public void updateNavigationTabBarButtonStatus(@NonNull IAbilityContext abilityContext, @NonNull ELMHomeContainerRequestRocketParams elmhomecontainerrequestrocketparams, @NonNull IELMHomeContainerRequestEvents ielmhomecontainerrequestevents) {
        Intent intent = new Intent("ELMHomeContainer.updateNavigationTabBarButtonStatus");
        // The status is copied into a "status" extra. onSuccess follows right after sending, with
        // an empty map, whether or not any receiver is registered.
        intent.putExtra("status", elmhomecontainerrequestrocketparams.params.status);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

        ielmhomecontainerrequestevents.onSuccess(new HashMap<>());
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> updateSystemStatusBarColor(@NonNull IAbilityContext abilityContext, @NonNull ELMHomeContainerUpdateSystemStatusBarColorParams elmhomecontainerupdatesystemstatusbarcolorparams) {
        Context context = abilityContext.getAbilityEnv().getContext();
        Window window = null;
        // Only an Activity context yields a window. The application or any other context leads to
        // the "window is null" error result.
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
        }

        if (window != null) {
            // Passes true only when color equals exactly "white", case-sensitive. Any other value,
            // including null, passes false.
            StatusBarUtils2.setDarkStatusIcons(window, "white".equals(elmhomecontainerupdatesystemstatusbarcolorparams.color));
            return new Result<>();
        } else {
            return new Result<>(new ErrorResult("window is null"));
        }
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> backToHomepage(@NonNull IAbilityContext abilityContext) {
        Intent intent = new Intent(KEY_FLOOR_BACK_TO_HOMEPAGE);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        return new Result<>();
    }

    /**
     * Reads params.data then "data" then "data" then "home_secondFloor_guide_template". For
     * example, data {"data":{"data":{"home_secondFloor_guide_template":{...}}}} returns the
     * innermost object. It returns null when params or data is null, when the outer "data" is not
     * a JSONObject, or when a level is missing.
     */
    private JSONObject getSecondFloorGuideFields(ELMHomeContainerPageRefreshedParams elmhomecontainerpagerefreshedparams) {
        if (elmhomecontainerpagerefreshedparams != null && elmhomecontainerpagerefreshedparams.data != null) {
            try {
                Object o = elmhomecontainerpagerefreshedparams.data.get("data");
                JSONObject dataJson = o instanceof JSONObject ? (JSONObject) o : null;
                JSONObject dataV = dataJson != null ? dataJson.getJSONObject("data") : null;
                if (dataV == null) {
                    return null;
                }
                return dataV.getJSONObject("home_secondFloor_guide_template");
            } catch (Throwable t) {
                // Any Throwable raised while reading the nested values is logged at info level and
                // swallowed, so the method falls through to return null.
                AppLogger.logInfoFormat("HomePage", "ELMHomeContainerAbility", "getSecondFloorGuideFields error.", t);
            }
        }
        return null;
    }

}
