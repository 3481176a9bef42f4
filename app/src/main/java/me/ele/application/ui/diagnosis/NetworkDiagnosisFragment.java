/*
 * Runs a staged network check and shows its progress as a row of spinning status icons.
 * onCreateView binds and resets the icons, and onViewCreated captures the activity and calls
 * startDiagnosis. startDiagnosis checks connectivity and proxy on the spot, then hands a local
 * ping check to DiagnosisTaskManager, whose success callback queues a per-host check. Both
 * background steps fill the shared diagnosisInfo report, which goes to the success screen at the
 * end, while a failed connectivity or proxy check swaps in a failure fragment instead. The button
 * toggles between cancelling the manager's task and running the whole sequence again.
 */
package me.ele.application.ui.diagnosis;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import anet.channel.status.NetworkStatusHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.ele.R;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.http.NetworkDiagnosis;

public class NetworkDiagnosisFragment extends Fragment {
    private static final String LOG_TAG = "NetworkDiagnosisFragment";
    private ProgressCircleView progressView;
    private TextView subtitleView;
    private ImageView notAvailableIcon;
    private ImageView connectionIcon;
    private ImageView proxyIcon;
    private ImageView qualityIcon;
    private ImageView coreIcon;
    private FragmentActivity activity;
    /**
     * Created anew on each startDiagnosis run, filled in by the two background steps, and then
     * handed to NetworkDiagnosisSuccessFragment.
     */
    private NetworkDiagnosis.DiagnosisReport diagnosisInfo;

    /**
     * Private, so instances come only from newInstance.
     */
    private NetworkDiagnosisFragment() {
    }

    public static NetworkDiagnosisFragment newInstance() {
        return new NetworkDiagnosisFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diagnosis, container, false);
        progressView = root.findViewById(R.id.pc_diagnosis);
        subtitleView = root.findViewById(R.id.tv_diagnosis_subtitle);
        notAvailableIcon = root.findViewById(R.id.iv_diagnosis_network_not_available);
        connectionIcon = root.findViewById(R.id.iv_diagnosis_network_connection);
        proxyIcon = root.findViewById(R.id.iv_diagnosis_network_proxy);
        qualityIcon = root.findViewById(R.id.iv_diagnosis_network_quality);
        coreIcon = root.findViewById(R.id.iv_diagnosis_network_core);

        Button btnCancel = root.findViewById(R.id.bt_diagnosis_cancel);
        // Icons are cleared and set spinning before onViewCreated starts the diagnosis; the
        // progress circle is animated separately, through DiagnosisTaskManager in startDiagnosis.
        resetViews();
        startAllAnimations();
        btnCancel.setOnClickListener((view) -> {
            toggleDiagnosis(btnCancel, view);
        });
        return root;
    }

    private void toggleDiagnosis(Button btnCancel, View view) {
        // The label is matched against a literal rather than the string resource, so any other
        // text, including the cancel label, takes the cancel branch.
        if (btnCancel.getText().equals("开始诊断")) {
            //重新开始任务
            btnCancel.setText(R.string.diagnosis_cancel);
            subtitleView.setVisibility(View.VISIBLE);
            startAllAnimations();
            startDiagnosis();
        } else {
            // 取消任务
            resetViews();
            stopAllAnimations();
            btnCancel.setText(R.string.diagnosis_start);
            subtitleView.setVisibility(View.INVISIBLE);
            // The task is cancelled only after the views are reset; a later restart builds a new
            // diagnosisInfo rather than reusing this one.
            DiagnosisTaskManager.getInstance().cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity must be set before startDiagnosis, because both failure branches and the final
        // success callback use it for fragment transactions.
        activity = getActivity();
        startDiagnosis();
    }

    private void startDiagnosis() {
        DiagnosisTaskManager.getInstance().startProgressAnimation(progressView);
        notAvailableIcon.setImageResource(R.drawable.ic_diagnosis_loading);
        startIconAnimation(notAvailableIcon);
        // No connection ends the run here: the first icon shows an exception, the UNAVAILABLE
        // failure screen replaces the container, and nothing is handed to the task manager.
        if (!NetworkStatusHelper.isConnected()) {
            stopAllAnimations();
            notAvailableIcon.setImageResource(R.drawable.ic_diagnosis_exception);
            Fragment failFragment = NetworkDiagnosisFailureFragment.newInstance(NetworkDiagnosisFailureFragment.FailureType.UNAVAILABLE);
            // commitAllowingStateLoss lets the swap go through even if the activity's state has
            // already been saved.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_diagnosis_container, failFragment, null)
                    .commitAllowingStateLoss();
            return;
        }

        NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.getStatus();
        NetworkDiagnosis.NetworkInfo2 networkInfo = NetworkDiagnosis.getInstance().buildNetworkInfo(networkStatus);
        diagnosisInfo = new NetworkDiagnosis.DiagnosisReport();
        diagnosisInfo.networkInfo = networkInfo;

        stopIconAnimation(notAvailableIcon);
        notAvailableIcon.setImageResource(R.drawable.ic_diagnosis_done);
        connectionIcon.setImageResource(R.drawable.ic_diagnosis_loading);
        startIconAnimation(connectionIcon);
        // The connection step has no check of its own; its spinner is started and stopped at once
        // and it is marked done.
        stopIconAnimation(connectionIcon);
        connectionIcon.setImageResource(R.drawable.ic_diagnosis_done);
        proxyIcon.setImageResource(R.drawable.ic_diagnosis_loading);
        startIconAnimation(proxyIcon);
        // A proxy stops the run with the PROXY failure screen, in the same way as the connectivity
        // branch.
        if (NetworkStatusHelper.isProxy()) {
            stopAllAnimations();
            proxyIcon.setImageResource(R.drawable.ic_diagnosis_exception);
            Fragment failFragment = NetworkDiagnosisFailureFragment.newInstance(NetworkDiagnosisFailureFragment.FailureType.PROXY);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_diagnosis_container, failFragment, null)
                    .commitAllowingStateLoss();
            return;
        }
        stopIconAnimation(proxyIcon);
        proxyIcon.setImageResource(R.drawable.ic_diagnosis_done);

        // 第一阶段：网络质量检测
        qualityIcon.setImageResource(R.drawable.ic_diagnosis_loading);
        startIconAnimation(qualityIcon);

        // First background step; networkStatus is the value read synchronously above.
        Callable<NetworkDiagnosis.Quality> beforeTask = () -> {
            return runLocalDiagnosis(networkStatus);
        };

        DiagnosisTaskManager.DiagnosisCallback<NetworkDiagnosis.Quality> diagnosisTask = new DiagnosisTaskManager.DiagnosisCallback<NetworkDiagnosis.Quality>() {

            @Override
            public void onSuccess(NetworkDiagnosis.Quality result) {
                // runLocalDiagnosis returns null when its thread was interrupted. Returning here
                // leaves the quality icon spinning and never starts the second stage.
                if (result == null) {
                    return;
                }
                stopIconAnimation(qualityIcon);
                // LOW and POOR only mark the icon as an exception; unlike the connectivity and
                // proxy checks they do not stop the run, so the service check still follows.
                if (result == NetworkDiagnosis.Quality.LOW || result == NetworkDiagnosis.Quality.POOR) {
                    qualityIcon.setImageResource(R.drawable.ic_diagnosis_exception);
                } else {
                    qualityIcon.setImageResource(R.drawable.ic_diagnosis_done);
                }

                // 第二阶段：服务质量检测
                coreIcon.setImageResource(R.drawable.ic_diagnosis_loading);
                startIconAnimation(coreIcon);


                // The second stage is queued only from this callback, so it runs only after a
                // non-null local result.
                Callable<NetworkDiagnosis.Quality> midTask = () -> {
                    return runUserDiagnosis();
                };

                DiagnosisTaskManager.DiagnosisCallback<NetworkDiagnosis.Quality> callback = new DiagnosisTaskManager.DiagnosisCallback<NetworkDiagnosis.Quality>() {

                    @Override
                    public void onSuccess(NetworkDiagnosis.Quality result) {
                        if (result == null) {
                            return;
                        }
                        stopIconAnimation(coreIcon);
                        if (result == NetworkDiagnosis.Quality.LOW || result == NetworkDiagnosis.Quality.POOR) {
                            coreIcon.setImageResource(R.drawable.ic_diagnosis_exception);
                        } else {
                            coreIcon.setImageResource(R.drawable.ic_diagnosis_done);
                        }
                        // 检测结束，回到用户界面
                        Fragment successFragment = NetworkDiagnosisSuccessFragment.newInstance(diagnosisInfo);
                        // The success screen is shown whatever quality either stage reported; the
                        // qualities change only the icons, and the report carries the details.
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_diagnosis_container, successFragment, null)
                                .commitAllowingStateLoss();
                        DiagnosisTaskManager.getInstance().completeProgress(progressView);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                };
                try {
                    // An IllegalStateException from execute is logged at level 6, and this stage
                    // is then not run.
                    DiagnosisTaskManager.getInstance().execute(midTask, callback);
                } catch (IllegalStateException e) {
                    me.ele.log.LogUtil2.log(LOG_TAG, "DiagnosisTask", 6, "DiagnosisTask is already running");
                }
            }

            // Probes each default host in map order and stops at the first LOW or POOR ping. For
            // example, with hosts A (HIGH), B (POOR) and C, the list holds only A's result, POOR
            // is returned, and C is never probed. An empty map returns HIGH with an empty list.
            private NetworkDiagnosis.Quality runUserDiagnosis() throws Exception {
                NetworkDiagnosis.Quality finalQuality = NetworkDiagnosis.Quality.HIGH;
                ArrayMap<String, String> defaultHostIps = NetworkDiagnosis.buildDefaultHostIps();
                List<NetworkDiagnosis.HostDiagnosisResult> userDiagnosisResults = new ArrayList<>();
                if (!defaultHostIps.isEmpty()) {
                    for (Map.Entry<String, String> host : defaultHostIps.entrySet()) {
                        // Interruption is checked before and after each host probe so that a
                        // cancel takes effect between hosts. Throwing makes the task fail instead
                        // of reporting a partial result.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Task was interrupted");
                        }
                        // Blank hosts are skipped; they neither add a result nor affect the
                        // quality.
                        if (StringUtils2.isNotBlank(host.getKey())) {
                            NetworkDiagnosis.HostDiagnosisResult hostDiagnosisResult = NetworkDiagnosis.getInstance().diagnoseHost(host.getKey(), host.getValue());
                            NetworkDiagnosis.PingResult pingResult = hostDiagnosisResult.defaultPing;
                            // The failing host's result is not added to the list; only its quality
                            // is kept as the return value.
                            if (pingResult.quality == NetworkDiagnosis.Quality.LOW || pingResult.quality == NetworkDiagnosis.Quality.POOR) {
                                finalQuality = pingResult.quality;
                                break;
                            } else {
                                userDiagnosisResults.add(hostDiagnosisResult);
                            }
                        }

                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Task was interrupted");
                        }
                    }
                }
                // This is reached both after a break and after a full loop, so diagnosisInfo
                // receives the healthy hosts before the manager is marked finished.
                diagnosisInfo.userDiagnosisResults = userDiagnosisResults;
                DiagnosisTaskManager.getInstance().setFinished(true);
                return finalQuality;
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

        };

        try {
            DiagnosisTaskManager.getInstance().execute(beforeTask, diagnosisTask);
        } catch (IllegalStateException e) {
            me.ele.log.LogUtil2.log(LOG_TAG, "DiagnosisTask", 6, "DiagnosisTask is already running");
        }
    }

    /**
     * Runs on the task manager's thread and stores the local result in diagnosisInfo. It returns
     * null when interrupted either before or after the local build, and that null makes onSuccess
     * stop the chain.
     */
    private NetworkDiagnosis.Quality runLocalDiagnosis(NetworkStatusHelper.NetworkStatus networkStatus) throws Exception {
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }
        NetworkDiagnosis.LocalDiagnosis localDiagnosis = NetworkDiagnosis.getInstance().buildLocalDiagnosis(networkStatus);
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }
        diagnosisInfo.localDiagnosis = localDiagnosis;
        return localDiagnosis.pingResult.quality;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the same set as stopAllAnimations, progress circle included; the background task
        // itself keeps running until onDestroy.
        stopAnimations(progressView, notAvailableIcon, connectionIcon, proxyIcon, qualityIcon, coreIcon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current task is cancelled first, then the manager is shut down.
        DiagnosisTaskManager.getInstance().cancel();
        DiagnosisTaskManager.getInstance().shutdown();
    }

    private void resetViews() {
        progressView.setProgress(0);
        resetImages(notAvailableIcon, connectionIcon, proxyIcon, qualityIcon, coreIcon);
    }

    private void resetImages(ImageView... views) {
        // setImageResource(0) removes any drawable, leaving the icon blank until a stage sets it
        // again.
        for (View view : views) {
            ((ImageView) view).setImageResource(0);
        }
    }

    private void startAllAnimations() {
        startAnimations(notAvailableIcon, connectionIcon, proxyIcon, qualityIcon, coreIcon);
    }

    private void stopAllAnimations() {
        // Unlike startAllAnimations, this also clears the progress circle's animation.
        stopAnimations(progressView, notAvailableIcon, connectionIcon, proxyIcon, qualityIcon, coreIcon);
    }

    private void startAnimations(View... views) {
        for (View view : views) {
            startIconAnimation(view);
        }
    }

    private void stopAnimations(View... views) {
        for (View view : views) {
            stopIconAnimation(view);
        }
    }

    private void startIconAnimation(View view) {
        if (view == null) {
            return;
        }
        // Any failure while loading or starting the rotation is printed and ignored, so it cannot
        // interrupt the diagnosis flow.
        try {
            // When the fragment is detached and getContext() returns null, the application context
            // is used to load the rotation.
            Context context = getContext();
            view.startAnimation(AnimationUtils.loadAnimation(
                    context == null ? BaseApplication.get() : context, R.anim.diagnosis_rotate));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void stopIconAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
    }


}
