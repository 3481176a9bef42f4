/*
 * Hosts one fragment named by class in the launching intent. onCreate inflates the container
 * layout, and only when that name equals the horizontal image list constant does it build the
 * class reflectively through its no-argument constructor. It then passes all intent extras as the
 * fragment's arguments and adds it into the browser fragment layout.
 */
package me.ele.android.mega_kit.ability.imagepreview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.BaseActivity;

public class FragmentContainerActivity extends BaseActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When $ipChange supports this method id, the call goes to ipc$dispatch with the activity
        // and saved state, and the setup below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "72983")) {
            $ipChange.ipc$dispatch("72983", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_mega_imagepreview_fragment_container);
        Bundle intentExtras = getIntent().getExtras();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String className = getIntent().getStringExtra(BrowserConstants.FRAGEMENTCLASSNAME);
        // Any other or absent class name leaves the container empty. Calling equals on the
        // constant also copes with a null extra.
        if (BrowserConstants.HORIZONTALIMAGELISTFRAGMENT_CLS_NAME.equals(className)) {
            try {
                Fragment fragment = (Fragment) getClassLoader().loadClass(className).getConstructor().newInstance();
                fragment.setArguments(intentExtras);
                transaction.add(R.id.browser_fragment_layout, fragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
