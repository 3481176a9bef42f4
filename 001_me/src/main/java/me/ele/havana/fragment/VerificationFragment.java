/*
 * Customizes AliUserVerificationFragment's look by returning layout and drawable resource ids;
 * onCreate only delegates to the superclass.
 */
package me.ele.havana.fragment;

import android.os.Bundle;

import com.ali.user.mobile.ui.AliUserVerificationFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VerificationFragment extends AliUserVerificationFragment {
    static {
        ReportUtil.addClassCallTime(-5322886);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutContent() {
        return R.layout.ele_hana_taobao_verification_fragment;
    }


    @Override
    public int getSliderDrawableResource() {
        return R.drawable.ele_hana_dialog_alert;
    }

    /**
     * The active slider returns the same drawable as the plain slider, and the two container
     * methods below also share one drawable, so active and inactive states supply identical
     * images.
     */
    @Override
    public int getActiveSliderDrawableResource() {
        return R.drawable.ele_hana_dialog_alert;
    }


    @Override
    public int getContainerDrawableResource() {
        return R.drawable.ele_hana_taobao_verification_input;
    }


    @Override
    public int getActiveContainerDrawableResource() {
        return R.drawable.ele_hana_taobao_verification_input;
    }
}
