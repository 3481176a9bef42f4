package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The splash a PHA container covers its content with while the page loads: the page's name,
 * centred on a plain background. The container removes it again.
 */
public class SplashFragment extends Fragment {

    static final String ARG_NAME = "pha_container_splash_view_name";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        // Touches must not reach the page underneath while the splash shows.
        root.setClickable(true);
        TextView name = new TextView(inflater.getContext());
        name.setTextColor(Color.BLACK);
        name.setTextSize(20);
        Bundle args = getArguments();
        name.setText(args == null ? null : args.getString(ARG_NAME));
        root.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
