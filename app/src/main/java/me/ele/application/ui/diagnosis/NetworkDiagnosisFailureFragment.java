/*
 * Shows a diagnosis failure page whose texts depend on the FailureType given to newInstance, and
 * lets the user restart diagnosis. UNAVAILABLE fills both hint sections with network-settings and
 * Wi-Fi advice, while PROXY fills only the first section with proxy advice and hides the second.
 * The retry button swaps a fresh NetworkDiagnosisFragment into the host activity's
 * fl_diagnosis_container in place of this page. Each method defers to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key, and otherwise runs its own body.
 */
package me.ele.application.ui.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class NetworkDiagnosisFailureFragment extends Fragment {
    private static transient IpChange $ipChange;

    public enum FailureType {
        UNAVAILABLE, PROXY
    }

    /**
     * Fixed at construction and read only in onCreateView; the constructor is private, so
     * instances are made through newInstance.
     */
    private final FailureType type;

    private NetworkDiagnosisFailureFragment(FailureType type) {
        this.type = type;
    }

    public static NetworkDiagnosisFailureFragment newInstance(FailureType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37111")) {
            return (NetworkDiagnosisFailureFragment) change.ipc$dispatch("37111", new Object[]{type});
        } else {
            return new NetworkDiagnosisFailureFragment(type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37120")) {
            return (View) change.ipc$dispatch("37120", new Object[]{this, inflater, container, savedInstanceState});
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_diagnosis_failure, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_diagnosis_failure_title);
        TextView tvSubtitle1 = view.findViewById(R.id.tv_diagnosis_failure_subtitle_1);
        TextView tvSubcontent1 = view.findViewById(R.id.tv_diagnosis_failure_subcontent_1);
        TextView tvSubtitle2 = view.findViewById(R.id.tv_diagnosis_failure_subtitle_2);
        TextView tvSubcontent2 = view.findViewById(R.id.tv_diagnosis_failure_subcontent_2);

        // A type that matches neither branch, such as null, leaves every text view with whatever
        // the layout defines and keeps both sections visible.
        if (type == FailureType.UNAVAILABLE) {
            tvTitle.setText(R.string.diagnosis_result_network_disable);
            tvSubtitle1.setText(R.string.diagnosis_result_open_settings);
            tvSubcontent1.setText(R.string.diagnosis_result_open_network_settings);
            tvSubtitle2.setText(R.string.diagnosis_result_check_wifi);
            tvSubcontent2.setText(R.string.diagnosis_result_check_network);
        } else if (type == FailureType.PROXY) {
            tvTitle.setText(R.string.diagnosis_result_network_proxy);
            tvSubtitle1.setText(R.string.diagnosis_result_check_proxy);
            tvSubcontent1.setText(R.string.diagnosis_result_close_network_proxy);
            // Only the second subtitle and content are hidden; title and first section stay
            // visible with the proxy texts.
            tvSubtitle2.setVisibility(View.GONE);
            tvSubcontent2.setVisibility(View.GONE);
        }

        Button btReDiagnosis = view.findViewById(R.id.bt_re_diagnosis);
        btReDiagnosis.setOnClickListener(v -> onRetryClicked(v));

        return view;
    }

    private void onRetryClicked(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37106")) {
            change.ipc$dispatch("37106", new Object[]{this, view});
            return;
        }

        // A new diagnosis fragment is built on each tap rather than reusing an earlier instance.
        NetworkDiagnosisFragment fragment = NetworkDiagnosisFragment.newInstance();
        FragmentActivity activity = getActivity();
        // getActivity() returns null once the fragment is detached, in which case the tap does
        // nothing.
        if (activity != null) {
            // replace removes this failure page from the container and shows the new fragment
            // there, and commitAllowingStateLoss lets the commit proceed even after the activity
            // has saved its state, at the risk of this change being lost if the activity is later
            // restored.
            activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_diagnosis_container, fragment, null)
                .commitAllowingStateLoss();
        }
    }
}
