/*
 * Runs a network diagnosis screen. onCreate builds a NetDoctorManager from the user id, the device
 * id and fixed version and host literals, then starts it with a NetDoctorListener that wraps a
 * NetDoctorCallback. The options menu has a copy action that starts hidden and copies the text
 * view's contents to the clipboard, and onDestroy stops the manager.
 */
package me.ele.app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.AppContext;
import me.ele.DeviceInfo;
import me.ele.R;
import me.ele.base.ui.BaseTitleActivity;
import me.ele.netdoctor.NetDoctorManager;

public class NetDoctorActivity extends BaseTitleActivity {
    @Inject
    protected AppContext userService;

    @InjectView(R.id.container)
    protected ScrollView scrollView;
    @InjectView(R.id.text)
    protected TextView textView;
    /**
     * Null until onCreateOptionsMenu runs, which hides the item.
     */
    MenuItem copyMenuItem;
    private NetDoctorManager netDoctorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_doctor);
        setTitle(R.string.title_net_doctor);
        NetDoctorCallback callback = new NetDoctorCallback(this);
        this.netDoctorManager = new NetDoctorManager(this, this.userService.getUserId(), DeviceInfo.getDeviceId(this), "5.11", 82, "restapi.shop.example", "api.shop.example");
        this.netDoctorManager.start(new NetDoctorListener(this, callback));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_net_doctor, menu);
        this.copyMenuItem = menu.findItem(R.id.action_copy);
        this.copyMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false so it falls through to default handling.
        if (item.getItemId() != R.id.action_copy) {
            return false;
        }
        ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("app_net_doctor", this.textView.getText()));
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, R.string.toast_copy_succeed, 0).show();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The manager is stopped before the base class tears down the activity.
        this.netDoctorManager.stop();
        super.onDestroy();
    }
}
