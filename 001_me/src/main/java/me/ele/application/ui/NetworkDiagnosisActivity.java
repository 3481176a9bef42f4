/*
 * Runs a user-started network diagnosis screen that shows device, local, core-host and
 * remote-config probe results as a growing text list, then offers to upload the collected report.
 * For a logged-in user on a connected device, the start button clears the list and starts a chain
 * of stages. Each stage is handed to Coordinator.execute, and its formatted result is posted back
 * through ThreadUtils.MAIN_HANDLER, which appends a log entry and schedules the next stage. One
 * DiagnosisReport is passed along the chain and filled field by field, and finishReport then
 * rebinds the start button to upload that report. The items list is shared with the RecyclerView
 * adapter, so each list change plus a notify call drives what is shown.
 */
package me.ele.application.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.AwcnConfig;
import anet.channel.status.NetworkStatusHelper;

import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.android.network.log.NetworkLog;
import me.ele.application.ui.tools.ToolbarHelper;
import me.ele.base.BaseApplication;
import me.ele.base.http.NetworkDiagnoser;
import me.ele.base.http.NetworkDiagnoser.DiagnosisReport;
import me.ele.base.http.NetworkDiagnoser.NetworkInfo;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ThreadUtils;
import me.ele.component.magex.agent.error.ErrorView;
import me.ele.service.account.AccountService;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkDiagnosisActivity extends AppCompatActivity {

    private static final String TAG = "NetworkDiagnosisActivity";
    /**
     * Request code for the system Settings screen; onActivityResult matches it to re-check
     * connectivity.
     */
    private static final int REQUEST_SETTINGS = 1;

    private RelativeLayout diagnosisContainer;
    private TextView startButton;
    private TextView descView;
    private RecyclerView diagnosisList;
    private LinearLayout loadingLayout;
    /**
     * Null until the first startDiagnosis; appendLog calls notifyItemInserted on it, so nothing
     * may be logged before a run starts.
     */
    private CustomAdapter adapter;
    /**
     * Shared by reference with the adapter: appendLog adds to it, startDiagnosis clears it, and
     * refreshNetworkState replaces it with a new empty list.
     */
    private List<String> items;
    private RelativeLayout errorContainer;
    private ErrorView errorView;
    // 当前诊断结果的质量
    private NetworkDiagnoser.NetworkQuality overallQuality = NetworkDiagnoser.NetworkQuality.HIGH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_settings);
        initViews(this);
    }

    private void initViews(NetworkDiagnosisActivity activity) {
        Toolbar bar = activity.findViewById(R.id.tool_bar);
        ToolbarHelper.setup(this, bar, R.string.network_diagnosis,
                R.drawable.cp_black_back_arrow);
        bar.setNavigationOnClickListener(view -> closeOnClick(activity, view));
        diagnosisContainer = activity.findViewById(R.id.rv_diagnosis_container);
        startButton = activity.findViewById(R.id.tv_start);
        descView = activity.findViewById(R.id.tv_diagnosis_desc);
        diagnosisList = activity.findViewById(R.id.rv_diagnosis);
        loadingLayout = activity.findViewById(R.id.ll_loading);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        diagnosisList.setLayoutManager(manager);

        errorContainer = activity.findViewById(R.id.rv_error_container);
        errorView = activity.findViewById(R.id.error_view);
        refreshNetworkState();
    }

    private static void closeOnClick(NetworkDiagnosisActivity activity, View view) {
        activity.finish();
    }

    /**
     * Picks the diagnosis panel or the error panel from NetworkStatusHelper.isConnected(); it runs
     * on create and again when Settings returns, so a user who enables the network can continue
     * without reopening the screen.
     */
    private void refreshNetworkState() {
        if (NetworkStatusHelper.isConnected()) {
            diagnosisContainer.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.GONE);
        } else {
            diagnosisContainer.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            errorView.showButton(true);
            errorView.setButtonText("检查设置");
            errorView.setButtonClickListener(this::openSettings);
        }

        // Both branches reset items and rebind the start button, even when the diagnosis panel is
        // hidden.
        items = new ArrayList<>();
        startButton.setOnClickListener(this::startDiagnosis);
    }

    private void openSettings(View view) {
        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_SETTINGS);
    }

    private void startDiagnosis(View view) {
        // Diagnosis requires a logged-in account; if the service can't be obtained, only a generic
        // error toast is shown.
        AccountService manager = BaseApplication.getInstance(AccountService.class);
        if (manager != null) {
            if (manager.isLogin()) {
                // The button stays unclickable for the whole run; finishReport makes it clickable
                // again with a different action.
                startButton.setClickable(false);
                startButton.setText("诊断中，请稍后...");
                items.clear();
                // A fresh adapter over the cleared list must be attached before the first
                // appendLog of this run.
                adapter = new CustomAdapter(items);
                diagnosisList.setAdapter(adapter);
                loadingLayout.setVisibility(View.VISIBLE);
                runDiagnosis();
            } else {
                // This branch only opens login; runDiagnosis is not called, so the user has to tap
                // the button again afterwards.
                manager.login(this, 1, "登录后可获取更多优质服务", null);
            }
        } else {
            Toast.makeText(this, "未知异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result from the Settings request, whatever its resultCode, re-checks connectivity.
        if (requestCode == REQUEST_SETTINGS) {
            refreshNetworkState();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void runDiagnosis() {
        // The status is read once and passed to both getNetworkInfo and diagnoseLocal, so both
        // stages describe the same network state.
        NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();

        String deviceInfo = "当前设备信息：\n" + NetworkDiagnoser.getInstance().getDeviceInfo() + "\n\n";
        NetworkInfo info = NetworkDiagnoser.getInstance().getNetworkInfo(status);
        String networkInfo = "当前网络信息：\n" + info;
        String title = deviceInfo + networkInfo;
        appendLog(title);

        DiagnosisReport report = new DiagnosisReport();
        report.networkInfo = info;
        // First stage of the chain; its result returns to the main handler from
        // collectLocalDiagnosis.
        Coordinator.execute(() -> collectLocalDiagnosis(status, report));

    }

    // 本地网络诊断
    private void collectLocalDiagnosis(NetworkStatusHelper.NetworkStatus
            status, DiagnosisReport report) {
        NetworkDiagnoser.LocalDiagnosis localDiagnosis = NetworkDiagnoser.getInstance().diagnoseLocal(status);
        report.localDiagnosis = localDiagnosis;
        String text;
        try {
            // Pretty-prints with an indent of 2; if JSON building fails, the diagnosis's plain
            // toString is shown instead.
            text = localDiagnosis.toJSON().toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            text = localDiagnosis.toString();
        }
        final String content = text;
        // The UI update is posted to the main handler rather than done here, because this method
        // runs through Coordinator.
        ThreadUtils.MAIN_HANDLER.post(() -> showLocalResult(content, report));
    }

    private void showLocalResult(String content, DiagnosisReport report) {
        appendLog("本地诊断结果：\n" + content);
        // The next stage starts only after the local result has been appended, which keeps the log
        // entries in stage order.
        Coordinator.execute(() -> runUserDiagnosis(report));
    }

    // 核心业务网络质量诊断
    private void runUserDiagnosis(DiagnosisReport report) {
        ArrayMap<String, String> hostMap = NetworkDiagnoser.getCoreHosts();
        List<NetworkDiagnoser.UserDiagnosis> resultList = NetworkDiagnoser.getInstance().diagnoseUser(hostMap);
        // 记录第一个质量为 LOW 或 POOR 的业务
        for (NetworkDiagnoser.UserDiagnosis result : resultList) {
            // overallQuality takes the quality of the first entry whose defaultPing is LOW or
            // POOR, and later entries are not checked. Example: qualities MEDIUM, POOR, LOW set it
            // to POOR. If none match, the field keeps its earlier value, which is HIGH on a new
            // activity.
            NetworkDiagnoser.PingResult pingResult = result.defaultPing;
            if (pingResult.quality == NetworkDiagnoser.NetworkQuality.LOW ||
                    pingResult.quality == NetworkDiagnoser.NetworkQuality.POOR) {
                overallQuality = pingResult.quality;
                break;
            }
        }
        report.userDiagnosisResults = resultList;
        JSONArray array = NetworkDiagnoser.UserDiagnosis.toJSONArray(resultList);
        // The compact string is the fallback if pretty-printing with an indent of 2 throws.
        String text = array.toString();
        try {
            text = array.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String content = text;
        ThreadUtils.MAIN_HANDLER.post(() -> showBusinessResult(content, report));
    }

    private void showBusinessResult(String content, DiagnosisReport report) {
        appendLog("示例应用核心业务诊断结果：\n" + content);
        CopyOnWriteArrayList<String> urlList = AwcnConfig.getExceptionDetectUrl();
        // The remote-config stage runs only when AwcnConfig lists exception-detect URLs; otherwise
        // the chain ends here on the main thread.
        if (urlList != null && urlList.size() > 0) {
            Coordinator.execute(() -> runRemoteDiagnosis(report));
        } else {
            finishReport(report);
        }
    }

    // 远程配置域名诊断，非核心业务网络状况
    private void runRemoteDiagnosis(DiagnosisReport report) {
        List<NetworkDiagnoser.RemoteConfigDiagnosis> resultList = NetworkDiagnoser.getInstance()
                .diagnoseRemoteConfig();

        String text = "";
        // With a null or empty result, text stays empty and report.remoteConfigDiagnosis is left
        // unset, so showOtherResult adds no log entry.
        if (resultList != null && resultList.size() > 0) {
            report.remoteConfigDiagnosis = resultList;
            JSONArray array = NetworkDiagnoser.RemoteConfigDiagnosis.toJSONArray(resultList);
            text = array.toString();
            try {
                text = array.toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final String content = text;
        ThreadUtils.MAIN_HANDLER.post(() -> showOtherResult(content, report));
    }

    private void showOtherResult(String content, DiagnosisReport report) {
        if (StringUtils.isNotEmpty(content)) {
            appendLog("其他业务诊断结果：\n" + content);
        }
        finishReport(report);
    }

    private void finishReport(DiagnosisReport report) {
        Map<String, String> extraInfo = new HashMap<>();
        // entrance comes from the launching Intent; if that extra is absent, the map holds null
        // under the key.
        extraInfo.put("entrance", getIntent().getStringExtra("entrance"));
        report.extraInfo = extraInfo;
        report.requestHistories = NetworkDiagnoser.getInstance().getRequestHistories();

        loadingLayout.setVisibility(View.GONE);
        // A proxy or VPN takes precedence: the quality-based subtitle is shown only when no proxy
        // was detected.
        if (report.networkInfo.proxy) {
            highlightVpnOrProxy(this, descView);
        } else {
            showResultSubtitle(this, overallQuality, descView);
        }
        startButton.setClickable(true);
        startButton.setText("上传报告");
        // From here on the button uploads this run's report instead of starting a new diagnosis.
        startButton.setOnClickListener(view -> uploadReport(report, view));
    }

    private void uploadReport(DiagnosisReport report, View view) {
        // The toast and finish follow as soon as this call returns; no result of the upload is
        // checked.
        NetworkDiagnoser.getInstance().uploadReport(report, NetworkDiagnoser.ReportSource.USER);
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    private void appendLog(String log) {
        // Must run on the main thread with the adapter already set; only the new last position is
        // reported as inserted.
        items.add(log);
        adapter.notifyItemInserted(items.size() - 1);
    }

    public static void showResultSubtitle(Context context, NetworkDiagnoser.NetworkQuality
            overallQuality, TextView view) {
        String msg1 = context.getString(R.string.result_subtitle);
        String msg2 = context.getString(R.string.report_tips);
        // Only MEDIUM and POOR insert the quality description between the two strings; any other
        // value shows the subtitle and the tips joined directly.
        if (overallQuality == NetworkDiagnoser.NetworkQuality.MEDIUM || overallQuality ==
                NetworkDiagnoser.NetworkQuality.POOR) {
            String msg = NetworkDiagnoser.NetworkQuality.getDesc(overallQuality);
            try {
                view.setText(buildHighlightedText(msg1, msg, msg2));
            } catch (Throwable ignore) {
                view.setText(String.format("%s%s%s", msg1, msg, msg2));
            }
        } else {
            view.setText(String.format("%s%s", msg1, msg2));
        }
    }

    public static void highlightVpnOrProxy(Context context, TextView view) {
        String msg1 = context.getString(R.string.result_subtitle);
        String msg2 = context.getString(R.string.connect_vpn);
        String msg3 = context.getString(R.string.report_tips);
        try {
            NetworkLog.debug(TAG, "highlight VPN or Proxy.");
            // Uses the same three-part highlighting as the quality subtitle, with the VPN/proxy
            // message as the red middle part.
            view.setText(buildHighlightedText(msg1, msg2, msg3));
        } catch (Throwable ignore) {
            NetworkLog.debug(TAG, "highlight VPN or Proxy failed." + ignore);
            view.setText(String.format("%s%s%s", msg1, msg2, msg3));
        }
    }

    @NonNull
    public static Spannable buildHighlightedText(String msg1, String msg2, String msg3) {
        // The red span runs from msg1.length() (length1 + 1) to length2. Example: with msg1 of
        // length 4 and msg2 of length 3, length1 = 3 and length2 = 6, so red covers 4 to 6. An
        // empty msg1 gives the first span an end of -1, which setSpan rejects by throwing; both
        // callers catch Throwable and fall back to plain text.
        int length1 = msg1.length() - 1;
        int length2 = length1 + msg2.length();
        int length3 = length2 + msg3.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
        spannable.append(msg1);
        spannable.setSpan(blackSpan, 0, length1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(msg2);
        spannable.setSpan(redSpan, length1 + 1, length2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(msg3);
        spannable.setSpan(blackSpan, length2 + 1, length3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Shows each string of the list it was given, one row per item; it keeps the caller's list
     * reference, so strings the activity adds appear after a notify call.
     */
    public static class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final List<String> items;

        public CustomAdapter(List<String> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diagnosis_text_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.getTextView().setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Caches the tv_item TextView, looked up once per inflated row, so binding only sets its text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View parent) {
            super(parent);
            textView = parent.findViewById(R.id.tv_item);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
