/*
 * Runs as a stub service that both connects out and accepts connections back. On creation it binds
 * to RemoteMessageService with its lpid and pid and registers the returned channel as the server
 * channel in IpcChannelManager. It binds again whenever that connection drops. It also serves its
 * own IIpcChannel stub, which passes incoming messages to ClientMsgReceiver and answers
 * isFinishing from the top activity. RemoteStubService1 to RemoteStubService5 are the concrete
 * components that RemoteCallService chooses between by lpid, and mConn holds the outbound
 * connection that onUnbind and onDestroy release.
 */
package com.taobao.process.interaction.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.api.PREnvironmentService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.ClientMsgReceiver;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.ProcessUtils;
import com.taobao.process.interaction.utils.log.PLogger;

import java.lang.ref.WeakReference;

import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

public class RemoteStubService extends Service {

    /**
     * When AndroidInstantRuntime.support reports a replacement for a method id, that method
     * forwards to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RemoteStubService";
    private IIpcChannel mIpcChannel;
    private static boolean sHasInit = false;
    private static volatile boolean sIsBinding = false;
    /**
     * Latest outbound connection to RemoteMessageService; it stays null when initBind returns
     * without binding.
     */
    ServiceConnection mConn = null;

    public RemoteStubService() {
    }

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "234185")) {
            $ipChange.ipc$dispatch("234185", new Object[]{this});
            return;
        }
        super.onCreate();
        PLogger.d(TAG, "onCreate in");
        // initBind only starts a bind whose callbacks arrive later and never read mIpcChannel, so
        // the stub can still be created after it.
        initBind(this);
        mIpcChannel = new IIpcChannel.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void sendMessage(IpcMessage message) throws RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "234308")) {
                    $ipChange.ipc$dispatch("234308", new Object[]{this, message});
                    return;
                }
                ClientMsgReceiver.getInstance().handleMessage(message);
            }

            @Override
            public boolean isFinishing() throws RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "234307")) {
                    return (boolean) $ipChange.ipc$dispatch("234307", new Object[]{this});
                }
                WeakReference<Activity> activityWeakReference = PRProxy.get(PREnvironmentService.class).getTopActivity();
                // Gives true only when the top activity is still referenced and is finishing; a
                // cleared reference gives false.
                return activityWeakReference.get() != null && activityWeakReference.get().isFinishing();
            }
        };
    }

    /**
     * 进行绑定
     */
    private void initBind(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "234157")) {
            $ipChange.ipc$dispatch("234157", new Object[]{this, context});
            return;
        }
        // A bind is attempted only while no server channel is registered, so an existing channel
        // makes this call a no-op.
        if (IpcChannelManager.getInstance().getServerChannel() == null) {
            //视图判断下主进程状态是否正常
            if (!ProcessUtils.isMainProcessAlive(context)) {
                // Returning here leaves mConn unset, and nothing retries until initBind is called
                // again.
                PLogger.e(TAG, "checkConnection: main process has dead");
                return;
            }

            Intent intent = new Intent();
            // These are the same lpid and pid keys that RemoteCallService.onBind reads; here they
            // go to RemoteMessageService, whose onBind only logs the intent.
            intent.putExtra("lpid", ProcessUtils.getLpid());
            intent.putExtra("pid", ProcessUtils.getPid());
            intent.setClass(context, RemoteMessageService.class);
            // Taken before binding so that onServiceConnected can report the bind latency; a bind
            // started at 5000 ms and connected at 5040 ms reports 40.
            final long startTime = SystemClock.elapsedRealtime();
            ServiceConnection serviceConnection = new ServiceConnection() {
                private static transient IpChange $ipChange;

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (AndroidInstantRuntime.support($ipChange, "234237")) {
                        $ipChange.ipc$dispatch("234237", new Object[]{this, name, service});
                        return;
                    }
                    PRProxy.get(MonitorService.class).monitorBindSuccessCost(SystemClock.elapsedRealtime() - startTime);
                    PLogger.d(TAG, "Finish sub->main connect:" + RemoteStubService.this);
                    IpcChannelManager.getInstance().registerServerChannel(IIpcChannel.Stub.asInterface(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (AndroidInstantRuntime.support($ipChange, "234241")) {
                        $ipChange.ipc$dispatch("234241", new Object[]{this, name});
                        return;
                    }
                    PLogger.d(TAG, "onServiceDisconnected " + name);
                    // The channel is cleared first so that the initBind call below sees no server
                    // channel and binds again, provided the main process check passes.
                    IpcChannelManager.getInstance().unRegisterServerChannel();

                    //断连后重新bind
                    initBind(context);
                }
            };
            // Counted once for each bind attempt, including each rebind after a disconnect.
            PRProxy.get(MonitorService.class).monitorBindCount();
            bindServiceWithPrivacy(this, intent, serviceConnection, BIND_AUTO_CREATE);
            // Each new attempt replaces mConn, so after a rebind it no longer refers to the
            // earlier connection.
            mConn = serviceConnection;
            PLogger.d(TAG, "Stub Service try bind finish");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "234201")) {
            return (boolean) $ipChange.ipc$dispatch("234201", new Object[]{this, intent});
        }
        try {
            // Releases the outbound binding when clients unbind; any exception from unbindService
            // is ignored.
            unbindService(mConn);
        } catch (Exception e) {

        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "234190")) {
            $ipChange.ipc$dispatch("234190", new Object[]{this});
            return;
        }
        super.onDestroy();
        try {
            // Same release as in onUnbind; if the connection was already unbound there, the second
            // call's exception is caught by the empty handler.
            unbindService(mConn);
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AndroidInstantRuntime.support($ipChange, "234193")) {
            return (int) $ipChange.ipc$dispatch("234193", new Object[]{this, intent, Integer.valueOf(flags), Integer.valueOf(startId)});
        }
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY, if the process is killed after a start, the system does not
        // recreate the service just to resume it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "234177")) {
            return (IBinder) $ipChange.ipc$dispatch("234177", new Object[]{this, intent});
        }

        // Every client gets this service's single stub.
        return mIpcChannel.asBinder();
    }

    /**
     * Separate component classes for lpid 1 to 5; RemoteStubService2 to RemoteStubService5 extend
     * RemoteStubService1 and add nothing, so all five share the behaviour above.
     */
    public static class RemoteStubService1 extends RemoteStubService{

    }

    public static class RemoteStubService2 extends RemoteStubService1{

    }

    public static class RemoteStubService3 extends RemoteStubService1{

    }

    public static class RemoteStubService4 extends RemoteStubService1{

    }

    public static class RemoteStubService5 extends RemoteStubService1{

    }

    /**
     * Returns the result of PrivacyApi.bindService and uses the service's own bindService only
     * when EmptyException is thrown; the instanceof check passes for any non-null argument.
     */
    private static boolean bindServiceWithPrivacy(RemoteStubService remoteStubService, Intent intent, ServiceConnection serviceConnection, int i) {
        if (remoteStubService instanceof Context) {
            try {
                if (false) {
                    throw (EmptyException) null;
                }
                return PrivacyApi.bindService((Context) remoteStubService, intent, serviceConnection, i);
            } catch (EmptyException ignored) {
            }
        }
        return remoteStubService.bindService(intent, serviceConnection, i);
    }
}
