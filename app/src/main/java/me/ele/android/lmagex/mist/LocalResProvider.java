/*
 * Supplies Mist templates from local storage, reading the TemplateModel2 and TaskMonitor from the
 * LMagexMistEnv in the request parameters. obtainLocal first decides whether the file data already
 * on the model is usable. It then reloads through ResManager when needed; with mist3 enabled, it
 * prefers a resolved mist3 variant and marks the env to use Core for mistb data. The callback is
 * always invoked with a result whose value is set only on success. The remote, save, cache and CDN
 * methods do no work.
 */
package me.ele.android.lmagex.mist;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config.ResProvider;
import com.lorrezo.android.mist.api.Config.ResProvider.Callback;
import com.lorrezo.android.mist.api.Config.ResProvider.ResParam;
import com.lorrezo.android.mist.api.Config.ResProvider.ResResult;
import com.lorrezo.android.mist.api.Template;

import java.util.HashMap;

import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.repository.impl.tasks.MistResourceHelper;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MagexLogger;

public class LocalResProvider implements ResProvider {

    @Override
    public int[] obtainCdnSize(int i, int i1) {
        // An empty array means no CDN size is offered.
        return new int[0];
    }

    @Override
    public void obtainLocal(String s, ResParam param, Callback callback, boolean b) {
        ResResult result = new ResResult();
        // The env must be an LMagexMistEnv; any other type throws ClassCastException here.
        LMagexMistEnv env = (LMagexMistEnv) param.get("env");

        TemplateModel2 model = env.getTemplate();
        TaskMonitor monitor = env.getMonitor();

        boolean isValid;
        // No-code and origin templates need only non-null file data, whereas others also need md5
        // to equal fileMd5; for example, loaded data with a stale md5 counts as invalid and
        // triggers a reload below.
        if (model.isNoCode || model.isOriginMistP) {
            isValid = model.fileData != null;
        } else {
            isValid = model.fileData != null && TextUtils.equals(model.md5, model.fileMd5);
        }

        // No-code templates skip every reload path, so their validity is decided by the check
        // above alone.
        if (!model.isNoCode) {
            if (!ResManager.Mist3Config.isMist3Enabled()) {
                // mist3 未开启
                if (!isValid || (ResManager.getInstance().isTemplateInMistb(model.name) && TextUtils.equals(model.type, "mist"))) {
                    monitor.startTask("模版文件加载耗时");
                    isValid = ResManager.getInstance().getLocalRes(model, false, true);
                    monitor.endTask("模版文件加载耗时");
                    model.fileTime = env.getMonitor().getTaskDuration("模版文件加载耗时");
                }
            } else {
                // mist3 开启：优先尝试 mist3 模板
                TemplateModel2 resolved = MistResourceHelper.resolveMistVariant(model, env.getLMagexContext());
                // A bundle counts as available only when the name is registered as mist3, the
                // resolver returns a model, and that model's type is "mist3".
                boolean bundleAvailable = ResManager.getInstance().isMist3Template(model.name)
                        && resolved != null
                        && TextUtils.equals(resolved.type, "mist3");
                boolean inMistb = ResManager.getInstance().isTemplateInMistb(model.name)
                        && TextUtils.equals(model.type, "mist");
                // A valid "mist" template that is not in mistb and has no mist3 bundle skips
                // loading entirely, keeping its existing data and fileTime.
                if (!isValid || inMistb || bundleAvailable) {
                    monitor.startTask("模版文件加载耗时");
                    boolean loaded = ResManager.getInstance().getLocalRes(bundleAvailable ? resolved : model, false, !bundleAvailable, bundleAvailable);
                    if (bundleAvailable) {
                        isValid = resolved.fileData != null;
                        // mist3 文件为 mistb 格式时交给 Core 执行，否则重新加载当前模板
                        if (isValid && resolved.fileData.getClass().isArray() && ResManager.isMistbMagic((byte[]) resolved.fileData)) {
                            env.useCore = true;
                            model.fileUniqueId = resolved.fileUniqueId;
                        } else {
                            isValid = ResManager.getInstance().getLocalRes(model, false, false, false);
                        }
                    } else if (!isValid || inMistb) {
                        // The first load's result decides validity only on the non-bundle path.
                        isValid = loaded;
                    }
                    monitor.endTask("模版文件加载耗时");
                    model.fileTime = env.getMonitor().getTaskDuration("模版文件加载耗时");
                    // When a bundle was available and validity holds, the result is built from the
                    // resolved model instead of the original.
                    if (bundleAvailable && isValid) {
                        model = resolved;
                    }
                }
            }
        }

        if (isValid) {
            env.devTemplate = TextUtils.equals(model.source, "dev");
            // The version is the file version converted to a string, and devTemplate is set only
            // when the source is exactly "dev".
            result.value = new LocalTemplate(model.name, "" + model.fileVersion, model.fileData);
        } else {
            // On failure the error code and message are recorded on both the monitor and the
            // model, and result.value stays unset.
            String uniqueId = "TemplateFile is not found, name = " + model.name;
            monitor.setBizInfo("TEMPLATE_FILE_NOT_FOUND", uniqueId);
            model.loadErrorCode = "TEMPLATE_FILE_NOT_FOUND";
            model.loadErrorMessage = uniqueId;

            MagexLogger.logDebugPlain("LoadTemplate", uniqueId);
        }

        // The callback is invoked synchronously on both the valid and the invalid paths.
        callback.onCallback(result);
    }

    @Override
    public void obtainRemote(String s, ResParam param, Callback callback, boolean b) {}

    @Override
    public HashMap<String, Object> queryCacheInfo(String s, ResParam param) {
        return null;
    }

    @Override
    public void saveResource(String s, ResParam param, Callback callback, boolean b) {}

    /**
     * Fills the base Template fields, using the template name as the id.
     */
    private static class LocalTemplate extends Template {
        public LocalTemplate(String name, String version, Object data) {
            this.id = name;
            this.version = version;
            this.data = data;
        }
    }
}
