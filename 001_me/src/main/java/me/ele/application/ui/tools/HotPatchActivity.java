/*
 * Opened through a router link that carries a patchId string, this activity installs a hot patch
 * and closes straight away, so it shows no screen of its own.
 */
package me.ele.application.ui.tools;

import android.os.Bundle;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import javax.inject.Inject;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.injection.param.ParamKey;
import me.ele.instantfix.HotPatchInstaller;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@Routable
@Params(value = ":S{patchId}")
@RouterAlias("sampleapp://hotpatch")
public class HotPatchActivity extends BaseActionBarActivity {

    @Inject
    @ParamKey(value = "patchId")
    public String patchId;

    public HotPatchActivity() {
        InstantFixClassMap.get(11623, 57030);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When InstantFixClassMap returns a replacement for this method, the call and its argument
        // go to it and the body below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(11623, 57031);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57031, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        HotPatchInstaller.install(this);
        // Finishing right after the install means the activity exists only to run the installer.
        finish();
    }
}
