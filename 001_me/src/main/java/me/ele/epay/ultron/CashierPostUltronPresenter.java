/*
 * Drives the post-cashier sub-page. The constructor passes all its arguments to the base
 * presenter, then registers a pay-request handler and a close-upon-page handler, both bound to
 * this presenter. Finally it copies the "__from__" extra of the launching intent into fromSource,
 * which getFromSource exposes. The base presenter gets a fixed component key for its hidden dialog
 * through the override of getHiddenDialogComponentKey.
 */
package me.ele.epay.ultron;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.event.EventHandler;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubPagePresenter;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageConfigModel;
import me.ele.echeckout.ultronage.subpage.alscsubpage.IAlscSubPageView;

public class CashierPostUltronPresenter extends AlscSubPagePresenter {

    private static transient /* synthetic */ IpChange $ipChange;
    private String fromSource;

    public CashierPostUltronPresenter(@NonNull IAlscSubPageView view, @NonNull Activity host, @NonNull Lifecycle cycle,
                                      @NonNull LayoutTypeProvider container, @Nullable Intent intent, @NonNull AlscSubpageConfigModel pageConfig, @NonNull String buildParams) {
        super(view, host, cycle, container, intent, pageConfig, buildParams);

        registerEventHandlers(new ArrayList<EventHandler>() {{
            // The cast means host must be a CashierPostUltronActivity, or construction fails with
            // a ClassCastException.
            add(new PayRequestEvent((CashierPostUltronActivity) host, CashierPostUltronPresenter.this));
            add(new CloseUponPageEventHandler(host, CashierPostUltronPresenter.this));
        }});

        readFromIntent();
    }

    private void readFromIntent() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is handed to ipChange and the
        // body below is skipped; each method here follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "15744")) {
            ipChange.ipc$dispatch("15744", new Object[]{this});
            return;
        }
        // The intent is nullable, so fromSource stays null when there is none.
        if (intent != null) {
            fromSource = intent.getStringExtra("__from__");
        }
    }

    /**
     * Returns null if there was no intent or it lacked the "__from__" extra.
     */
    public String getFromSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15736")) {
            return (String) ipChange.ipc$dispatch("15736", new Object[]{this});
        }
        return fromSource;
    }

    @Override
    protected String getHiddenDialogComponentKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15741")) {
            return (String) ipChange.ipc$dispatch("15741", new Object[]{this});
        }
        return "PostCashierHiddenDialogModule_hiddenDialogModule";
    }
}
