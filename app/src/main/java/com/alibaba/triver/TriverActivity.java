package com.alibaba.triver;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import me.ele.R;

/**
 * The activity a mini app runs in: its pages are shown as fragments in the one container view
 * (trv_fragment_container) that TriverAppContext's fragment manager fills.
 */
public class TriverActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.trv_fragment_container);
        setContentView(container);
    }
}
