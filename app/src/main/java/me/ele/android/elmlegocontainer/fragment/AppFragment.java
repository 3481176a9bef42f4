/*
 * Builds a tab page host view: a FrameLayout root with a white background holding a vertical
 * LinearLayout. That layout holds an optional translucent black strip of topMargin pixels read
 * from the arguments, followed by a horizontal LinearLayout with id tab_page_container. The
 * background color can be set before or after the view exists, and getTopFragment reports the
 * parent fragment when nested.
 */
package me.ele.android.elmlegocontainer.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.tao.log.TLog;

import me.ele.R;

/**
 * 作为所有 Tab 页面的容器
 */
public class AppFragment extends Fragment {

    private static final String TAG = AppFragment.class.getSimpleName();

    /**
     * Argument key for the strip height, read as an int in pixels; 0 or absent means no strip.
     */
    public static final String ARG_TOP_MARGIN = "fragment_top_margin";

    /**
     * Black at alpha 48 of 255, used only for the top strip.
     */
    private final int overlayColor = Color.argb(48, 0, 0, 0);
    /**
     * Stored so that a color set before onCreateView is still applied when the root is built.
     */
    private int backgroundColor = Color.WHITE;

    private ViewGroup rootLayout;
    private int topMargin = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            TLog.loge("ELMLego", TAG, "AppFragment onCreateView failed.");
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootLayout = new FrameLayout(context);
        // getInt on null arguments throws, which is swallowed here and leaves topMargin at its
        // previous value, 0 on first creation.
        try {
            Bundle bundle = getArguments();
            topMargin = bundle.getInt(ARG_TOP_MARGIN, 0);
        } catch (Throwable ignored) {

        }
        LinearLayout verticalWrapper = new LinearLayout(context);
        verticalWrapper.setOrientation(LinearLayout.VERTICAL);
        LinearLayout horizontalWrapper = new LinearLayout(context);
        horizontalWrapper.setId(R.id.tab_page_container);
        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a value of 72 puts a 72 px translucent strip above the page container.
        if (topMargin != 0) {
            LinearLayout  topMarginPadding = new LinearLayout(context);
            LinearLayout.LayoutParams topPaddingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,topMargin );
            topMarginPadding.setBackgroundColor(overlayColor);
            verticalWrapper.addView(topMarginPadding,topPaddingParams);
        }
        verticalWrapper.addView(horizontalWrapper,pageParams);
        rootLayout.addView(verticalWrapper,pageParams);
        rootLayout.setBackgroundColor(backgroundColor);
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        // Before onCreateView the color is only stored and is applied when the root is created.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Looks up only one level, so this fragment is returned unless it is nested.
     */
    public Fragment getTopFragment() {
        Fragment parent = getParentFragment();
        return parent != null ? parent : this;
    }
}
