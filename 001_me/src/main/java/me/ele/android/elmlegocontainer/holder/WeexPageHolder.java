package me.ele.android.elmlegocontainer.holder;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.tao.log.TLog;

import me.ele.android.elmlegocontainer.fragment.LegoWeexPageFragment;
import me.ele.muise.MuiseInit;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.h.WeexPageHandler;
import me.ele.router.RouteRequest;

public class WeexPageHolder implements PageHost {

    private static final String logTag = "me.ele.android.elmlegocontainer.a.f";
    /**
     * Null when any step of the build in createFragment threw.
     */
    private LegoWeexPageFragment weexFragment;

    private boolean openCartVisible = false;

    @NonNull
    private final me.ele.pkg_sdk.model.PageInfo2 pageModel;

    @NonNull
    private final RootViewController controller;

    @Override
    public Fragment getFragment() {
        return getWeexFragment();
    }

    public WeexPageHolder(@NonNull RootViewController controller, @NonNull me.ele.pkg_sdk.model.PageInfo2 pageModel) {
        this.controller = controller;
        this.pageModel = pageModel;
        createFragment();
    }

    private void createFragment() {
        final Bundle args = new Bundle();
        args.putSerializable("key_page_model", this.pageModel);
        args.putBoolean("key_build_page_manifest", true);
        // Only the controller's id is stored, since Bundle arguments cannot carry the controller
        // object itself.
        args.putLong("RootViewControllerInstanceId",
                this.controller.getControllerId());
        try {
            String weexUrl = pageModel.url;
            Uri uri = Uri.parse(weexUrl);
            if (uri != null) {
                RouteRequest request = RouteRequest.newBuilder(controller.getContext(), "eleme://weex_page")
                        .putParam("weex_tpl", weexUrl)
                        .build();
                // Runs before getPrefetchId and renderPage, so Muise is set up before either of
                // them consults the request.
                initMuise(request);
                String prefetchId = WeexPageHandler.getPrefetchId(request);
                String engineMode = WeexEngine.renderPage(request);
                // Yields null when the url has no page_name query, and that null is stored as is.
                // For an opaque url this call throws, which lands in the catch and leaves the
                // fragment uncreated.
                String pageName = uri.getQueryParameter("page_name");
                // scheme_url is the request's string form, not the raw template url stored under
                // weex_tpl.
                String schemeUrl = request.toString();
                args.putBoolean("custom_visible", false);
                // Optional keys are added only when non-empty, so the fragment finds them absent
                // rather than empty.
                if (!TextUtils.isEmpty(prefetchId)) {
                    args.putString("PKG_SDK_DATA_PREFETCH_ID", prefetchId);
                }
                if (!TextUtils.isEmpty(engineMode)) {
                    args.putString("engine_mode", engineMode);
                }
                args.putString("weex_tpl", weexUrl);
                args.putString("scheme_url", schemeUrl);
                args.putString("page_name", pageName);
                weexFragment = (LegoWeexPageFragment)
                        Fragment.instantiate(controller.getContext(),
                                LegoWeexPageFragment.class.getName(), args);
            }
        } catch (Exception e) {
            // Logged and swallowed, so the constructor still returns; weexFragment stays null.
            TLog.loge("ELMLego", logTag, "instantiate fragment error: " + e.toString());
        }
    }

    // Initializes Muise with the application context of the request.
    private void initMuise(RouteRequest request) {
        // Skipped without any log when the request, its context, or an Application-typed
        // application context is missing. No init callback is passed, so nothing is reported back
        // on completion.
        if (request != null && request.getContext() != null &&
                request.getContext().getApplicationContext() instanceof Application) {
            MuiseInit.init((Application) request.getContext().getApplicationContext(), (MuiseInit.InitCallback) null);
        }
    }

    @Override
    public void onPageShow() {
        // instanceof is false for null, so this also covers a failed build.
        if (weexFragment instanceof Fragment) {
            final FragmentManager fgManager = weexFragment.getFragmentManager();
            if (fgManager == null) {
                return;
            }
            final FragmentTransaction transaction = fgManager.beginTransaction();
            // Synchronous commit, with state loss allowed so the call does not throw after the
            // activity's state is saved.
            transaction.show(weexFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onPageHide() {

        if (weexFragment instanceof Fragment) {
            final FragmentManager fgManager = weexFragment.getFragmentManager();
            if (fgManager == null) {
                return;
            }
            final FragmentTransaction transaction = fgManager.beginTransaction();
            transaction.hide(weexFragment).commitNowAllowingStateLoss();
        }
    }

    public me.ele.pkg_sdk.model.PageInfo2 getPageModel() {
        return pageModel;
    }

    @Override
    public boolean handleBackPressed() {
        // The flag keeps its false start value in this class, so the back press is not consumed
        // here.
        return openCartVisible;
    }

    public LegoWeexPageFragment getWeexFragment() {
        return weexFragment;
    }


}
