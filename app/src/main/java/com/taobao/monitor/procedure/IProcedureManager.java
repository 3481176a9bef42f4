package com.taobao.monitor.procedure;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Finds the procedure that measures the current activity, a fragment, the launch, or the page a
 * view belongs to.
 */
public interface IProcedureManager {

    IProcedure getCurrentActivityProcedure();

    IProcedure getFragmentProcedure(Fragment fragment);

    IProcedure getLauncherProcedure();

    IProcedure getProcedure(View view);
}
