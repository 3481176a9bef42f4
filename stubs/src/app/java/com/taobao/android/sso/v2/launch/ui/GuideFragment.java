// Stand-in for the Taobao sign-in SDK's login guide page (com.taobao.android.sso.v2.launch.ui.GuideFragment):
// only the members that the program calls. It shows the layout a subclass names; no sign-in service is here.
// In pending because it extends the support-library Fragment, which the stubs module does not have.
package com.taobao.android.sso.v2.launch.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

public class GuideFragment extends Fragment {

    /** Layout shown by the guide page; 0 shows no view. */
    public int getLayoutContent() {
        return 0;
    }

    /** Called with the inflated layout, before it is shown. */
    public void initViews(View view) {
    }

    /** Asks for the Taobao account login page; there is no sign-in service here, so nothing opens. */
    public void goTaobaoLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutContent();
        if (layout == 0) {
            return null;
        }
        View view = inflater.inflate(layout, container, false);
        initViews(view);
        return view;
    }
}
