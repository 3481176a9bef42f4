/*
 * Gives MagexFragment its content view: it inflates spd2_fragment_magex once, binds the inner
 * magex view to this fragment, and returns the cached root on later calls.
 */
package me.ele.shopdetailv2.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import me.ele.R;
import me.ele.component.magex.container.MagexFragment;

@Keep
public class Spd2MagexFragment extends MagexFragment {
    private FrameLayout mRootView;
    @Override
    protected View getContentView() {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.spd2_fragment_magex, null);
            magexView = mRootView.findViewById(R.id.spd2_magex);
            magexView.bindMagexContainer(this);
        }
        return mRootView;

    }
}
