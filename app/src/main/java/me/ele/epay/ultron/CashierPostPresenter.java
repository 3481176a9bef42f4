/*
 * Presenter for CashierPostUltronActivity's subpage. The constructor passes everything to the base
 * presenter. It then registers a pay handler and a close-page handler and reads the "__from__"
 * extra from the inherited intent. getFromSource exposes that value, and
 * getHiddenDialogComponentKey returns a fixed component key string to the base class.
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
import me.ele.component.magex2.events.EventHandler2;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageConfigModel;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpagePresenter;
import me.ele.echeckout.ultronage.subpage.alscsubpage.IAlscSubPageView;

public class CashierPostPresenter extends AlscSubpagePresenter {
    /**
     * As in the other classes, a registered runtime id reroutes each method to ipc$dispatch before
     * its body runs.
     */
    private static transient IpChange $ipChange;
    private String fromSource;

    public CashierPostPresenter(@NonNull IAlscSubPageView view, @NonNull Activity activity, @NonNull Lifecycle lifecycle, @NonNull LayoutTypeProvider container, @Nullable Intent data, @NonNull AlscSubpageConfigModel configModel, @NonNull String buildParams) {
        super(view, activity, lifecycle, container, data, configModel, buildParams);
        registerEventHandlers(new ArrayList<EventHandler2>() {
            {
                // The cast requires this presenter to be built with a CashierPostUltronActivity;
                // any other Activity throws ClassCastException here.
                add(new CashierPayHandler((CashierPostUltronActivity) activity, CashierPostPresenter.this));
                add(new CloseUponPageHandler(activity, CashierPostPresenter.this));
            }
        });
        // Called last in the constructor, after super and the handler registration.
        readFromIntent();
    }

    private void readFromIntent() {
        IpChange $ipChange = CashierPostPresenter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32410")) {
            $ipChange.ipc$dispatch("32410", new Object[]{this});
        } else if (intent != null) {
            fromSource = intent.getStringExtra("__from__");
        }
    }

    public String getFromSource() {
        IpChange $ipChange = CashierPostPresenter.$ipChange;
        // Returns null when the intent was missing or had no "__from__" extra.
        return AndroidInstantRuntime.support($ipChange, "32397") ? (String) $ipChange.ipc$dispatch("32397", new Object[]{this}) : fromSource;
    }

    @Override
    protected String getHiddenDialogComponentKey() {
        IpChange $ipChange = CashierPostPresenter.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "32404") ? (String) $ipChange.ipc$dispatch("32404", new Object[]{this}) : "PostCashierHiddenDialogModule_hiddenDialogModule";
    }
}
