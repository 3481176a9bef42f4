/*
 * Shows a recovery screen after a detected abnormal exit and lets the user either start a repair
 * or skip it. onCreate reads the full-screen and finish flags from the intent and reports this
 * activity to the manager's reporter. It then fills the error view and creates a SafeModeBusiness
 * with this activity as its StateCallback. The positive button starts the repair through startFix,
 * and the negative button marks the crash model as fixing and reports success at once. Every
 * outcome reaches onStateChanged, which passes it to the business and closes the activity when
 * needFinish is set.
 */
package me.ele.safemode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.InputStream;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;

public class SafeModeActivity extends Activity implements StateCallback {

    /**
     * Each method here checks this field first: when AndroidInstantRuntime.support accepts it for
     * that method's key, the arguments go to ipc$dispatch and the method returns without running
     * its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SafeModeActivity";
    public static final String EXTRA_FULL_SCREEN = "KEY_FULL_SCREEN";
    public static final String EXTRA_NEED_FINISH = "KEY_NEED_FINISH";
    private SafeModeBusiness business;
    /**
     * Guards startFix so that repeated taps on the positive button start only one repair.
     */
    private boolean fixStarted = false;
    private boolean fullScreen = false;
    /**
     * Set from EXTRA_NEED_FINISH; when true, onStateChanged finishes this activity after passing
     * on the result.
     */
    private boolean needFinish = false;

    private String pendingMessage = "";

    public static Bitmap loadAssetBitmap(Context context, String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150463")) {
            return (Bitmap) ipChange.ipc$dispatch("150463", new Object[]{context, filePath});
        }
        // On IOException only the stack trace is printed, and decodeStream still receives the
        // stream, which is then null.
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(is);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150488")) {
            ipChange.ipc$dispatch("150488", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            fullScreen = getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false);
            needFinish = getIntent().getBooleanExtra(EXTRA_NEED_FINISH, false);

            // requestWindowFeature has to be called before setContentView, so the window is
            // configured here, ahead of the layout being set below.
            if (fullScreen) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // The reporter may be null; only a registered reporter is told about this activity.
        ActivityCallback reporter = SafeModeManager.getInstance().getReporter();
        if (reporter != null) {
            reporter.onActivity(SafeModeActivity.this);
        }

        setContentView(R.layout.activity_safemode);
        EleErrorView errorView = (EleErrorView) findViewById(R.id.error_view);
        errorView.setErrorType(12);
        errorView.setErrorTitle("异常退出");
        errorView.setErrorSubtitle("检测到意外退出，尝试恢复中");
        errorView.setPositiveButtonText("尝试恢复");
        errorView.setNegativeButtonText("跳过此步");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "150524")) {
                    ipChange.ipc$dispatch("150524", new Object[]{this, view});
                    return;
                }
                // The label changes on every tap, but startFix ignores every tap after the first.
                errorView.setPositiveButtonText(getResources().getString(R.string.safemode_fixing));
                startFix();

            }
        });
        errorView.setOnNegativeClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "150547")) {
                    ipChange.ipc$dispatch("150547", new Object[]{this, view});
                    return;
                }
                // Skipping marks the crash model as fixing without clearing anything, then reports
                // success through the same path a finished repair uses.
                CrashModel.getInstance(SafeModeActivity.this).setFixing(true);
                onStateChanged(true);
            }
        });
        // The business builds its timeout handler on the main looper with this activity as
        // listener, so its results come back to onStateChanged on the UI thread.
        business = new SafeModeBusiness(getApplication(), this);
    }

    private void startFix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150473")) {
            ipChange.ipc$dispatch("150473", new Object[]{this});
            return;
        }
        if (!fixStarted) {
            fixStarted = true;
            business.startFix();
        }
    }

    @Override
    public void onStateChanged(boolean succ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150495")) {
            ipChange.ipc$dispatch("150495", new Object[]{this, Boolean.valueOf(succ)});
            return;
        }
        // Reached from the skip button and from the business's handler once the repair finishes or
        // times out.
        business.notifyFixResult(succ);
        if (needFinish) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150482")) {
            ipChange.ipc$dispatch("150482", new Object[]{this});
            return;
        }
        // After the default back handling, a registered manager callback is told the flow has
        // ended; with no callback nothing more happens.
        super.onBackPressed();
        SafeModeListener callback = SafeModeManager.getInstance().getCallback();
        if (callback != null) {
            callback.onFinished();
        }
    }
}
