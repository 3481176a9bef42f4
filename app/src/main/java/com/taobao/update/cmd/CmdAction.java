/*
 * Watches "cmd" update data and sets needRestart when any command holds the value "reset"; the
 * process is then killed at the next background or exit lifecycle event, which clears the flag
 * first.
 */
package com.taobao.update.cmd;

import android.os.Process;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateLifeCycle;

public class CmdAction extends UpdateLifeCycle implements UpdateListener {

    private boolean needRestart = false;

    public CmdAction() {
        UpdateDataSource.getInstance().registerListener("cmd", this);
    }


    @Override
    public void onUpdate(boolean currentTPatch, JSONObject jsonObject, String from) {
        // 只要有updateData后，则把缓存的updateInfo置为无效
        UpdateDataSource.getInstance().invalidUpdateInfo("cmd");
        try {
            JSONArray cmds = jsonObject.getJSONArray("cmds");
            for (Object command : cmds){
                // containsValue looks at every value of the command, not a specific key, so both
                // {"type":"reset"} and {"op":"reset"} match.
                if(((JSONObject)command).containsValue("reset")){
                    needRestart = true;
                    break;
                }
            }
        } catch (Exception e) {
            // A missing "cmds" array or a non-object entry ends up here, leaving needRestart
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackground() {
       killAppIfNeedReset();
    }

    private void killAppIfNeedReset() {
        if(needRestart){
            needRestart = false;
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onExit() {
       killAppIfNeedReset();
    }

    public boolean doUpdate(JSONObject screenData, boolean currentTPatch, String from) {
        return false;
    }

    @Override
    public void patchProcessListener(UpdateListener.PatchListener patchListener) {

    }
}
