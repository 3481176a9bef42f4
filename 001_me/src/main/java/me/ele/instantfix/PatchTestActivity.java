/*
 * Debug screen for the patch system. It shows app details and the cached patch state, and it lets
 * a tester choose the patch environment, enter a patch id and start a patch run. The environment
 * and patch id are read and written through the PatchManager singleton, not kept in fields of this
 * activity. refreshPatchInfo fills the cached-patch panel when the screen opens and again each
 * time the refresh button is tapped; it does not update on its own after a run.
 */
package me.ele.instantfix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import me.ele.foundation.Application;
import me.ele.patch.manager.PatchTestEnv;

public class PatchTestActivity extends AppCompatActivity {

    private TextView patchInfoTv;

    private TextView appInfoTv;

    private Button testPatchButton;

    private EditText patchIdEdit;

    private Switch newestPatchSwitch;

    /**
     * Delegates to PatchManager, so the choice is held outside this activity.
     */
    public PatchTestEnv getEnv() {
        return PatchManager.getInstance().getTestEnv();
    }

    public void setEnv(PatchTestEnv env) {
        PatchManager.getInstance().setTestEnv(env);
    }

    /**
     * The test patch id is likewise stored in PatchManager; the text field only mirrors it.
     */
    public String getPatchId() {
        return PatchManager.getInstance().getTestPatchId();
    }

    public void setPatchId(String patchId) {
        PatchManager.getInstance().setTestPatchId(patchId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide every id looked up below, or the casts and listener setup fail.
        setContentView(R.layout.activity_patch_test);

        patchInfoTv = (TextView) findViewById(R.id.patch_info_tv);
        appInfoTv = (TextView) findViewById(R.id.patch_app_info_tv);
        testPatchButton = (Button) findViewById(R.id.btn_test_patch_id);
        patchIdEdit = (EditText) findViewById(R.id.et_test_patch_id);
        newestPatchSwitch = (Switch) findViewById(R.id.btn_test_newest_patch_id);

        // The app-info panel is built only once here; the refresh button does not rebuild it.
        StringBuffer patchBuffer = new StringBuffer();
        patchBuffer.append("APP信息: ").append("\n");
        patchBuffer.append("name: ").append(AppInfoUtils.getAppName(Application.getApplicationContext())).append("\n");
        patchBuffer.append("version: ").append(AppInfoUtils.getVersionName(Application.getApplicationContext())).append("\n");
        patchBuffer.append("verCode: ").append(AppInfoUtils.getVersionCode(Application.getApplicationContext())).append("\n");
        // The SDK version is a fixed literal, not read at runtime.
        patchBuffer.append("sdkVersion: ").append("1.0.16.1-v4-SNAPSHOT").append("\n");
        appInfoTv.setText(patchBuffer.toString());

        // First fill of the patch panel, so it shows data before any button is pressed.
        refreshPatchInfo();

        // Checked means PRODUCTION; any other environment shows unchecked. The state is set before
        // the listener is attached, so it does not trigger a toast or setEnv.
        newestPatchSwitch.setChecked(getEnv() == PatchTestEnv.PRODUCTION);
        newestPatchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Toast.makeText(PatchTestActivity.this, "设置环境: " + (b ? "生产环境" : "测试环境"), Toast.LENGTH_LONG).show();
                // Unchecking always selects BETA, so after one toggle the only values this screen
                // writes are PRODUCTION or BETA.
                setEnv(b ? PatchTestEnv.PRODUCTION : PatchTestEnv.BETA);
            }
        });

        // Pre-fills the field with the id already stored, so tapping the button without editing
        // runs it again.
        patchIdEdit.setText(getPatchId());
        testPatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputPatchId = patchIdEdit.getText().toString();
                String actionString = "下载对应补丁, 补丁ID: " + inputPatchId;
                // An empty id only changes the toast text. The empty string is still stored by
                // setPatchId and the run still starts.
                if (TextUtils.isEmpty(inputPatchId)) {
                    actionString = "输入的补丁ID为空, 使用Grand默认补丁";
                }
                Logger.log(PatchRunner.TAG, "set patch id: " + inputPatchId);
                Toast.makeText(PatchTestActivity.this, actionString, Toast.LENGTH_LONG).show();
                setPatchId(inputPatchId);
                // The id is stored before run is called, and run takes no argument of its own.
                PatchRunner.run();
            }
        });

        // Re-reads PatchManager on demand, since this panel is not refreshed after a run finishes.
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPatchInfo();
            }
        });
    }

    /**
     * Builds the cached-patch text from PatchManager's version, effective verCode and update time.
     * formatTime takes a string, so the current time is passed as the millis value turned to text,
     * e.g. String.valueOf(1700000000000L).
     */
    private void refreshPatchInfo() {
        StringBuffer patchBuffer = new StringBuffer();
        patchBuffer.append("已缓存补丁信息: ").append("\n");
        patchBuffer.append("version: ").append(PatchManager.getInstance().getPatchVersion()).append("\n");
        patchBuffer.append("生效verCode: ").append(PatchManager.getInstance().getPatchVerCode()).append("\n");
        patchBuffer.append("更新时间: ").append(AppInfoUtils.formatTime(PatchManager.getInstance().getUpdateTime())).append("\n");
        // The blank line sets the current time apart from the stored patch fields.
        patchBuffer.append("\n");
        patchBuffer.append("当前时间: ").append(AppInfoUtils.formatTime(String.valueOf(System.currentTimeMillis()))).append("\n");
        patchInfoTv.setText(patchBuffer.toString());

    }


}
