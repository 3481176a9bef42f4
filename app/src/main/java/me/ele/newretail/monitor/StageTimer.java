/*
 * Collects load-stage timestamps from a Weex instance and from the monitor procedure bound to an
 * IPage, merges them by stage name, and turns fixed start/end stage pairs into per-phase
 * durations. collect clears and refills durations and advances phase in phase order, so
 * getDurations and getPhase report the latest collect call.
 */
package me.ele.newretail.monitor;

import android.taobao.windvane.utils.TimeUtils;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.model.Stage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.ele.component.webcontainer.util.WeexPerformanceUtils;

public class StageTimer {

    /**
     * Each value is {end stage, start stage}. A TreeMap with enum keys iterates in LoadPhase
     * declaration order, not insertion order, so reordering the enum reorders the walk in collect.
     */
    private static final Map<LoadPhase, String[]> STAGE_MAP = new TreeMap<LoadPhase, String[]>() {
        {
            put(LoadPhase.manifest_download,
                    new String[]{WeexStage.Weex_initWithUrl.stage, WeexStage.loadStartTime.stage});
            put(LoadPhase.weex_download,
                    new String[]{WeexStage.wxLoadManifestEnd.stage, WeexStage.wxLoadManifestStart.stage});
            put(LoadPhase.weex_init,
                    new String[]{WeexStage.templateDownloadEnd.stage, WeexStage.templateDownloadStart.stage});
            put(LoadPhase.weex_render,
                    new String[]{WeexStage.wxPrepareSuccess.stage, WeexStage.templateDownloadEnd.stage});
            put(LoadPhase.js_init,
                    new String[]{WeexStage.wxRenderSuccess.stage, WeexStage.wxPrepareSuccess.stage});
            put(LoadPhase.js_waitingV1Response,
                    new String[]{WeexStage.Weex_jsV1RequestStart.stage, WeexStage.wxPrepareSuccess.stage});
            put(LoadPhase.js_render,
                    new String[]{WeexStage.Weex_jsV1RequestEnd.stage, WeexStage.Weex_jsV1RequestStart.stage});
        }
    };
    /**
     * Last phase whose stage pair was found; stays container when no pair matches.
     */
    private LoadPhase phase = LoadPhase.container;
    /**
     * Maps a phase name to a duration as a decimal string; getDurations returns this same map, so
     * callers see it cleared and refilled by the next collect.
     */
    private final Map<String, String> durations = new HashMap<>();

    /**
     * Any exception is swallowed, so durations and phase may hold a partial result of this call.
     */
    public void collect(MUSInstance instance, IPage page) {
        try {
            // Keyed by stage name; procedure stages are put after Weex ones, so a name present in
            // both keeps the procedure timestamp.
            Map<String, Long> originStageMap = new HashMap<>();

            if (!durations.isEmpty()) {
                durations.clear();
            }

            if (instance != null) {
                Map<String, Long> weexStageMap = WeexPerformanceUtils.getStageMap(instance);
                for (Map.Entry<String, Long> entry : weexStageMap.entrySet()) {
                    originStageMap.put(entry.getKey(), TimeUtils.generateUptimeFromCurrentTime(entry.getValue()));
                }
            }

            if (page != null) {
                // Stages are read only from a ProcedureProxy over a ProcedureImpl with a non-null
                // value; any other shape adds nothing.
                IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
                if (procedure instanceof ProcedureProxy
                        && ((ProcedureProxy) procedure).base() instanceof ProcedureImpl
                        && ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                    List<Stage> stages = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().stages();
                    if (stages != null) {
                        for (Stage stage : stages) {
                            originStageMap.put(stage.name(), stage.timestamp());
                        }
                    }
                }
            }

            // 统计其他阶段时间线
            phase = LoadPhase.container;
            // Each duration is stored under the phase reached before this entry, then phase moves
            // to the entry's key, and unmatched entries are skipped without advancing. Example:
            // with only the manifest_download and weex_download pairs present, container =
            // Weex_initWithUrl - loadStartTime, manifest_download = wxLoadManifestEnd -
            // wxLoadManifestStart, and phase ends as weex_download.
            for (Map.Entry<LoadPhase, String[]> entry : STAGE_MAP.entrySet()) {
                final LoadPhase key = entry.getKey();
                final String[] value = entry.getValue();

                final String end = value[0];
                final String start = value[1];

                // The null checks keep unboxing from throwing when a stage name maps to null.
                if (originStageMap.containsKey(start) && originStageMap.containsKey(end)
                    && originStageMap.get(end) != null
                    && originStageMap.get(start) != null) {

                    durations.put(phase.name(), String.valueOf(originStageMap.get(end) - (originStageMap.get(start))));
                    phase = key;
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public Map<String, String> getDurations() {
        return durations;
    }

    public LoadPhase getPhase() {
        return phase;
    }

    public enum LoadPhase {
        container,    //容器
        manifest_download,
        weex_download, weex_init, weex_render, js_init, js_waitingV1Response, js_render
    }

    /**
     * Stage names used as keys into the merged stage map; each string equals its constant's name.
     */
    private enum WeexStage {
        loadStartTime("loadStartTime"),
        Weex_initWithUrl("Weex_initWithUrl"),
        wxLoadManifestStart("wxLoadManifestStart"), wxLoadManifestEnd("wxLoadManifestEnd"),
        templateDownloadStart("templateDownloadStart"), templateDownloadEnd("templateDownloadEnd"),
        wxPrepareSuccess("wxPrepareSuccess"), wxRenderSuccess("wxRenderSuccess"),

        Weex_jsV1RequestStart("Weex_jsV1RequestStart"),
        Weex_jsV1RequestEnd("Weex_jsV1RequestEnd");

        final String stage;

        WeexStage(String stage) {
            this.stage = stage;
        }

    }

}
