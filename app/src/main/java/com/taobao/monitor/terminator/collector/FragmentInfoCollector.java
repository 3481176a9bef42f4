/*
 * Reports the class names of fragments that are visible when the chain is prepared, for
 * support-library activities only.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FragmentInfoCollector extends AbsCollectorChain {

    private String pageNames;

    public FragmentInfoCollector() {
        super("FragmentInfoCollector");
    }

    @Override
    protected void onPrepare(Activity activity) {
        // Reset first, so an activity that is not a FragmentActivity does not report the previous
        // activity's names.
        pageNames = null;
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            // The set drops duplicates when several visible fragments share a class.
            HashSet<String> set = new HashSet<>(1);
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    set.add(fragment.getClass().getName());
                }
            }
            // The set's toString gives bracketed, comma-separated names, for example "[A, B]" for
            // two classes in hash order, or "[]" when none are visible.
            pageNames = set.toString();
        }
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        // Either case yields a null map, so the call receives no fragment entry.
        if (pageNames == null || pageNames.equals("[]")) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("FragmentInfoCollector", pageNames);
        return map;
    }

}
