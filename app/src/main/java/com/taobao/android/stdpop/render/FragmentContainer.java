/*
 * Hosts a child fragment inside a fixed layout, optionally topped by a title bar whose close
 * button runs a caller-supplied listener. The setters only store values, so they take effect only
 * if they are called before the view is created.
 */
package com.taobao.android.stdpop.render;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.ele.R;

public class FragmentContainer extends Fragment {
    private String title;
    private Fragment childFragment;
    private View.OnClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.std_pop_fragment_container, container, false);
        // Without a title, the bar keeps the visibility set in the layout and the close listener
        // is never attached.
        if (title != null) {
            ViewGroup titleBar = root.findViewById(R.id.std_pop_title_bar);
            titleBar.setVisibility(View.VISIBLE);
            ((TextView)root.findViewById(R.id.std_pop_title)).setText(title);
            root.findViewById(R.id.std_pop_title_bar_close).setOnClickListener(listener);
        }

        // On a restore, the child fragment manager brings back its own children, so the child is
        // added only on a fresh creation to avoid stacking a second copy.
        if (savedInstanceState == null && childFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.std_pop_fragment_container, childFragment).commit();
        }
        return root;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildFragment(Fragment childFragment) {
        this.childFragment = childFragment;
    }

    public void setDismissClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
