/*
 * Acts as a home-tab container that hosts one child tab fragment and passes tab lifecycle events
 * on to it. On creation it records an analytics event. It then immediately installs a
 * DeliciousTabTransformFragment into its container view. After that, back presses, selection,
 * deselection and single clicks go to the base class first and then to that child. It also reports
 * fixed page-tracking identifiers through SpmaProvider.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.utils.SpmaProvider;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.wp.apfanswers.APFAnswers;

@TabContainerScheme(key = "eleme://life_delicious", group = "1")
public class DeliciousTabProxyFragment extends BaseHomeTabFragment implements SpmaProvider {
    private final String LOG_TAG = "DeliciousTabProxyFragment";

    /**
     * Child fragment that receives the forwarded tab events; it is set once in onCreate, and each
     * forwarding method checks it for null first.
     */
    private BaseHomeTabFragment mCurFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, Object> extras = new HashMap<>();
        HashMap<String, String> customAttributes = new HashMap<>();
        extras.put("type", "transform3");
        customAttributes.put("type", "transform3");
        // The same type tag goes into both the extras map and the custom-attribute map, so the
        // event carries it in each form.
        APFAnswers.getInstance().recordSimpleWithExtras("ELEME_DELICIOUS_TAB", extras, customAttributes);

        mCurFragment = new DeliciousTabTransformFragment();
        // commitNowAllowingStateLoss runs the replace immediately, so mCurFragment is attached
        // before any later selection or click is forwarded to it, and it does not throw if state
        // was already saved; replace also drops whatever fragment already sits in that container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_delicious_tab_container,mCurFragment,"LMagexDeliciousTabFragment")
                .commitNowAllowingStateLoss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.life_delicious_fragment_tab_proxy;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        if (mCurFragment != null) {
            // The child's boolean result is not used; super alone decides whether the press is
            // consumed.
            mCurFragment.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        if (mCurFragment != null) {
            mCurFragment.onFragmentUnSelectedInternal();
        }
    }

    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        if (mCurFragment != null) {
            mCurFragment.onFragmentSelectedInternal(false);
        }
    }

    @Override
    public void onSingleClicked() {
        super.onSingleClicked();
        if (mCurFragment != null) {
            mCurFragment.onSingleClicked();
        }
    }

    @Override
    public String getPageName() {
        // The page name is the spma and spmb values joined with a dot, matching getSpma and
        // getSpmb below.
        return "a13.b18898";
    }

    @Override
    public String getSpma() {
        return "a13";
    }

    @Override
    public String getSpmb() {
        return "b18898";
    }

    @Override
    protected void onContentViewPresent(View contentView) {
    }
}
