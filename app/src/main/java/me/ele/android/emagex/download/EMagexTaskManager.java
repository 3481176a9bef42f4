/*
 * Runs download tasks with a downloader chosen by EMagexDownloadFactory and lets callers pause or
 * cancel them by task id. addTask stores the downloader under the task id in a shared concurrent
 * map. It then downloads each SingleTask in turn on a ThreadUtil worker and removes the entry when
 * the loop ends. modifyTask looks the id up in that map, so it only reaches tasks still in the
 * map.
 */
package me.ele.android.emagex.download;

import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;
import com.taobao.downloader.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EMagexTaskManager implements TaskManager {
    private ConcurrentHashMap<Integer, IDownloader> downloaders = new ConcurrentHashMap<>();

    @Override
    public void addTask(List<SingleTask> tasks, TaskParam taskParam) {
        // The user param's title picks the downloader, so the title "lmagex" gives MistDownloader.
        IDownloader downloader = new EMagexDownloadFactory().getDownloader(taskParam.userParam);
        downloaders.put(taskParam.taskId,downloader);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for(SingleTask task:tasks){
                    downloader.download(task,taskParam.listener);
                }
                downloaders.remove(taskParam.taskId);
            }
        },false);
    }

    @Override
    public void modifyTask(int taskid, int status) {
        IDownloader downloader = downloaders.get(taskid);
        if(downloader!=null){
            // Status 1 pauses and 2 cancels. Any other status, or an id not in the map, does
            // nothing.
            if(1==status){
                downloader.pause();
            }else if(2==status){
                downloader.cancel();
            }
        }
    }

    @Override
    public void modifyTask(int taskid, ModifyParam params) {
        modifyTask(taskid,params.status);
    }
}
