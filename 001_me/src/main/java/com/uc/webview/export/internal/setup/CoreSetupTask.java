/*
 * Runs a setup pass for a core that ships as a decompressed zip, but only when the process
 * data-dir suffix option is "0". It registers success, exception, setup and switch handlers, finds
 * the decompressed file path, adjusts the verify policy from a remote parameter, and starts a
 * child setup built from this task's options and callbacks. Any throwable, including the
 * missing-core error 3036, is printed rather than propagated, and the last stage reached is logged
 * on every exit.
 */
package com.uc.webview.export.internal.setup;

import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.SdCoreUtil;
import com.uc.webview.export.internal.utility.TextUtil;

public class CoreSetupTask extends WebViewSetup {
    static String TAG;
    // 执行阶段标记，结束时输出到日志
    private static long FLAG_START,
                        FLAG_PREPARE,
                        FLAG_VERIFY,
                        FLAG_NO_CORE,
                        FLAG_SKIPPED;

    static {
        TAG = CoreSetupTask.class.getSimpleName();
        FLAG_START = 1;
        // Each flag is the previous one shifted left, giving 1, 2, 4, 8 and 16; stat is assigned,
        // not combined, so the log shows only the last stage.
        FLAG_PREPARE = FLAG_START << 1;
        FLAG_VERIFY = FLAG_PREPARE << 1;
        FLAG_NO_CORE = FLAG_VERIFY << 1;
        FLAG_SKIPPED = FLAG_NO_CORE << 1;
    }

    /**
     * 内核解压校验。
     */
    @Override
    public void run() {
        long stat = FLAG_PREPARE;
        try {
            IWaStat.WaStat.stat("csc_scftc");
            String spsdk = (String) UCCore.getGlobalOption("process_private_data_dir_suffix");
            // A null or any value other than "0" skips the run; the return still passes through
            // finally, which logs 16.
            if (!"0".equals(spsdk)) {
                stat = FLAG_SKIPPED;
                return;
            }

            onEvent("success", new SuccessCallback(this))
            .onEvent("exception", new ExceptionCallback(this))
            .onEvent("setup", new SetupCallback(this))
            .onEvent("switch", new SwitchCallback(this));

            final String sdCoreDecFilePath = SdCoreUtil.getDecFilePath(getContext().getApplicationContext());
            Log.d(TAG, ".run sdCoreDecFilePath: " + sdCoreDecFilePath);
            if (TextUtil.isEmpty(sdCoreDecFilePath)) {
                stat = FLAG_NO_CORE;
                IWaStat.WaStat.stat("csc_scfe");
                throw new UCSetupException(3036, TAG + " not found uc core");
            }

            stat = FLAG_VERIFY;
            // VERIFY_POLICY must be in the options, since a null would fail on unboxing and end
            // the run through the catch.
            Integer vp = (Integer)(mOptions.get("VERIFY_POLICY"));
            String vpa = UCCore.getParam("sc_vrfplc");
            if ("sc_vrfaha".equals(vpa)) {
                vp |= 0xc000007f;

            } else if ("sc_vrfahs".equals(vpa)) {
                // Sets the same bits as above, then clears the sign bit: from 0, the OR gives
                // 0xc000007f and the AND leaves 0x4000007f.
                vp |= 0xc000007f;
                vp &= Integer.MAX_VALUE;
            }
            IWaStat.WaStat.stat("csc_scfd");
            UcSetup setup = new SetupBuilder()
                .setParent(this)
                .setCallbacks(this.mCallbacks)
                .setOptions(this.mOptions)
                .setup("VERIFY_POLICY", vp)
                .setup("dexFilePath", null)
                .setup("soFilePath", null)
                .setup("resFilePath", null)
                .setup("ucmCfgFile", null)
                .setup("ucmKrlDir", null)
                .setup("ucmZipFile", sdCoreDecFilePath)
                .setup("scst_flag", true)
                .setup("bo_enable_load_class", false);
            // The child now carries the callbacks, and this task drops its own reference before
            // starting it.
            this.mCallbacks = null;
            resetCrashFlag();
            setup.start();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            Log.d(TAG, ".run stat: " + stat);
        }
    }

}
