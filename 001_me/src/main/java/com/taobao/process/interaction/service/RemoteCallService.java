/*
 * Accepts bindings and answers each one with the shared IIPCManager from UniformIpcUtils, then
 * uses each bind as a cue to connect back out. The lpid extra on the bind intent picks one of
 * RemoteStubService1 to RemoteStubService5. The channel returned by that stub is registered in
 * IpcChannelManager under the lpid. The death of its binder is reported to MainProcessLifeManager
 * with the pid extra. Registration and removal follow the ServiceConnection callbacks, so the
 * channel for an index exists only while that stub service is connected.
 */
package com.taobao.process.interaction.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.ipc.uniform.IIPCManager;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.ipc.uniform.UniformIpcUtils;
import com.taobao.process.interaction.lifecycle.MainProcessLifeManager;
import com.taobao.process.interaction.utils.log.PLogger;

import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * 通用跨进程远程调用Service
 */
public class RemoteCallService extends Service {

    /**
     * When AndroidInstantRuntime.support reports a replacement for a method id, each method below
     * forwards its arguments to this dispatcher and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RemoteCallService";
    private IIPCManager mIpcManager;

    public RemoteCallService() {

    }

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "234161")) {
            $ipChange.ipc$dispatch("234161", new Object[]{this});
            return;
        }
        super.onCreate();
        // The manager is fetched and initialised with this service here because onBind later
        // returns it as the binder.
        mIpcManager = UniformIpcUtils.getIpcManager();
        UniformIpcUtils.init(this, mIpcManager);
    }

    /**
     * Connection for one outbound bind to a stub service; it carries the lpid used as the channel
     * index and the pid reported when the binder dies.
     */
    public class InsideConnection implements ServiceConnection {

        private static transient IpChange $ipChange;
        int mTargetIndex;
        int mPid;

        public InsideConnection(int pid, int targetIndex) {
            mTargetIndex = targetIndex;
            mPid = pid;
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            if (AndroidInstantRuntime.support($ipChange, "234121")) {
                $ipChange.ipc$dispatch("234121", new Object[]{this, name, service});
                return;
            }
            PLogger.d(TAG, "Finish main->sub connect:" + mTargetIndex);

            // The raw binder is wrapped as an IIpcChannel proxy and stored under the lpid, so a
            // connection made for lpid 3 to RemoteStubService3 becomes client channel 3.
            IpcChannelManager.getInstance().registerClientChannel(mTargetIndex, IIpcChannel.Stub.asInterface(service));

            try {
                // Death is reported by the pid taken from the bind intent, which is separate from
                // the index-based removal done in onServiceDisconnected.
                IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void binderDied() {
                        if (AndroidInstantRuntime.support($ipChange, "234096")) {
                            $ipChange.ipc$dispatch("234096", new Object[]{this});
                            return;
                        }
                        MainProcessLifeManager.getInstance().onProcessDestroyed(mPid);
                    }
                };
                // linkToDeath throws if the binder is already dead; the exception is only printed,
                // and the channel registered above stays in place.
                service.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (AndroidInstantRuntime.support($ipChange, "234128")) {
                $ipChange.ipc$dispatch("234128", new Object[]{this, name});
                return;
            }

            // Only the index is removed here and the binding itself is kept, so the system can
            // call onServiceConnected again later and register the same index again.
            IpcChannelManager.getInstance().unRegisterClientChannel(mTargetIndex);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "234150")) {
            return (IBinder) $ipChange.ipc$dispatch("234150", new Object[]{this, intent});
        }
        // The bind-back runs on a new thread so that onBind returns at once; the binder below is
        // handed out before that bind has finished.
        new Thread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "234191")) {
                    $ipChange.ipc$dispatch("234191", new Object[]{this});
                    return;
                }
                // Any exception from reading the extras or from binding is swallowed, which leaves
                // that lpid without a client channel.
                try {
                    // Missing extras default to 0, and lpid 0 or any value outside 1 to 5 matches
                    // no case, so nothing is bound.
                    int lpid = intent.getIntExtra("lpid", 0);
                    int pid = intent.getIntExtra("pid", 0);

                    switch (lpid) {
                        case 1:
                            bindServiceWithPrivacy(RemoteCallService.this, new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService1.class), new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 2:
                            bindServiceWithPrivacy(RemoteCallService.this, new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService2.class), new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 3:
                            bindServiceWithPrivacy(RemoteCallService.this, new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService3.class), new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 4:
                            bindServiceWithPrivacy(RemoteCallService.this, new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService4.class), new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 5:
                            bindServiceWithPrivacy(RemoteCallService.this, new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService5.class), new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                    }
                } catch (Exception e) {

                }
            }

            // Binds through PrivacyApi, falling back to the plain bindService call
            private static boolean bindServiceWithPrivacy(RemoteCallService remoteCallService, Intent intent, ServiceConnection serviceConnection, int i) {
                // The value returned is the one from whichever bind call completes; the flag i is
                // passed through unchanged, and here it is always BIND_AUTO_CREATE, so the stub
                // service is created if it is not running.
                if (remoteCallService instanceof Context) {
                    try {
                        if (false) {
                            throw (EmptyException) null;
                        }
                        return PrivacyApi.bindService(remoteCallService, intent, serviceConnection, i);
                    } catch (EmptyException ignored) {
                    }
                }
                return remoteCallService.bindService(intent, serviceConnection, i);
            }
        }).start();
        // The IIPCManager is returned cast to IBinder, so every client that binds gets the same
        // manager object that onCreate initialised.
        return (IBinder) mIpcManager;
    }
}
