/*
 * A SinglePageFragment variant that swaps in the sp_fragment_single_page layout during onCreate,
 * after the base creation has run.
 */
package me.ele.shopdetail.fragment;

import android.os.Bundle;

import me.ele.R;
import me.ele.android.wm_framework.SinglePageFragment;

public class ShopSingleFragment extends SinglePageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_fragment_single_page);
    }
}
