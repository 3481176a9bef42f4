/*
 * Lets the launching intent choose a plain loading screen colour for a Weex page. onCreate reads
 * the "loadingBgColor" string extra and parses it into mLoadingBgColor. getSplashView then returns
 * a bare view filled with that colour, or the parent's splash when no colour was parsed, so it
 * depends on onCreate having run first.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.muise.expand.WeexPageLifecycleListener;
import me.ele.muise.page.WeexCommonFragment;

@Keep
public class SearchIPLifecycleListener extends WeexPageLifecycleListener {
    private static transient IpChange $ipChange;
    /**
     * -1 marks "no colour", and it is also the value of opaque white. An extra of "#FFFFFF", for
     * example, parses to 0xFFFFFFFF, which is -1, so the parent splash is used.
     */
    private int mLoadingBgColor = -1;

    @Override
    public void onCreate(final WeexCommonFragment fragment) {
        final IpChange $ipChange = SearchIPLifecycleListener.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3512")) {
            $ipChange.ipc$dispatch("3512", new Object[] { this, fragment });
        }
        else {
            super.onCreate(fragment);
            try {
                // Both checks are needed because a fragment may have no activity, and an
                // activity's intent may be null.
                if (fragment.getActivity() != null && fragment.getActivity().getIntent() != null) {
                    final String stringExtra = fragment.getActivity().getIntent().getStringExtra("loadingBgColor");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and a few
                        // colour names; any other string throws IllegalArgumentException, which is
                        // caught below.
                        this.mLoadingBgColor = Color.parseColor(stringExtra);
                    }
                }
            }
            catch (Exception ex) {
                // A failed parse resets the marker, so no partial value is kept.
                this.mLoadingBgColor = -1;
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Pair<View, Boolean> getSplashView(final Context context) {
        final IpChange $ipChange = SearchIPLifecycleListener.$ipChange;
        Pair<View, Boolean> pair;
        if (AndroidInstantRuntime.support($ipChange, "3506")) {
            pair = (Pair<View, Boolean>)$ipChange.ipc$dispatch("3506", new Object[] { this, context });
        }
        else if (this.mLoadingBgColor != -1) {
            final View view = new View(context);
            view.setBackgroundColor(this.mLoadingBgColor);
            // The view has no content besides its background colour.
            pair = new Pair<View, Boolean>(view, Boolean.valueOf(false));
        }
        else {
            // Used when the extra was absent, empty or unparseable.
            pair = super.getSplashView(context);
        }
        return pair;
    }
}
