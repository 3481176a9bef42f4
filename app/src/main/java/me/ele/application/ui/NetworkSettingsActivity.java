/*
 * A routed settings screen with one switch that turns multipath networking on or off. onCreate
 * sets the toolbar title, inflates the layout and binds the switch. It then sets the switch from
 * NetworkSessionHelper, and each toggle writes the new state back through
 * NetworkSessionHelper.setMultiPathOpened.
 */
package me.ele.application.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.application.ui.tools.ToolbarTitleHelper;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.network.NetworkSessionHelper;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://network_settings")
public class NetworkSettingsActivity extends BaseActionBarActivity {

    protected View wifiView;

    private CheckBox wifiSwitch;

    /**
     * Checked at the top of each method; when it supports that method's key, it takes the call and
     * the local body is skipped.
     */
    private transient static IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37334")) {
            ipChange.ipc$dispatch("37334", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        ToolbarTitleHelper.setupActionBarTitle(this, R.string.network_settings, R.drawable.cp_black_back_arrow);

        setContentView(R.layout.activity_network_settings);

        // bindViews must run before syncSwitchState, which dereferences wifiSwitch.
        bindViews(this);

        syncSwitchState();
    }

    /**
     * Views are looked up on the given activity rather than on this, so any activity whose layout
     * has these ids can be passed.
     */
    void bindViews(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37329")) {
            ipChange.ipc$dispatch("37329", new Object[]{this, activity});
            return;
        }
        wifiView = activity.findViewById(R.id.network_wifi);
        wifiSwitch = activity.findViewById(R.id.network_wifi_switch);

        // The listener is attached before syncSwitchState runs, so the initial setChecked also
        // triggers it when the state changes.
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37133")) {
                    ipChange.ipc$dispatch("37133", new Object[]{this, buttonView, isChecked});
                    return;
                }
                // Each change is written straight to NetworkSessionHelper; this screen keeps no
                // copy of the value.
                NetworkSessionHelper.setMultiPathOpened(isChecked);
            }
        });
    }

    private void syncSwitchState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37336")) {
            ipChange.ipc$dispatch("37336", new Object[]{this});
            return;
        }
        // For example, with multipath enabled the unchecked box becomes checked, which fires the
        // listener and writes true back.
        wifiSwitch.setChecked(NetworkSessionHelper.isMultiPathEnabled());
    }

    private boolean isMultiPathEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37323")) {
            return (Boolean) ipChange.ipc$dispatch("37323", new Object[]{this});
        }
        // Reads the enable_multi_path flag from NetworkConfigManager, passing true as the default
        // value.
        return NetworkConfigManager.getBooleanConfig("enable_multi_path", true);
    }
}
