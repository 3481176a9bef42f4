/*
 * Shows the end of a successful diagnosis and lets the user submit its report. The report arrives
 * through newInstance and is kept in a final field. Pressing the button passes it to
 * NetworkDiagnosis as a USER diagnosis, then shows a toast and closes the activity.
 */
package me.ele.application.ui.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.ele.R;
import me.ele.base.http.NetworkDiagnosis;

public class NetworkDiagnosisSuccessFragment extends Fragment {
    /**
     * Set only through the private constructor; it is not saved in the fragment's arguments.
     */
    private final NetworkDiagnosis.DiagnosisReport diagnosisInfo;

    private NetworkDiagnosisSuccessFragment(NetworkDiagnosis.DiagnosisReport diagnosisInfo) {
        this.diagnosisInfo = diagnosisInfo;
    }

    public static NetworkDiagnosisSuccessFragment newInstance(NetworkDiagnosis.DiagnosisReport diagnosisInfo) {
        return new NetworkDiagnosisSuccessFragment(diagnosisInfo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diagnosis_success, container, false);
        Button btnSubmit = root.findViewById(R.id.bt_diagnosis_success_submit);
        btnSubmit.setOnClickListener(this::submitDiagnosis);
        return root;
    }

    private void submitDiagnosis(View view) {
        FragmentActivity activity = getActivity();
        // The report is sent asynchronously, before the activity check, so it goes out even when
        // the fragment is detached; the toast and finish happen only when an activity is present.
        NetworkDiagnosis.getInstance().reportAsync(diagnosisInfo, NetworkDiagnosis.DiagnosisType.USER);
        if (activity != null) {
            Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
