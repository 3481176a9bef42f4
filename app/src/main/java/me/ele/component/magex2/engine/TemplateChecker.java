/*
 * Finds the Mist templates of a ModelContainer that have no local copy. On an io thread,
 * filterMissingTemplates first passes the container's Mist templates to a download check. It then
 * emits each template, keeps the MIST ones that LocalTemplateLoader cannot find, and gathers them
 * into one list. The download check does nothing unless one of two remote-config switches is on.
 */
package me.ele.component.magex2.engine;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Template;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.model.ViewModel2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.LocalTemplateLoader;
import me.ele.component.mist.template.TemplateLog;

public class TemplateChecker {
    private static transient IpChange $ipChange;
    private static final String TAG = "TemplateCheckTask";

    /**
     * Emits exactly one list, which is empty when every template is found locally or the container
     * has none. A null templates list makes fromIterable fail with a NullPointerException,
     * although reportTemplates returns early on it.
     */
    public static Observable<List<ComponentTemplate>> filterMissingTemplates(ModelContainer modelContainer) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55306") ? (Observable) ipChange.ipc$dispatch("55306", new Object[]{modelContainer}) : Observable.just(modelContainer).flatMap(new Function<ModelContainer, ObservableSource<ComponentTemplate>>() {

            private static transient IpChange $ipChange;

            @Override
            public ObservableSource<ComponentTemplate> apply(@NonNull ModelContainer container) throws Exception {
                return toComponentTemplates(container);
            }

            // Reports the templates before emitting them, so the download check starts ahead of
            // any local lookup. Because subscribeOn(Schedulers.io()) is applied to the whole
            // upstream, both steps and the filter run on an io thread.
            public ObservableSource<ComponentTemplate> toComponentTemplates(@NonNull ModelContainer container) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55321")) {
                    return (ObservableSource) ipChange.ipc$dispatch("55321", new Object[]{this, container});
                }
                TemplateChecker.reportTemplates(container);
                return Observable.fromIterable(container.templates);
            }
        }).subscribeOn(Schedulers.io()).filter(new Predicate<ComponentTemplate>() {

            private static transient IpChange $ipChange;

            @Override
            public boolean test(@NonNull ComponentTemplate componentTemplate) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55337")) {
                    return ((Boolean) ipChange.ipc$dispatch("55337", new Object[]{this, componentTemplate})).booleanValue();
                }
                // Templates of any other type are dropped and are never looked up.
                if (componentTemplate.type != ComponentTemplate.TemplateType.MIST) {
                    return false;
                }
                MistTemplate mistTemplate = componentTemplate.toTemplateModel();
                // The lookup uses the name, the version as text, the url and the md5, with the two
                // flags true and false. The template is kept only when no local copy comes back,
                // and the result is logged either way.
                Template localTemplate = LocalTemplateLoader.getLocalTemplate(mistTemplate.getName(), mistTemplate.getVersion() + "", mistTemplate.getUrl(), mistTemplate.getMd5(), true, false);
                StringBuilder sb = new StringBuilder();
                sb.append("checkNotExistTemplateList template ");
                sb.append(mistTemplate.getName());
                sb.append(localTemplate == null ? "not exist" : "exist");
                TemplateLog.logDebug(sb.toString());
                return localTemplate == null;
            }
        }).toList().flatMapObservable(new Function<List<ComponentTemplate>, ObservableSource<List<ComponentTemplate>>>() {

            private static transient IpChange $ipChange;

            @Override
            public ObservableSource<List<ComponentTemplate>> apply(@NonNull List<ComponentTemplate> templates) throws Exception {
                return wrapList(templates);
            }

            // Wraps the collected list in a one-item Observable so the method can return an
            // Observable.
            public ObservableSource<List<ComponentTemplate>> wrapList(@NonNull List<ComponentTemplate> templates) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55327")) {
                    return (ObservableSource) ipChange.ipc$dispatch("55327", new Object[]{this, templates});
                }
                return Observable.just(templates);
            }
        });
    }

    /**
     * Gathers the container's MIST templates and passes them to MistManager.checkNeedDownload
     * along with a node id, an install-on-request flag and a cell index. It returns early on a
     * null container or an empty templates list.
     */
    private static void reportTemplates(ModelContainer container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55310")) {
            ipChange.ipc$dispatch("55310", new Object[]{container});
            return;
        }
        boolean installOnRequest = false;
        if (MistRemoteConfig.isCreateTemplateModelOnParse() || MistRemoteConfig.isGlobalSyncLoadEnabled()) {
            // only checked off the main thread
            if (Looper.getMainLooper() != Looper.myLooper()) {
                String nodeId = "unknow v2";
                int cellIndex = 0;
                if (container == null || CollectionUtils2.isCollectionEmpty(container.templates)) {
                    return;
                }
                // With a layout, its nodeId, selected flag and depth are used; without one, the
                // defaults "unknow v2", false and 0 stay.
                ViewModel2 layout = container.layout;
                if (layout != null) {
                    nodeId = layout.nodeId;
                    installOnRequest = layout.selected;
                    cellIndex = layout.depth;
                }
                List<MistTemplate> missTemplateModelList = new ArrayList<>();
                for (ComponentTemplate componentTemplate : container.templates) {
                    if (componentTemplate.type == ComponentTemplate.TemplateType.MIST) {
                        missTemplateModelList.add(componentTemplate.toTemplateModel());
                    }
                }
                MistManager.checkNeedDownload(missTemplateModelList, nodeId, "unknow v2", installOnRequest, cellIndex);
            }
        }
    }
}
