/*
 * Hosts the network diagnosis screen: onCreate inflates the diagnosis layout, then sets up the
 * toolbar title and back arrow and adds a NetworkDiagnosisFragment into the fl_diagnosis_container
 * frame. Tapping the toolbar's navigation icon finishes the activity. Each method first checks the
 * static $ipChange hook, and when AndroidInstantRuntime.support accepts that method's key, it
 * hands its arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.application.ui.diagnosis;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.application.ui.tools.ToolbarTitleHelper;

public class NetworkDiagnosisActivity extends AppCompatActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37123")) {
            change.ipc$dispatch("37123", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // The layout must be set before setupToolbarAndFragment runs, because that method
            // looks up tool_bar and fl_diagnosis_container by id in this content view.
            setContentView(R.layout.activity_diagnosis_settings);
            setupToolbarAndFragment(this);
        }
    }

    private void setupToolbarAndFragment(NetworkDiagnosisActivity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37113")) {
            change.ipc$dispatch("37113", new Object[]{this, context});
            return;
        }

        Toolbar toolbar = context.findViewById(R.id.tool_bar);
        ToolbarTitleHelper.setupToolbarTitle(this, toolbar, R.string.network_diagnosis, R.drawable.diagnosis_back_arrow);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(context, v));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NetworkDiagnosisFragment fragment = NetworkDiagnosisFragment.newInstance();
        transaction.add(R.id.fl_diagnosis_container, fragment);
        transaction.commit();
    }

    /**
     * Static, so the listener lambda passes the activity in explicitly rather than relying on an
     * implicit this.
     */
    private static void onNavigationClicked(NetworkDiagnosisActivity context, View current) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37117")) {
            change.ipc$dispatch("37117", new Object[]{context, current});
            return;
        }

        context.finish();
    }
}
