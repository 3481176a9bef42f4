/*
 * Supplies template files to Mist from local data only. obtainLocal takes the MagexMistEnv passed
 * under "env" and reuses the template's in-memory file data when md5 equals fileMd5. Otherwise it
 * loads the file through TemplateResManager and times the load. On success the callback gets a
 * template holding the name, file version and data. On failure it records TEMPLATE_FILE_NOT_FOUND
 * on the template and the monitor. Remote fetch, saving and cache lookup do nothing.
 */
package me.ele.android.lmagex.mist;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Template;

import java.util.HashMap;

import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.res.TemplateResManager;
import me.ele.android.lmagex.utils.LMagexLogger;

public class MistResProvider implements Config.ResProvider {


    @Override
    public HashMap<String, Object> queryCacheInfo(String s, ResParam resParam) {
        return null;
    }

    @Override
    public void obtainLocal(String res, ResParam param, Callback callback, boolean async) {
        ResResult result = new ResResult();

        MagexMistEnv env = (MagexMistEnv) param.get("env");

        TemplateModel2 template = env.getTemplate();
        PerformanceMonitor monitor = env.getMonitor();

        boolean load = false;
        // Cached data is reused only when both checks pass. For example, present fileData whose
        // fileMd5 differs from md5 causes a reload from TemplateResManager.
        if (template.fileData != null && TextUtils.equals(template.md5, template.fileMd5)) {
            load = true;
        }
        if (!load) {
            monitor.start("模版文件加载耗时");
            load = TemplateResManager.getInstance().loadTemplateFile(template);
            monitor.end("模版文件加载耗时");
            // Recorded only when a load was attempted; reused data leaves fileTime unchanged.
            template.fileTime = env.getMonitor().getCostTime("模版文件加载耗时");
        }

        if (load) {
            result.value = new ResTemplate(template.name, "" + template.fileVersion, template.fileData);
        } else {
            String error = "TemplateFile is not found, name = " + template.name;
            monitor.setPhase("TEMPLATE_FILE_NOT_FOUND", error);

            template.loadErrorCode = "TEMPLATE_FILE_NOT_FOUND";
            template.loadErrorMessage = error;

            LMagexLogger.error("LoadTemplate", error);
        }

        // The callback is invoked once in every case. On failure the result value is still null.
        callback.onCallback(result);
    }

    @Override
    public void obtainRemote(String s, ResParam resParam, Callback callback, boolean b) {

    }

    @Override
    public void saveResource(String s, ResParam resParam, Callback callback, boolean b) {

    }

    @Override
    public int[] obtainCdnSize(int i, int i1) {
        return new int[0];
    }

    /**
     * Fills the Template's id, version and data directly. The version is the template's
     * fileVersion turned into a string.
     */
    private static class ResTemplate extends Template {
        public ResTemplate(String name, String version, Object value) {
            this.id = name;
            this.version = version;
            this.data = value;
        }
    }
}
