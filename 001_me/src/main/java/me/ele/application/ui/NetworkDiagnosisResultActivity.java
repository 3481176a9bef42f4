/*
 * Shows the diagnosis result screen and lets the user send, through FeedbackUploader, a message
 * built from the launching Intent's guide and trade extras.
 */
package me.ele.application.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.application.ui.tools.ToolbarHelper;
import me.ele.base.FeedbackUploader;

public class NetworkDiagnosisResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnosis_result);
        Toolbar bar = findViewById(R.id.tool_bar);
        ToolbarHelper.setup(this, bar, R.string.network_diagnosis_result,
                R.drawable.cp_black_back_arrow);
        bar.setNavigationOnClickListener(this::onBackClick);

        TextView uploadReport = findViewById(R.id.tv_report);
        String guide = "";
        String trade = "";
        Bundle extras = getIntent().getExtras();
        // The empty defaults apply only when the Intent has no extras at all; a bundle that lacks
        // either key yields null, which the concatenation prints as "null".
        if (extras != null) {
            guide = extras.getString("guide");
            trade = extras.getString("trade");
        }
        String msg = "用户主动发起网络探测：" + guide + "; " + trade;
        uploadReport.setOnClickListener(view -> uploadReport(msg, view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void uploadReport(String msg, View view) {
        // Unlike the diagnosis screen, this screen stays open after the success toast, so the
        // button can send the message again.
        FeedbackUploader.upload(msg, "");
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
    }
}
