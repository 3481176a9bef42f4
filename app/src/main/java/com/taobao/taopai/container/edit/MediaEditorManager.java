/*
 * Keeps the current project, session client and compositor, and hands out editing sessions that
 * all receive the same plugin list and data-change callback. When a session reports a changed
 * project, the manager stores it, passes it to the session client and has the compositor rebuild
 * from it. Plugins are registered before sessions use them, and destroy ends the manager's use of
 * its plugin list.
 */
package com.taobao.taopai.container.edit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体管理编辑类，所有编辑功能的数据相关内容都由这个类型统一管理。 View显示相关不归这个类管理
 *
 */

public class MediaEditorManager {
    private static transient IpChange $ipChange;

    private Project mProject;

    private CompositorContext mCompositor;

    private SessionClient mSessionClient;

    static {
        ReportUtil.addClassCallTime(-1833036339);
    }

    public MediaEditorManager(SessionClient sessionClient, Project project, CompositorContext compositor) {
        this.mProject = project;
        this.mSessionClient = sessionClient;
        this.mCompositor = compositor;
        this.plugins = new ArrayList<>();
    }

    /**
     * Shared by every session from createSession, so a change reported by any session updates the
     * one project this manager holds.
     */
    MediaEditorSession.IDataOperationCallback dataOperationCallback = new MediaEditorSession.IDataOperationCallback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-611329254);
            ReportUtil.addClassCallTime(-2113897689);
        }

        @Override
        public void onDataOperationChange( Project project) {
            IpChange ipChange = $ipChange;
            // If the IpChange handler supports this id, the call goes to it and the local body is
            // skipped; the other methods follow the same pattern.
            if (AndroidInstantRuntime.support(ipChange, "139073")) {
                ipChange.ipc$dispatch("139073", new Object[]{this, project});
                return;
            }
            // The field is set first so that the session client and compositor both get the same
            // new project instance.
            mProject = project;
            mSessionClient.setProject(mProject);
            //3.1. 重新编译SDK工程
            mCompositor.dataOperationChange(mProject);
        }
    };

    public MediaEditorSession createSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139276")) {
            return (MediaEditorSession) ipChange.ipc$dispatch("139276", new Object[]{this});
        }

        // Uses the latest project, so a session created after a data change starts from the
        // updated one.
        MediaEditorSession session = new MediaEditorSession(mSessionClient, mProject, mCompositor, plugins);
        session.setDataOperationCallback(dataOperationCallback);
        return session;
    }


    List<IPlugin> plugins;//插件

    public void registerPlugin(IPlugin plugin){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139300")) {
            ipChange.ipc$dispatch("139300", new Object[]{this, plugin});
            return;
        }

        plugins.add(plugin);
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139291")) {
            ipChange.ipc$dispatch("139291", new Object[]{this});
            return;
        }

        plugins.clear();
        // After this the list is null, so registerPlugin or a second destroy must not be called.
        plugins = null;
    }
}
