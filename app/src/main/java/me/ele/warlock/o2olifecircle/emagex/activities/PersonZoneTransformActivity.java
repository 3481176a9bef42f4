package me.ele.warlock.o2olifecircle.emagex.activities;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.SpmaProvider;
import me.ele.ExtraKey;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.warlock.o2olifecircle.emagex.inters.PersonZoneLifecycleCallback;
import me.ele.warlock.o2olifecircle.widgets.ImageDialog;

/**
 * 个人中心EMagex容器页
 */

@Routable
@Route({":S{havana_id_string}", ":S{type}", ":S{isMaster}"})
@RouterAlias("eleme://person_zone")
public class PersonZoneTransformActivity extends EMagexActivity implements PageTrackable, SpmaProvider, PersonZoneLifecycleCallback {
    private static transient /* synthetic */ IpChange $ipChange;

    // Filled by injection from the havana_id_string extra. Like the other injected fields, it
    // holds null until injection runs.
    @Inject
    @ExtraKey("havana_id_string")
    protected String mHavanaId;

    /**
     * 当前态
     */
    @Inject
    @ExtraKey("isMaster")
    protected String isMaster;

    // Filled from the type extra and passed on under the key type.
    @Inject
    @ExtraKey("type")
    protected String mType;
    // Non-null only between a successful initImageDialog and the next recycleImageDialog.
    private ImageDialog mImageDialog;

    static {
        ReportUtil.addClassCallTime(701410635);
        ReportUtil.addClassCallTime(-1952271831);
        ReportUtil.addClassCallTime(-462211749);
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39240")) {
            return (LMagexActivityDelegate)ipChange.ipc$dispatch("39240", new Object[]{this});
        }
        return new EMagexActivityDelegate(this) {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-254244072);
            }

            @Override
            protected Bundle getInitParams() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39264")) {
                    return (Bundle)ipChange.ipc$dispatch("39264", new Object[]{this});
                }
                Bundle bundle = new Bundle();
                // Every bundle names this same scene and carries the lmagex key with a null value.
                bundle.putString("scene_name", "ELEME_DELICIOUS_PERSONINFO_PAGE");
                bundle.putSerializable("lmagex", null);
                return bundle;
            }
        };
    }

    @Override
    public HashMap<String, Object> getContentPageParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39186")) {
            return (HashMap)ipChange.ipc$dispatch("39186", new Object[]{this});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("targetHavanaIdString", this.mHavanaId);
        hashMap.put("isMaster", this.isMaster);
        hashMap.put("type", this.mType);
        return hashMap;
    }

    // Creates the dialog only once. While mImageDialog exists, later calls ignore their content
    // argument, so recycleImageDialog must run before the content can change.
    public void initImageDialog(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39230")) {
            ipChange.ipc$dispatch("39230", new Object[]{this, content});
            return;
        }
        if (this.mImageDialog == null) {
            this.mImageDialog = new ImageDialog(this);
            this.mImageDialog.setContent(content);
        }
    }

    // Does nothing before initImageDialog. A dialog that is already showing is dismissed and then
    // shown again, so repeated calls still leave a single dialog on screen.
    public void showImageDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39256")) {
            ipChange.ipc$dispatch("39256", new Object[]{this});
        } else if (this.mImageDialog != null) {
            if (this.mImageDialog.isShowing()) {
                this.mImageDialog.dismiss();
            }
            this.mImageDialog.show();
        }
    }

    // Dismisses the dialog if it is showing and drops the reference. The next initImageDialog then
    // builds a new dialog with fresh content.
    public void recycleImageDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39245")) {
            ipChange.ipc$dispatch("39245", new Object[]{this});
        } else if (this.mImageDialog != null) {
            if (this.mImageDialog.isShowing()) {
                this.mImageDialog.dismiss();
            }
            this.mImageDialog = null;
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39197")) {
            return (String)ipChange.ipc$dispatch("39197", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getSpma() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39211")) {
            return (String)ipChange.ipc$dispatch("39211", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39217")) {
            return (String)ipChange.ipc$dispatch("39217", new Object[]{this});
        }
        return "";
    }
}
