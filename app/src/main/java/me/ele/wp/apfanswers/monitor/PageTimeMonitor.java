/*
 * Hooks into the APM SDK's page callbacks and reports each page's interactive time as an
 * APFPageTime event through APFAnswers. install first checks that ElemeCallbacks can be loaded and
 * only then registers a PageCallback; if the class is absent it logs an error instead. Each
 * interactive callback resolves a page name and a scene from the Page and skips pages with no
 * name. It sends the time under renderInteraction, with both names as string fields, at Info
 * level. Visible callbacks report nothing.
 */
package me.ele.wp.apfanswers.monitor;

import android.text.TextUtils;

import com.taobao.monitor.impl.processor.custom.Page;

import java.util.HashMap;

import me.ele.apm.callback.ElemeCallbacks;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.filestore.ApfLog;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 通过 apm sdk 的页面回调上报页面耗时
 */
public class PageTimeMonitor {
    private static final String logTag = "LOG_APM";

    private static final String pageTimeEvent = "APFPageTime";
    private static final String routerRenderKey = "routerRender";
    private static final String routerInteractionKey = "routerInteraction";
    private static final String renderInteractionKey = "renderInteraction";
    private static final String pageKey = "page";
    private static final String pageSceneKey = "page_scene";

    public static void install(){
        try{
            Class.forName("me.ele.apm.callback.ElemeCallbacks");
            ElemeCallbacks.addPageProcessCallback(new PageCallback());
        }catch (ClassNotFoundException e){
            ApfLog.logError("ElemeCallbacks class is not found in Answers.");
        }
    }

    public static class PageCallback implements ElemeCallbacks.PageProcessCallback {

        private PageCallback() {
        }

        @Override
        public void onPageInteractive(Page page, long time) {
            if(page == null){
                return;
            }
            // The local pageKey hides the static constant of the same name, which is why the
            // constants below are reached through the fully qualified class name.
            String pageKey = resolvePageName(page);

            // No event is sent when both the full page name and the short page name are empty.
            if(TextUtils.isEmpty(pageKey)){
                return;
            }
            HashMap<String,Number> longKeyPair = new HashMap<>();
            longKeyPair.put(renderInteractionKey,time);

            HashMap<String,String> stringKeyPair = new HashMap<>();
            stringKeyPair.put(me.ele.wp.apfanswers.monitor.PageTimeMonitor.pageKey,pageKey);
            stringKeyPair.put(me.ele.wp.apfanswers.monitor.PageTimeMonitor.pageSceneKey,resolveSceneName(page));

            APFAnswers.getInstance().trackWebImageWithBuilder(me.ele.wp.apfanswers.monitor.PageTimeMonitor.pageTimeEvent,longKeyPair,stringKeyPair,null,null,LogLevel2.Info);
        }

        private String resolvePageName(Page page){
            String pageKey ;
            // The full name is preferred. If it is empty the short page name is used, and if both
            // are empty the result is "". The null branch is not reached from onPageInteractive,
            // which returns on null first.
            if(page != null){
                pageKey = page.getFullPageName();
                if(TextUtils.isEmpty(pageKey)){
                    pageKey = page.getPageName();
                }
            }else{
                pageKey = "";
            }
            return TextUtils.isEmpty(pageKey)?"":pageKey;
        }

        private String resolveSceneName(Page page){
            if(page == null){
                return "";
            }
            // The scene is always the short page name, so a page that has only a full name is
            // reported with an empty scene.
            String sceneKey = page.getPageName();
            return TextUtils.isEmpty(sceneKey)?"":sceneKey;
        }

        @Override
        public void onPageVisible(Page page, long time) {
        }


    }

}
