/*
 * Runs a network diagnosis screen. onCreate builds a NetDoctor from the user id, device id, app
 * version and two host names, and its listener appends each log chunk to the text view and scrolls
 * down. When the run finishes, the copy menu item is shown; it was hidden when the menu was
 * created. Selecting it puts the whole log text on the clipboard and shows a toast. onDestroy
 * stops the NetDoctor before the base class tears down, and every method first hands its call to
 * an InstantFixClassMap change object when one is returned.
 */
package me.ele.application.ui.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import javax.inject.Inject;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.DeviceUtils;
import me.ele.foundation.Application;
import me.ele.naivetoast.NaiveToast;
import me.ele.netdoctor.NetDoctor;
import me.ele.netdoctor.NetDoctorListener;
import me.ele.UserService;

public class NetDoctorActivity extends BaseActionBarActivity {
    @Inject
    public UserService userService;
    public TextView logView;
    public ScrollView scrollView;
    public NetDoctor netDoctor;
    /**
     * Null until onCreateOptionsMenu runs, which is why onFinish checks it before touching it.
     */
    public MenuItem copyItem;

    public NetDoctorActivity() {
        InstantFixClassMap.get(10438, 51125);
    }

    /**
     * Static accessor the listener uses to read copyItem; it returns the field unless a change
     * object takes the call.
     */
    public static MenuItem getCopyItem(NetDoctorActivity activity) {
        IncrementalChange change = InstantFixClassMap.get(10438, 51130);
        return change != null ? (MenuItem) change._access$dispatch(51130, activity) : activity.copyItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(10438, 51126);
        if (change != null) {
            change._access$dispatch(51126, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(2130968651);
        setTitle(2131362998);
        // Keeps the newest log line in view
        final Runnable scrollToBottom = new Runnable() {
            {
                InstantFixClassMap.get(10436, 51120);
            }

            @Override
            public void run() {
                IncrementalChange change = InstantFixClassMap.get(10436, 51121);
                if (change != null) {
                    change._access$dispatch(51121, this);
                } else if (NetDoctorActivity.this.scrollView.canScrollVertically(1)) {
                    NetDoctorActivity.this.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        };
        // userService must be non-null by this point, or getUserId throws before the NetDoctor
        // exists.
        this.netDoctor = new NetDoctor(this, this.userService.getUserId(), DeviceUtils.getDeviceId(this), Application.getVersionName(), Application.getVersionCode(), "restapi.delivery.example", "api.delivery.example");
        this.netDoctor.setListener(new NetDoctorListener() {
            {
                InstantFixClassMap.get(10437, 51122);
            }

            @Override
            public void onLog(String s) {
                IncrementalChange change = InstantFixClassMap.get(10437, 51123);
                if (change != null) {
                    change._access$dispatch(51123, this, s);
                    return;
                }
                // Rebuilds the whole text on every chunk, so the cost grows with log length;
                // chunks are joined exactly as received, with no separator added.
                NetDoctorActivity.this.logView.setText(NetDoctorActivity.this.logView.getText() + s);
                scrollToBottom.run();
            }

            @Override
            public void onFinish() {
                IncrementalChange change = InstantFixClassMap.get(10437, 51124);
                if (change != null) {
                    change._access$dispatch(51124, this);
                    return;
                }
                scrollToBottom.run();
                // If the run ends before the menu is created, copyItem is still null, nothing is
                // shown, and the item stays hidden.
                if (NetDoctorActivity.getCopyItem(NetDoctorActivity.this) != null) {
                    NetDoctorActivity.getCopyItem(NetDoctorActivity.this).setVisible(true);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IncrementalChange change = InstantFixClassMap.get(10438, 51127);
        if (change != null) {
            return (Boolean) change._access$dispatch(51127, this, menu);
        }
        getMenuInflater().inflate(2131886082, menu);
        this.copyItem = menu.findItem(2131823705);
        // Hidden so the log can be copied only after onFinish reveals the item.
        this.copyItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IncrementalChange change = InstantFixClassMap.get(10438, 51128);
        if (change != null) {
            return (Boolean) change._access$dispatch(51128, this, item);
        }
        // Every other item returns false without being passed to the superclass.
        if (item.getItemId() != 2131823705) {
            return false;
        }
        ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("deliveryapp_net_doctor", this.logView.getText()));
        NaiveToast.makeText(this, 2131363001, 2000).show();
        return true;
    }

    @Override
    public void onDestroy() {
        IncrementalChange change = InstantFixClassMap.get(10438, 51129);
        if (change != null) {
            change._access$dispatch(51129, this);
            return;
        }
        // netDoctor is assigned in onCreate, so this relies on onCreate having reached that
        // assignment.
        this.netDoctor.stop();
        super.onDestroy();
    }
}
