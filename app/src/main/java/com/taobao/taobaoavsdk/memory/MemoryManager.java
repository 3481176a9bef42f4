/*
 * Shrinks the shared media player pool when Android reports memory pressure and grows it back
 * after a delay. The constructor reads remote config switches and samples a random number, so only
 * some instances stay enabled; a disabled instance never gets a Handler, and trimMemory and
 * registerLowMemoryCallback return early on it. Once registerLowMemoryCallback hooks the
 * application context, onTrimMemory and onLowMemory lead into trimMemory, which resizes
 * MediaPlayerManager and posts a delayed message that handleMessage uses to restore the original
 * size.
 */
package com.taobao.taobaoavsdk.memory;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.recycle.MediaPlayerManager;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.util.Random;

public class MemoryManager implements ComponentCallbacks2, Handler.Callback{

    /**
     * Created only when enabled, and bound to the Looper of the thread that first calls
     * getInstance; restore messages run on that thread.
     */
    private Handler mHandler;
    private static transient IpChange $ipChange;
    private final int MSG_RESTORE_MEDIA_PLAYER_NUM = 100;
    private int RESTORE_MEDIA_PLAYER_NUM_TIME = 2 * 60 * 1000;

    private volatile boolean mHasRegisterLowMemoryCallback = false;
    private static MemoryManager singleton;

    private boolean mEnable = false;
    private int mTrimNumber = 2;

    private MemoryManager() {
        mEnable = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", "enMemMan2", "true"));
        if (mEnable) {
            int percent = AndroidUtils.parseInt(OrangeConfig.getInstance().getConfig("DWInteractive", "enMemManPerc", "500"));
            // nextInt() can be negative, so the remainder spans -9999 to 9999; with the default
            // percent of 500, any draw up to 500 keeps the manager on, while a draw of 501 or more
            // turns it off for the life of the singleton.
            int iCopare = new Random().nextInt() % 10000;
            if (iCopare > percent) {
                mEnable = false;
                return;
            }
            mHandler = new Handler(this);
            RESTORE_MEDIA_PLAYER_NUM_TIME = AndroidUtils.parseInt(OrangeConfig.getInstance().getConfig("DWInteractive", "resPlayerNumTime", "" + 2 * 60 * 1000));
            mTrimNumber = AndroidUtils.parseInt(OrangeConfig.getInstance().getConfig("DWInteractive", "trimNum", "2"));
        }
    }

    /**
     * Synchronized so only one instance is built; when AndroidInstantRuntime supports this method
     * id, the call goes to $ipChange instead of the body below.
     */
    public synchronized static MemoryManager getInstance() {
        if(AndroidInstantRuntime.support($ipChange, "176718")) {
            return (MemoryManager)$ipChange.ipc$dispatch("176718", new Object[0]);
        } else {
            if (singleton == null) {
                singleton = new MemoryManager();
            }
            return singleton;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(AndroidInstantRuntime.support($ipChange, "176734")) {
            $ipChange.ipc$dispatch("176734", new Object[]{this, newConfig});
        }
    }

    public void registerLowMemoryCallback(Context context) {
        if(AndroidInstantRuntime.support($ipChange, "176767")) {
            $ipChange.ipc$dispatch("176767", new Object[]{this, context});
        } else {
            if (!mEnable) {
                return;
            }
            if (!mHasRegisterLowMemoryCallback) {
                // The flag is set before registering, so a registration that throws is swallowed
                // and never retried.
                mHasRegisterLowMemoryCallback = true;
                try {
                    context.getApplicationContext().registerComponentCallbacks(this);
                } catch (Throwable throwable) {

                }

            }

        }

    }

    @Override
    public void onTrimMemory(int level) {
        if(AndroidInstantRuntime.support($ipChange, "176755")) {
            $ipChange.ipc$dispatch("176755", new Object[]{this, level});
        } else {
            // Only the background, complete and running-critical levels trigger a trim; every
            // other level is ignored.
            if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                trimMemory();
            }

        }

    }

    @Override
    public void onLowMemory() {
        if(AndroidInstantRuntime.support($ipChange, "176749")) {
            $ipChange.ipc$dispatch("176749", new Object[]{this});
        } else {
            trimMemory();
        }

    }

    public void trimMemory() {
        if(AndroidInstantRuntime.support($ipChange, "176772")) {
            $ipChange.ipc$dispatch("176772", new Object[]{this});
        } else {
            if (!mEnable) {
                return;
            }
            // A pending restore means the pool is already shrunk, so it is not shrunk again; the
            // restore is only pushed back by a full delay from now.
            if (mHandler.hasMessages(MSG_RESTORE_MEDIA_PLAYER_NUM)) {
                mHandler.removeMessages(MSG_RESTORE_MEDIA_PLAYER_NUM);
                mHandler.sendEmptyMessageDelayed(MSG_RESTORE_MEDIA_PLAYER_NUM, RESTORE_MEDIA_PLAYER_NUM_TIME);
            } else {
                int maxMediaplayerNum = MediaPlayerManager.getInstance().getMaxMediaplayerNums();
                // Pools of two or fewer are left alone; with a maximum of 5 and mTrimNumber 2, the
                // pool becomes 3 and goes back to its original size after
                // RESTORE_MEDIA_PLAYER_NUM_TIME, 120000 ms by default.
                if (maxMediaplayerNum > 2) {
                    MediaPlayerManager.getInstance().resize(maxMediaplayerNum - mTrimNumber);
                    mHandler.sendEmptyMessageDelayed(MSG_RESTORE_MEDIA_PLAYER_NUM, RESTORE_MEDIA_PLAYER_NUM_TIME);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if(AndroidInstantRuntime.support($ipChange, "176726")) {
            return (boolean)$ipChange.ipc$dispatch("176726", new Object[]{this, msg});
        } else {
            if (msg.what == MSG_RESTORE_MEDIA_PLAYER_NUM) {
                int maxMediaplayerNum = MediaPlayerManager.getInstance().getOriginMaxMediaplayerNums();
                MediaPlayerManager.getInstance().resize(maxMediaplayerNum);
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }

    }
}
