/*
 * Hosts one Weex page inside a tab layout. onCreateView inflates a page view and gives it a fixed
 * height equal to the display height. onViewCreated builds a WeexCommonFragment from the argument
 * bundle and commits it synchronously as a child. onStart then sets up the window and toolbar and
 * gives that child a NavBarAdapter, so it relies on the child already existing. The fragment
 * registers itself as the child's render callback, receives onInstanceCreated, and injects a
 * script flag into each created instance; activity results are forwarded to the child's instance.
 */
package me.ele.android.elmlegocontainer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.weex_framework.MUSInstance;

import me.ele.R;
import me.ele.muise.adapter.toolbar.EleWeeXToolbar;
import me.ele.muise.adapter.toolbar.NavBarAdapter;
import me.ele.muise.adapter.toolbar.ToolbarController;
import me.ele.muise.page.InstanceCreatedListener;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.utils.WindowInputModeHelper;

public class LegoWeexPageFragment extends Fragment implements InstanceCreatedListener {
    private static final String TAG = "LegoWeexPageFragment";

    protected WeexCommonFragment weexFragment;
    @Nullable
    protected View pageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot false only borrows the container's layout params; when
        // container is null the view has none, which is why lp can be null below.
        pageView = LayoutInflater.from(getContext())
                .inflate(R.layout.weex_page_fragment, container, false);
        // The height comes from the default display's metrics in pixels rather than MATCH_PARENT,
        // so the page keeps one fixed pixel height whatever size its parent has.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int htmlHeight = displaymetrics.heightPixels;
        ViewGroup.LayoutParams lp = pageView.getLayoutParams();
        if (lp == null) {
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , htmlHeight));
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = htmlHeight;
            pageView.setLayoutParams(lp);
        }
        return pageView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; missing keys yield null strings, and the whole
        // bundle is also passed on to the child.
        Bundle bundle = getArguments();
        weexFragment = WeexCommonFragment.newInstance2(bundle.getString("weex_tpl"),
                bundle.getString("scheme_url"), bundle.getString("page_name"),
                bundle);
        weexFragment.setRenderCallback(this);

        // commitNowAllowingStateLoss runs the transaction synchronously, so the child is attached
        // before onStart; it also avoids a failure if state was already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tabbar_weex_common_page_fragment, weexFragment)
                .commitNowAllowingStateLoss();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Runs on every start, so the window flags are re-applied and a fresh ToolbarController
        // and NavBarAdapter are created each time the fragment becomes visible.
        initToolbar();
        super.onStart();
    }

    private void initToolbar() {
        setupWindow();

        EleWeeXToolbar toolbarWrapper = pageView.findViewById(R.id.tabbar_weex_translucentToolbar);

        Toolbar toolbar = pageView.findViewById(R.id.tabbar_weex_toolbar);
        // The cast requires the host activity to be an AppCompatActivity.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        if (weexFragment != null) {
            ToolbarController toolbarController = new ToolbarController(toolbarWrapper);
            NavBarAdapter navBarAdapter = new NavBarAdapter(getActivity(), toolbarController);
            weexFragment.setNavBarAdapter(navBarAdapter);
        }
    }

    private void setupWindow() {
        FragmentActivity activity = getActivity();
        Window window = activity.getWindow();
        // The hide_vbtn extra must be exactly "true" (case-sensitive), unlike wx_dis_exit_anim in
        // onPause, which is compared ignoring case.
        if (window != null && activity.getIntent() != null
                && activity.getIntent().getStringExtra("hide_vbtn") != null && activity.getIntent
                ().getStringExtra("hide_vbtn").equals("true")) {
            //ensure content view's layout area is within status bar area
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Lays content out behind the status and navigation bars and hides navigation with
            // sticky immersive mode; LAYOUT_STABLE keeps the insets constant while the bars show
            // and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Clearing the translucent flag and drawing the system bar backgrounds are both needed
            // for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowInputModeHelper.applySoftInputMode(activity.getIntent(), window,
                    pageView.findViewById(R.id.tabbar_weex_root_layout));
        } else {
            // Without hide_vbtn, status bar handling is left to the child, and only if the child
            // exists.
            if (weexFragment != null) {
                weexFragment.setTransparentStatusBar(activity);
            }
            WindowInputModeHelper.applySoftInputMode(activity.getIntent(), window,
                    pageView.findViewById(R.id.tabbar_weex_root_layout));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped until the child's Weex instance has been created, so results that arrive earlier
        // are dropped.
        if (weexFragment != null && weexFragment.getInstance() != null) {
            weexFragment.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        // Passing 0, 0 to overridePendingTransition suppresses the transition animation when the
        // intent asks for it.
        if ("true".equalsIgnoreCase(activity.getIntent().getStringExtra("wx_dis_exit_anim"))) {
            activity.overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    @Override
    public void onInstanceCreated(MUSInstance instance) {
        //告知页面当前运行在 tab 容器中
        if (instance != null) {
            // Defines a global window.ele_tab_container object in the page's script context, so
            // page code can detect that it runs inside the tab container; the second argument
            // names the script.
            instance.executeScript("window.ele_tab_container={open:true};".getBytes(),
                    "ele_tab_container_env");
        }
    }
}
