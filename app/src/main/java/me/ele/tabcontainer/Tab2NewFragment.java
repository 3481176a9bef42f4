/*
 * A tab page fragment that inherits all of its behaviour from WeexCommonFragment and only fixes
 * the SPM b value it reports. The static factory packs the template, scheme URL, page name and any
 * extras into the arguments bundle. Each override first checks the shared dispatch hook and
 * otherwise falls straight through to the superclass.
 */
package me.ele.tabcontainer;

import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.muise.page.WeexCommonFragment;

public class Tab2NewFragment extends WeexCommonFragment {
    /**
     * Every method below reads this field. When AndroidInstantRuntime.support accepts it for that
     * method's string id, the call goes to ipc$dispatch with this and the arguments, and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String SPM_B = "bx1221404";

    /**
     * Same arguments as WeexCommonFragment.newInstance2, for this tab's fragment.
     */
    public static Tab2NewFragment newInstance(String weexTpl, String schemeUrl, String pageName, Bundle extras) {
        Bundle args = new Bundle();
        args.putString(weexTplKey, weexTpl);
        args.putString(schemeUrlKey, schemeUrl);
        args.putString(pageNameKey, pageName);
        // Extras are copied after the three fixed entries, so an extra under the same key replaces
        // them: extras mapping pageNameKey to "b" yields "b", not the pageName argument. Null
        // extras leaves just the three entries.
        if (extras != null) {
            args.putAll(extras);
        }
        Tab2NewFragment fragment = new Tab2NewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61003")) {
            change.ipc$dispatch("61003", new Object[]{this, savedInstanceState});
            return;
        }
        // Without interception, creation, view setup and resume behave exactly as in
        // WeexCommonFragment.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61007")) {
            change.ipc$dispatch("61007", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61011")) {
            change.ipc$dispatch("61011", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60998")) {
            return (String) change.ipc$dispatch("60998", new Object[]{this});
        }
        return SPM_B;
    }
}
