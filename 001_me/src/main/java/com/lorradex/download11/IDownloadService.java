/*
 * Carries calls to a download service across processes through Android Binder. A caller passes the
 * service's binder to Stub.asInterface. It gets back either the service object itself (same
 * process) or a Proxy. Each Proxy method writes the interface descriptor and its arguments into a
 * Parcel and sends them under a numbered transaction code. On the service side, Stub.onTransact
 * reads the values back in the same order, calls the matching abstract method and writes the
 * status and any result. Codes 1 to 56 pair each proxy method with one switch case, so a proxy's
 * write order and its case's read order must stay identical.
 */
package com.lorradex.download11;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.AidlFileProvider;
import com.lorradex.aidl.DownloadAidlListener;
import com.lorradex.aidl.DownloadEventListener;
import com.lorradex.aidl.DownloadMonitor;
import com.lorradex.aidl.NotificationClickCallback;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download4.DownloadAidlTask;
import com.lorradex.download4.DownloadChunk;
import com.lorradex.download4.DownloadInfo;

import java.util.List;

/**
 * IDownloadService extends IInterface, so any implementation can hand out its binder through
 * asBinder. Each of its 56 operations throws RemoteException because a call may cross a process
 * boundary.
 */
public interface IDownloadService extends IInterface {

    /**
     * Base class for the service side. A service subclasses Stub and implements the abstract
     * methods. The Binder base class delivers each incoming transaction to onTransact, which
     * decodes it and calls those methods on this same object.
     */
    @VersionInfo(value = {0, 1, 108, 725})
    public static abstract class Stub extends Binder implements IDownloadService {
        // Static hook read at the top of Stub's static and instance methods. When
        // AndroidInstantRuntime.support accepts it for a method's string key, ipc$dispatch runs in
        // place of that method's body.
        private static transient IpChange $ipChange;

        // Client-side implementation that asInterface returns when the binder does not belong to
        // this process. It implements every interface method by marshaling into a Parcel and
        // calling remote.transact, so callers use it exactly like a local service object.
        @VersionInfo(value = {0, 1, 108, 832})
        public static class Proxy implements IDownloadService {
            // Fallback implementation, read through Stub.getDefaultImpl. A proxy method turns to
            // it only when remote.transact reports the call as unhandled. As a public static it is
            // shared by every Proxy instance in the process.
            public static IDownloadService sDefaultImpl;
            // Proxy's own hook, checked the same way as Stub's before any proxy method marshals
            // anything.
            private static transient IpChange $ipChange;
            // Binder of the service, set once by the constructor. Every transaction in this class
            // goes through it, and asBinder returns it.
            public IBinder remote;

            // asInterface constructs a Proxy only for a non-null binder, and the stored reference
            // is used unchanged by every later call.
            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                // When the hook supports this key, the call goes to ipc$dispatch with the receiver
                // first in the Object array, and the returned object is cast to the result type.
                // The marshaling body below is then skipped entirely; the same pattern opens every
                // method except the constructors.
                if (AndroidInstantRuntime.support(ipChange, "213299")) {
                    return (IBinder) ipChange.ipc$dispatch("213299", new Object[]{this});
                }
                // Returns the wrapped remote binder rather than the proxy object, so writing this
                // proxy into another parcel forwards the service's real binder.
                return this.remote;
            }

            @Override
            public void registerCallback(DownloadAidlTask downloadAidlTask) throws RemoteException {
                IBinder iBinder = null;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213606")) {
                    ipChange.ipc$dispatch("213606", new Object[]{this, downloadAidlTask});
                    return;
                }
                // Both parcels come from the framework's pool. The finally block returns them
                // whatever happens, including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor token must be the first thing in the parcel, because the
                    // receiving case checks it with enforceInterface before reading any argument.
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    // asBinder is called only on a non-null callback. A null callback travels as a
                    // null binder, which case 1 hands to DownloadAidlTask.Stub.asInterface.
                    if (downloadAidlTask != null) {
                        iBinder = downloadAidlTask.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // transact returns false when the receiving side did not handle the code. Only
                    // then, and only if a default implementation is set, the call is delegated to
                    // it locally. If transact succeeds, or no fallback exists, the reply is read
                    // instead.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException consumes the status header at the front of the reply and
                        // rethrows any exception the service recorded there. It has to run before
                        // any result value is read.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(downloadAidlTask);
                    }
                } finally {
                    // Parcels are recycled in the reverse order they were obtained; neither may be
                    // used after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelTask(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213612")) {
                    ipChange.ipc$dispatch("213612", new Object[]{this, Integer.valueOf(id)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskWifi(int id, boolean enabled) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213617")) {
                    ipChange.ipc$dispatch("213617", new Object[]{this, Integer.valueOf(id), Boolean.valueOf(enabled)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    // A boolean travels as an int: 1 for true, 0 for false. The receiving side
                    // treats any nonzero int as true.
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setTaskWifi(id, enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean resumeTask(int id) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213464")) {
                    return ((Boolean) ipChange.ipc$dispatch("213464", new Object[]{this, Integer.valueOf(id)})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // result starts false and becomes true only for a nonzero int. A reply of
                        // 1 yields true and a reply of 0 yields false.
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    // When the fallback handles the call, its answer is returned as is and the
                    // reply parcel is never read.
                    boolean resumeTask = Stub.getDefaultImpl().resumeTask(id);
                    return resumeTask;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTask(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213587")) {
                    ipChange.ipc$dispatch("213587", new Object[]{this, Integer.valueOf(id)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().startTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseTask(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213338")) {
                    ipChange.ipc$dispatch("213338", new Object[]{this, Integer.valueOf(id)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pauseTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseAllTasks() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213624")) {
                    ipChange.ipc$dispatch("213624", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (this.remote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pauseAllTasks();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getDownloadedBytes(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213570")) {
                    return ((Long) ipChange.ipc$dispatch("213570", new Object[]{this, Integer.valueOf(id)})).longValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The return expression is evaluated before the finally block recycles
                        // reply, so the long is read while the parcel is still valid.
                        return reply.readLong();
                    }
                    long downloadedBytes = Stub.getDefaultImpl().getDownloadedBytes(id);
                    return downloadedBytes;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213440")) {
                    return ((Integer) ipChange.ipc$dispatch("213440", new Object[]{this, Integer.valueOf(id)})).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int errorCode = Stub.getDefaultImpl().getErrorCode(id);
                    return errorCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTaskWaiting(int id) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213564")) {
                    return ((Boolean) ipChange.ipc$dispatch("213564", new Object[]{this, Integer.valueOf(id)})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean isTaskWaiting = Stub.getDefaultImpl().isTaskWaiting(id);
                    return isTaskWaiting;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo getTaskInfo(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213579")) {
                    return (DownloadInfo) ipChange.ipc$dispatch("213579", new Object[]{this, Integer.valueOf(id)});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // A presence int of 0 means the service had nothing to return, so the
                        // result is null. Otherwise DownloadInfo.CREATOR builds a new object from
                        // the bytes that follow.
                        return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                    }
                    DownloadInfo taskInfo = Stub.getDefaultImpl().getTaskInfo(id);
                    return taskInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getTasksByGroup(String key) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213628")) {
                    return (List) ipChange.ipc$dispatch("213628", new Object[]{this, key});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeString(key);
                    if (this.remote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // createTypedArrayList builds a fresh list of new DownloadInfo objects. A
                        // null list written by the service comes back as null, so callers must
                        // handle both null and empty.
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    List<DownloadInfo> tasksByGroup = Stub.getDefaultImpl().getTasksByGroup(key);
                    return tasksByGroup;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadChunk> getSegments(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213330")) {
                    return (List) ipChange.ipc$dispatch("213330", new Object[]{this, Integer.valueOf(id)});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadChunk.CREATOR);
                    }
                    List<DownloadChunk> segments = Stub.getDefaultImpl().getSegments(id);
                    return segments;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int findTaskId(String name, String path) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213633")) {
                    return ((Integer) ipChange.ipc$dispatch("213633", new Object[]{this, name, path})).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    // name is written before path, and case 14 reads them in that order. Swapping
                    // these two writes would silently swap the arguments on the service side.
                    data.writeString(name);
                    data.writeString(path);
                    if (this.remote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int findTaskId = Stub.getDefaultImpl().findTaskId(name, path);
                    return findTaskId;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo getInfoByNameAndPath(String name, String path) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213477")) {
                    return (DownloadInfo) ipChange.ipc$dispatch("213477", new Object[]{this, name, path});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeString(name);
                    data.writeString(path);
                    if (this.remote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                    }
                    DownloadInfo infoByNameAndPath = Stub.getDefaultImpl().getInfoByNameAndPath(name, path);
                    return infoByNameAndPath;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getTasksByTag(String key) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213490")) {
                    return (List) ipChange.ipc$dispatch("213490", new Object[]{this, key});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeString(key);
                    if (this.remote.transact(16, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    List<DownloadInfo> tasksByTag = Stub.getDefaultImpl().getTasksByTag(key);
                    return tasksByTag;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getTasksByHost(String key) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213591")) {
                    return (List) ipChange.ipc$dispatch("213591", new Object[]{this, key});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeString(key);
                    if (this.remote.transact(17, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    List<DownloadInfo> tasksByHost = Stub.getDefaultImpl().getTasksByHost(key);
                    return tasksByHost;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getTasksByName(String key) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213351")) {
                    return (List) ipChange.ipc$dispatch("213351", new Object[]{this, key});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeString(key);
                    if (this.remote.transact(18, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    List<DownloadInfo> tasksByName = Stub.getDefaultImpl().getTasksByName(key);
                    return tasksByName;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getAllTasks() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213503")) {
                    return (List) ipChange.ipc$dispatch("213503", new Object[]{this});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (this.remote.transact(19, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    List<DownloadInfo> allTasks = Stub.getDefaultImpl().getAllTasks();
                    return allTasks;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseTasks(List<String> list) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213637")) {
                    ipChange.ipc$dispatch("213637", new Object[]{this, list});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    // writeStringList writes the count and then each string. A null list is
                    // written as a count of -1, which case 20 turns back into null.
                    data.writeStringList(list);
                    if (this.remote.transact(20, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pauseTasks(list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeTasks(List<String> list) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213513")) {
                    ipChange.ipc$dispatch("213513", new Object[]{this, list});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeStringList(list);
                    if (this.remote.transact(21, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeTasks(list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskEnabled(int id, boolean enabled) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213520")) {
                    ipChange.ipc$dispatch("213520", new Object[]{this, Integer.valueOf(id), Boolean.valueOf(enabled)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(22, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setTaskEnabled(id, enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskBackground(int id, boolean enabled) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213595")) {
                    ipChange.ipc$dispatch("213595", new Object[]{this, Integer.valueOf(id), Boolean.valueOf(enabled)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(23, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setTaskBackground(id, enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteTaskFiles(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213581")) {
                    ipChange.ipc$dispatch("213581", new Object[]{this, Integer.valueOf(id)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(24, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteTaskFiles(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enqueueWithListener(int id, int index, DownloadAidlListener downloadAidlListener, int type, boolean flag) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213641")) {
                    ipChange.ipc$dispatch("213641", new Object[]{this, Integer.valueOf(id), Integer.valueOf(index), downloadAidlListener, Integer.valueOf(type), Boolean.valueOf(flag)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeStrongBinder(downloadAidlListener != null ? downloadAidlListener.asBinder() : null);
                    data.writeInt(type);
                    data.writeInt(flag ? 1 : 0);
                    if (this.remote.transact(25, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().enqueueWithListener(id, index, downloadAidlListener, type, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enqueueTask(int id, int index, DownloadAidlListener downloadAidlListener, int type, boolean flag) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213533")) {
                    ipChange.ipc$dispatch("213533", new Object[]{this, Integer.valueOf(id), Integer.valueOf(index), downloadAidlListener, Integer.valueOf(type), Boolean.valueOf(flag)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeStrongBinder(downloadAidlListener != null ? downloadAidlListener.asBinder() : null);
                    data.writeInt(type);
                    data.writeInt(flag ? 1 : 0);
                    if (this.remote.transact(26, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().enqueueTask(id, index, downloadAidlListener, type, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enqueueWithOptions(int id, int index, DownloadAidlListener downloadAidlListener, int type, boolean firstFlag, boolean secondFlag) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213652")) {
                    ipChange.ipc$dispatch("213652", new Object[]{this, Integer.valueOf(id), Integer.valueOf(index), downloadAidlListener, Integer.valueOf(type), Boolean.valueOf(firstFlag), Boolean.valueOf(secondFlag)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeStrongBinder(downloadAidlListener != null ? downloadAidlListener.asBinder() : null);
                    data.writeInt(type);
                    data.writeInt(firstFlag ? 1 : 0);
                    data.writeInt(secondFlag ? 1 : 0);
                    if (this.remote.transact(27, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().enqueueWithOptions(id, index, downloadAidlListener, type, firstFlag, secondFlag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean saveTaskInfo(DownloadInfo downloadInfo) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213658")) {
                    return ((Boolean) ipChange.ipc$dispatch("213658", new Object[]{this, downloadInfo})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        // Flag 0 is used here because this is an argument; the service side writes
                        // return values with flag 1.
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(28, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean saveTaskInfo = Stub.getDefaultImpl().saveTaskInfo(downloadInfo);
                    return saveTaskInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateNotification(int id, Notification notification) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213661")) {
                    ipChange.ipc$dispatch("213661", new Object[]{this, Integer.valueOf(id), notification});
                    return;
                }
                // Only a data parcel is obtained, and the finally block recycles just that one.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    // The same presence-int convention as for DownloadInfo: 1 followed by the
                    // notification's own parcel form, or a lone 0 for null.
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way call: no reply parcel
                    if (this.remote.transact(29, data, null, 1) || Stub.getDefaultImpl() == null) {
                        // Whether transact succeeded or failed without a fallback, the method
                        // simply returns, because there is nothing to read.
                        return;
                    } else {
                        Stub.getDefaultImpl().updateNotification(id, notification);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setGlobalPause(boolean paused) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213663")) {
                    ipChange.ipc$dispatch("213663", new Object[]{this, Boolean.valueOf(paused)});
                    return;
                }
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(paused ? 1 : 0);
                    // One-way call: no reply parcel
                    if (this.remote.transact(30, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().setGlobalPause(paused);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean hasActiveTasks() throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213602")) {
                    return ((Boolean) ipChange.ipc$dispatch("213602", new Object[]{this})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (this.remote.transact(31, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean hasActiveTasks = Stub.getDefaultImpl().hasActiveTasks();
                    return hasActiveTasks;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getTasksByCategory(String key) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213572")) {
                    return (List) ipChange.ipc$dispatch("213572", new Object[]{this, key});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeString(key);
                    if (this.remote.transact(32, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    List<DownloadInfo> tasksByCategory = Stub.getDefaultImpl().getTasksByCategory(key);
                    return tasksByCategory;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTaskAlive(int id) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213307")) {
                    return ((Boolean) ipChange.ipc$dispatch("213307", new Object[]{this, Integer.valueOf(id)})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(33, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean isTaskAlive = Stub.getDefaultImpl().isTaskAlive(id);
                    return isTaskAlive;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void restartTask(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213566")) {
                    ipChange.ipc$dispatch("213566", new Object[]{this, Integer.valueOf(id)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(34, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().restartTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isServiceIdle() throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213360")) {
                    return ((Boolean) ipChange.ipc$dispatch("213360", new Object[]{this})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (this.remote.transact(35, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean isServiceIdle = Stub.getDefaultImpl().isServiceIdle();
                    return isServiceIdle;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskFlag(int id, boolean flag) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213373")) {
                    ipChange.ipc$dispatch("213373", new Object[]{this, Integer.valueOf(id), Boolean.valueOf(flag)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(flag ? 1 : 0);
                    if (this.remote.transact(36, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setTaskFlag(id, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTaskStatus(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213392")) {
                    return ((Integer) ipChange.ipc$dispatch("213392", new Object[]{this, Integer.valueOf(id)})).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(37, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int taskStatus = Stub.getDefaultImpl().getTaskStatus(id);
                    return taskStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveSegment(DownloadChunk downloadChunk) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213666")) {
                    ipChange.ipc$dispatch("213666", new Object[]{this, downloadChunk});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (downloadChunk != null) {
                        data.writeInt(1);
                        downloadChunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(38, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().saveSegment(downloadChunk);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean addTask(DownloadInfo downloadInfo) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213544")) {
                    return ((Boolean) ipChange.ipc$dispatch("213544", new Object[]{this, downloadInfo})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(39, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean addTask = Stub.getDefaultImpl().addTask(downloadInfo);
                    return addTask;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCompleted(int id) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213424")) {
                    return ((Boolean) ipChange.ipc$dispatch("213424", new Object[]{this, Integer.valueOf(id)})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(40, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean isCompleted = Stub.getDefaultImpl().isCompleted(id);
                    return isCompleted;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeTask(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213554")) {
                    ipChange.ipc$dispatch("213554", new Object[]{this, Integer.valueOf(id)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(41, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateTaskBytes(int id, int index, long bytes) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213668")) {
                    ipChange.ipc$dispatch("213668", new Object[]{this, Integer.valueOf(id), Integer.valueOf(index), Long.valueOf(bytes)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeLong(bytes);
                    if (this.remote.transact(42, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateTaskBytes(id, index, bytes);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentProgress(int id, int index, int subIndex, long bytes) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213672")) {
                    ipChange.ipc$dispatch("213672", new Object[]{this, Integer.valueOf(id), Integer.valueOf(index), Integer.valueOf(subIndex), Long.valueOf(bytes)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeInt(subIndex);
                    data.writeLong(bytes);
                    if (this.remote.transact(43, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateSegmentProgress(id, index, subIndex, bytes);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentRange(int id, int index, int subIndex, int value) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213676")) {
                    ipChange.ipc$dispatch("213676", new Object[]{this, Integer.valueOf(id), Integer.valueOf(index), Integer.valueOf(subIndex), Integer.valueOf(value)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeInt(subIndex);
                    data.writeInt(value);
                    if (this.remote.transact(44, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateSegmentRange(id, index, subIndex, value);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTaskPaused(int id) throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213559")) {
                    return ((Boolean) ipChange.ipc$dispatch("213559", new Object[]{this, Integer.valueOf(id)})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(45, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean isTaskPaused = Stub.getDefaultImpl().isTaskPaused(id);
                    return isTaskPaused;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearAllTasks() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213575")) {
                    ipChange.ipc$dispatch("213575", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (this.remote.transact(46, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearAllTasks();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveSegments(int id, List<DownloadChunk> list) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213680")) {
                    ipChange.ipc$dispatch("213680", new Object[]{this, Integer.valueOf(id), list});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeTypedList(list);
                    if (this.remote.transact(47, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().saveSegments(id, list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegments(int id, List<DownloadChunk> list) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213546")) {
                    ipChange.ipc$dispatch("213546", new Object[]{this, Integer.valueOf(id), list});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeTypedList(list);
                    if (this.remote.transact(48, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateSegments(id, list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(DownloadEventListener downloadEventListener) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213681")) {
                    ipChange.ipc$dispatch("213681", new Object[]{this, downloadEventListener});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeStrongBinder(downloadEventListener != null ? downloadEventListener.asBinder() : null);
                    if (this.remote.transact(49, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerListener(downloadEventListener);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateTaskStatus(int id, int status) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213682")) {
                    ipChange.ipc$dispatch("213682", new Object[]{this, Integer.valueOf(id), Integer.valueOf(status)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeInt(status);
                    if (this.remote.transact(50, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateTaskStatus(id, status);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadMonitor getMonitor(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213317")) {
                    return (DownloadMonitor) ipChange.ipc$dispatch("213317", new Object[]{this, Integer.valueOf(id)});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(51, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return DownloadMonitor.Stub.asInterface(reply.readStrongBinder());
                    }
                    DownloadMonitor monitor = Stub.getDefaultImpl().getMonitor(id);
                    return monitor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public NotificationClickCallback getProcessService(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213408")) {
                    return (NotificationClickCallback) ipChange.ipc$dispatch("213408", new Object[]{this, Integer.valueOf(id)});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(52, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return NotificationClickCallback.Stub.asInterface(reply.readStrongBinder());
                    }
                    NotificationClickCallback processService = Stub.getDefaultImpl().getProcessService(id);
                    return processService;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMonitor(int id, DownloadMonitor downloadMonitor) throws RemoteException {
                IBinder iBinder = null;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213683")) {
                    ipChange.ipc$dispatch("213683", new Object[]{this, Integer.valueOf(id), downloadMonitor});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (downloadMonitor != null) {
                        iBinder = downloadMonitor.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.remote.transact(53, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setMonitor(id, downloadMonitor);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AidlFileProvider getForegroundService(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213562")) {
                    return (AidlFileProvider) ipChange.ipc$dispatch("213562", new Object[]{this, Integer.valueOf(id)});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    if (this.remote.transact(54, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return AidlFileProvider.AidlFileProviderStub.asInterface(reply.readStrongBinder());
                    }
                    AidlFileProvider foregroundService = Stub.getDefaultImpl().getForegroundService(id);
                    return foregroundService;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isForeground() throws RemoteException {
                boolean result = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213453")) {
                    return ((Boolean) ipChange.ipc$dispatch("213453", new Object[]{this})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    if (this.remote.transact(55, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean isForeground = Stub.getDefaultImpl().isForeground();
                    return isForeground;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskSize(int id, long size) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "213684")) {
                    ipChange.ipc$dispatch("213684", new Object[]{this, Integer.valueOf(id), Long.valueOf(size)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                    data.writeInt(id);
                    data.writeLong(size);
                    if (this.remote.transact(56, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setTaskSize(id, size);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        // attachInterface registers this object under the descriptor. queryLocalInterface then
        // returns it, so asInterface can skip the Proxy for callers in the same process.
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
        }

        // Turns a raw binder into the interface. A null binder gives null. A binder registered in
        // this process with a matching descriptor is returned directly, so calls skip parceling.
        // Anything else, including a local object that is not an IDownloadService, is wrapped in a
        // new Proxy.
        public static IDownloadService asInterface(IBinder iBinder) {
            IpChange ipChange = $ipChange;
            // This is a static method, so the dispatch array holds only the binder and no
            // receiver.
            if (AndroidInstantRuntime.support(ipChange, "213223")) {
                return (IDownloadService) ipChange.ipc$dispatch("213223", new Object[]{iBinder});
            } else if (iBinder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadService)) {
                    return new Proxy(iBinder);
                }
                return (IDownloadService) queryLocalInterface;
            }
        }

        // Reads Proxy.sDefaultImpl. Every proxy method calls this to decide whether an unhandled
        // transaction is delegated locally.
        public static IDownloadService getDefaultImpl() {
            IpChange ipChange = $ipChange;
            // There is no receiver and no argument, so the dispatch array is empty.
            if (AndroidInstantRuntime.support(ipChange, "213210")) {
                return (IDownloadService) ipChange.ipc$dispatch("213210", new Object[0]);
            }
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "213162")) {
                return (IBinder) ipChange.ipc$dispatch("213162", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // binder, enabled and flag are shared by several cases. Only one case runs per call,
            // so each case starts from the initial values null, true and false.
            IBinder binder = null;
            boolean enabled = true;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "213178")) {
                return ((Boolean) ipChange.ipc$dispatch("213178", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code == 1598968902) {
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                reply.writeString("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                // This code carries no token check and no status header; the reply holds only the
                // descriptor string.
                return true;
            } else {
                boolean flag = false;
                switch (code) {
                    case 1:
                        // enforceInterface throws SecurityException when the token differs. A
                        // parcel meant for another interface is rejected before any argument is
                        // read.
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        registerCallback(DownloadAidlTask.Stub.asInterface(data.readStrongBinder()));
                        // writeNoException is reached only after registerCallback returns. If the
                        // method throws, this line and the return are skipped.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        cancelTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // The id is read before the flag, matching setTaskWifi's write order. The
                        // flag becomes true for any nonzero int.
                        int wifiId = data.readInt();
                        if (data.readInt() != 0) {
                            flag = true;
                        }
                        setTaskWifi(wifiId, flag);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean resumeTask = resumeTask(data.readInt());
                        reply.writeNoException();
                        // Status header first, then the result, matching readException followed by
                        // readInt in the proxy.
                        reply.writeInt(resumeTask ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        startTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        pauseTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        pauseAllTasks();
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        long downloadedBytes = getDownloadedBytes(data.readInt());
                        reply.writeNoException();
                        reply.writeLong(downloadedBytes);
                        return true;
                    case 9:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int errorCode = getErrorCode(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(errorCode);
                        return true;
                    case 10:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean isTaskWaiting = isTaskWaiting(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(isTaskWaiting ? 1 : 0);
                        return true;
                    case 11:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        DownloadInfo taskInfo = getTaskInfo(data.readInt());
                        reply.writeNoException();
                        if (taskInfo != null) {
                            reply.writeInt(1);
                            // Flag 1 marks a return value. The proxy checks the leading 1 before
                            // rebuilding the object with DownloadInfo.CREATOR.
                            taskInfo.writeToParcel(reply, 1);
                        } else {
                            // A lone 0 with no data after it tells the proxy to return null.
                            reply.writeInt(0);
                        }
                        return true;
                    case 12:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadInfo> tasksByGroup = getTasksByGroup(data.readString());
                        reply.writeNoException();
                        // writeTypedList accepts null and writes a -1 count, which the proxy's
                        // createTypedArrayList turns into null.
                        reply.writeTypedList(tasksByGroup);
                        return true;
                    case 13:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadChunk> segments = getSegments(data.readInt());
                        reply.writeNoException();
                        reply.writeTypedList(segments);
                        return true;
                    case 14:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // Java evaluates arguments left to right, so the first readString is name
                        // and the second is path, as findTaskId wrote them.
                        int findTaskId = findTaskId(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(findTaskId);
                        return true;
                    case 15:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        DownloadInfo infoByNameAndPath = getInfoByNameAndPath(data.readString(), data.readString());
                        reply.writeNoException();
                        if (infoByNameAndPath != null) {
                            reply.writeInt(1);
                            infoByNameAndPath.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 16:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadInfo> tasksByTag = getTasksByTag(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(tasksByTag);
                        return true;
                    case 17:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadInfo> tasksByHost = getTasksByHost(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(tasksByHost);
                        return true;
                    case 18:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadInfo> tasksByName = getTasksByName(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(tasksByName);
                        return true;
                    case 19:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadInfo> allTasks = getAllTasks();
                        reply.writeNoException();
                        reply.writeTypedList(allTasks);
                        return true;
                    case 20:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // createStringArrayList returns null for a -1 count, so a null list from
                        // the proxy arrives here as null.
                        pauseTasks(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case 21:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        removeTasks(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case 22:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int enabledId = data.readInt();
                        if (data.readInt() != 0) {
                            flag = true;
                        }
                        setTaskEnabled(enabledId, flag);
                        reply.writeNoException();
                        return true;
                    case 23:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int backgroundId = data.readInt();
                        if (data.readInt() != 0) {
                            flag = true;
                        }
                        setTaskBackground(backgroundId, flag);
                        reply.writeNoException();
                        return true;
                    case 24:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        deleteTaskFiles(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 25:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int listenerId = data.readInt();
                        int listenerIndex = data.readInt();
                        // The listener is read third, between index and type, matching
                        // enqueueWithListener's write order.
                        DownloadAidlListener listener = DownloadAidlListener.Stub.asInterface(data.readStrongBinder());
                        int listenerType = data.readInt();
                        // enabled starts true and is cleared only when the flag int is 0, so 1, or
                        // any other nonzero value, keeps it true.
                        if (data.readInt() == 0) {
                            enabled = false;
                        }
                        enqueueWithListener(listenerId, listenerIndex, listener, listenerType, enabled);
                        reply.writeNoException();
                        return true;
                    case 26:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int enqueueId = data.readInt();
                        int enqueueIndex = data.readInt();
                        DownloadAidlListener enqueueListener = DownloadAidlListener.Stub.asInterface(data.readStrongBinder());
                        int enqueueType = data.readInt();
                        if (data.readInt() == 0) {
                            enabled = false;
                        }
                        enqueueTask(enqueueId, enqueueIndex, enqueueListener, enqueueType, enabled);
                        reply.writeNoException();
                        return true;
                    case 27:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // The reads run in argument order: id, index, binder, type, firstFlag,
                        // secondFlag. Moving any write in enqueueWithOptions would shift every
                        // later value.
                        enqueueWithOptions(data.readInt(), data.readInt(), DownloadAidlListener.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // The presence int is read first. A 0 skips CREATOR and passes null to
                        // saveTaskInfo, and the boolean answer is then sent back as 1 or 0.
                        boolean saveTaskInfo = saveTaskInfo(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(saveTaskInfo ? 1 : 0);
                        return true;
                    case 29:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int notificationId = data.readInt();
                        Notification notification = null;
                        // A presence int of 0 leaves notification null. Otherwise
                        // Notification.CREATOR rebuilds it from the data that follows.
                        if (data.readInt() != 0) {
                            notification = Notification.CREATOR.createFromParcel(data);
                        }
                        updateNotification(notificationId, notification);
                        // Nothing is written to reply because the caller sent this one-way and
                        // does not wait for an answer.
                        return true;
                    case 30:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        if (data.readInt() == 0) {
                            enabled = false;
                        }
                        // Only 0 turns the value off; any other int passes true to setGlobalPause.
                        // Like case 29, this case writes no reply.
                        setGlobalPause(enabled);
                        return true;
                    case 31:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean hasActiveTasks = hasActiveTasks();
                        reply.writeNoException();
                        reply.writeInt(hasActiveTasks ? 1 : 0);
                        return true;
                    case 32:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        List<DownloadInfo> tasksByCategory = getTasksByCategory(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(tasksByCategory);
                        return true;
                    case 33:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean isTaskAlive = isTaskAlive(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(isTaskAlive ? 1 : 0);
                        return true;
                    case 34:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        restartTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 35:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean isServiceIdle = isServiceIdle();
                        reply.writeNoException();
                        reply.writeInt(isServiceIdle ? 1 : 0);
                        return true;
                    case 36:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int flagId = data.readInt();
                        if (data.readInt() != 0) {
                            flag = true;
                        }
                        setTaskFlag(flagId, flag);
                        reply.writeNoException();
                        return true;
                    case 37:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        int taskStatus = getTaskStatus(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(taskStatus);
                        return true;
                    case 38:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        saveSegment(data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 39:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean addTask = addTask(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(addTask ? 1 : 0);
                        return true;
                    case 40:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean isCompleted = isCompleted(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(isCompleted ? 1 : 0);
                        return true;
                    case 41:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        removeTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 42:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // readInt, readInt, readLong mirror the id, index and bytes written by
                        // updateTaskBytes.
                        updateTaskBytes(data.readInt(), data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 43:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        updateSegmentProgress(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 44:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        updateSegmentRange(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 45:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean isTaskPaused = isTaskPaused(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(isTaskPaused ? 1 : 0);
                        return true;
                    case 46:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        clearAllTasks();
                        reply.writeNoException();
                        return true;
                    case 47:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // createTypedArrayList rebuilds each chunk with DownloadChunk.CREATOR,
                        // using the per-element presence ints that writeTypedList produced.
                        saveSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 48:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        updateSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 49:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        registerListener(DownloadEventListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 50:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        updateTaskStatus(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 51:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        DownloadMonitor monitor = getMonitor(data.readInt());
                        reply.writeNoException();
                        if (monitor != null) {
                            // Only a non-null monitor contributes its binder. Otherwise a null
                            // binder is written, and the proxy's asInterface call receives null.
                            binder = monitor.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 52:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        NotificationClickCallback processService = getProcessService(data.readInt());
                        reply.writeNoException();
                        if (processService != null) {
                            binder = processService.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 53:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        // The caller's monitor binder is wrapped before setMonitor sees it, so the
                        // implementation gets an interface object, not a raw binder.
                        setMonitor(data.readInt(), DownloadMonitor.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 54:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        AidlFileProvider foregroundService = getForegroundService(data.readInt());
                        reply.writeNoException();
                        if (foregroundService != null) {
                            binder = foregroundService.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 55:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        boolean isForeground = isForeground();
                        reply.writeNoException();
                        reply.writeInt(isForeground ? 1 : 0);
                        return true;
                    case 56:
                        data.enforceInterface("com.ss.android.socialbase.downloader.downloader.IDownloadAidlService");
                        setTaskSize(data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which answers the framework's
                        // reserved codes and returns false otherwise. A false result is what makes
                        // a proxy try its default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Code 2. Declaration order does not decide transaction codes; each code is fixed by the
     * literal in Proxy and the matching case in onTransact. Implementations run on whatever thread
     * invokes them, which for remote calls is a Binder thread, so they may be called concurrently.
     */
    void cancelTask(int id) throws RemoteException;

    /**
     * Code 46; takes no arguments and returns only the status.
     */
    void clearAllTasks() throws RemoteException;

    /**
     * Code 24; the id is the only argument.
     */
    void deleteTaskFiles(int id) throws RemoteException;

    /**
     * Code 26; the wire layout is identical to enqueueWithListener's code 25.
     */
    void enqueueTask(int id, int index, DownloadAidlListener downloadAidlListener, int type, boolean flag) throws RemoteException;

    /**
     * Code 25; the listener may arrive as null if the caller sent none.
     */
    void enqueueWithListener(int id, int index, DownloadAidlListener downloadAidlListener, int type, boolean flag) throws RemoteException;

    /**
     * Code 27; the two booleans arrive in the order firstFlag, then secondFlag.
     */
    void enqueueWithOptions(int id, int index, DownloadAidlListener downloadAidlListener, int type, boolean firstFlag, boolean secondFlag) throws RemoteException;

    /**
     * Code 14; the returned int reaches the caller unchanged.
     */
    int findTaskId(String name, String path) throws RemoteException;

    /**
     * Code 19; returning null is allowed, because writeTypedList encodes it and the proxy decodes
     * it back to null.
     */
    List<DownloadInfo> getAllTasks() throws RemoteException;

    /**
     * Code 9; the int is passed through without interpretation.
     */
    int getErrorCode(int id) throws RemoteException;

    /**
     * Code 54; only the returned object's binder crosses to the caller, and null is allowed.
     */
    AidlFileProvider getForegroundService(int id) throws RemoteException;

    /**
     * Code 15; a null result is encoded as a lone 0 and reaches the caller as null.
     */
    DownloadInfo getInfoByNameAndPath(String name, String path) throws RemoteException;

    /**
     * Code 51; the caller receives an object rebuilt from the binder this returns.
     */
    DownloadMonitor getMonitor(int id) throws RemoteException;

    /**
     * Code 52; returns a NotificationClickCallback whose binder is sent to the caller.
     */
    NotificationClickCallback getProcessService(int id) throws RemoteException;

    /**
     * Code 13; the chunks are copied into the reply, so the caller's objects are new instances.
     */
    List<DownloadChunk> getSegments(int id) throws RemoteException;

    /**
     * Code 11; null is an allowed result and is encoded by a presence int of 0.
     */
    DownloadInfo getTaskInfo(int id) throws RemoteException;

    /**
     * Code 12; the key may arrive as null.
     */
    List<DownloadInfo> getTasksByGroup(String key) throws RemoteException;

    /**
     * Code 17; same wire shape as getTasksByGroup.
     */
    List<DownloadInfo> getTasksByHost(String key) throws RemoteException;

    /**
     * Code 18; same wire shape as getTasksByGroup.
     */
    List<DownloadInfo> getTasksByName(String key) throws RemoteException;

    /**
     * Code 16; same wire shape as getTasksByGroup.
     */
    List<DownloadInfo> getTasksByTag(String key) throws RemoteException;

    /**
     * Code 33; the boolean is sent back as 1 or 0.
     */
    boolean isTaskAlive(int id) throws RemoteException;

    /**
     * Code 45; the boolean is sent back as 1 or 0.
     */
    boolean isTaskPaused(int id) throws RemoteException;

    /**
     * Code 10; the boolean is sent back as 1 or 0.
     */
    boolean isTaskWaiting(int id) throws RemoteException;

    /**
     * Code 7; takes no arguments.
     */
    void pauseAllTasks() throws RemoteException;

    /**
     * Code 6; the id is the only argument.
     */
    void pauseTask(int id) throws RemoteException;

    /**
     * Code 4; unlike startTask, this returns a boolean that the caller receives.
     */
    boolean resumeTask(int id) throws RemoteException;

    /**
     * Code 53; the monitor may be null if the caller passed none.
     */
    void setMonitor(int id, DownloadMonitor downloadMonitor) throws RemoteException;

    /**
     * Code 5; the id is the only argument.
     */
    void startTask(int id) throws RemoteException;

    /**
     * Code 29, one-way across processes. An exception thrown here does not reach a remote caller.
     * A same-process caller invokes this directly, without a transaction, and sees any exception.
     */
    void updateNotification(int id, Notification notification) throws RemoteException;

    /**
     * Code 43; three ints and then a long on the wire.
     */
    void updateSegmentProgress(int id, int index, int subIndex, long bytes) throws RemoteException;

    /**
     * Code 48; the list may arrive as null.
     */
    void updateSegments(int id, List<DownloadChunk> list) throws RemoteException;

    /**
     * Code 42; two ints and then a long on the wire.
     */
    void updateTaskBytes(int id, int index, long bytes) throws RemoteException;

    /**
     * Code 39; the DownloadInfo may be null when the caller sent a presence int of 0.
     */
    boolean addTask(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Code 28; the DownloadInfo may be null, and the boolean result goes back as 1 or 0.
     */
    boolean saveTaskInfo(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Code 1; the callback is rebuilt from the caller's binder and may be null.
     */
    void registerCallback(DownloadAidlTask downloadAidlTask) throws RemoteException;

    /**
     * Code 20; the list may be null, and entries keep the caller's order, duplicates included.
     */
    void pauseTasks(List<String> list) throws RemoteException;

    /**
     * Code 35; takes no arguments and returns a boolean.
     */
    boolean isServiceIdle() throws RemoteException;

    /**
     * Code 38; the chunk may be null when its presence int was 0.
     */
    void saveSegment(DownloadChunk downloadChunk) throws RemoteException;

    /**
     * Code 37; the int status is sent back unchanged.
     */
    int getTaskStatus(int id) throws RemoteException;

    /**
     * Code 36; the id and flag arrive in that order.
     */
    void setTaskFlag(int id, boolean flag) throws RemoteException;

    /**
     * Code 34; the id is the only argument.
     */
    void restartTask(int id) throws RemoteException;

    /**
     * Code 22; the id and flag arrive in that order.
     */
    void setTaskEnabled(int id, boolean enabled) throws RemoteException;

    /**
     * Code 31; takes no arguments.
     */
    boolean hasActiveTasks() throws RemoteException;

    /**
     * Code 56; the size is a long, so values beyond the int range survive the trip.
     */
    void setTaskSize(int id, long size) throws RemoteException;

    /**
     * Code 8; the long goes back intact through writeLong and readLong.
     */
    long getDownloadedBytes(int id) throws RemoteException;

    /**
     * Code 3; the flag is true for any nonzero int the caller sent.
     */
    void setTaskWifi(int id, boolean enabled) throws RemoteException;

    /**
     * Code 41; the id is the only argument.
     */
    void removeTask(int id) throws RemoteException;

    /**
     * Code 32; same wire shape as getTasksByGroup.
     */
    List<DownloadInfo> getTasksByCategory(String key) throws RemoteException;

    /**
     * Code 55; takes no arguments and returns a boolean.
     */
    boolean isForeground() throws RemoteException;

    /**
     * Code 50; both values are ints, sent in the order id, then status.
     */
    void updateTaskStatus(int id, int status) throws RemoteException;

    /**
     * Code 49; the listener is rebuilt from the caller's binder and may be null.
     */
    void registerListener(DownloadEventListener downloadEventListener) throws RemoteException;

    /**
     * Code 21; same encoding as pauseTasks.
     */
    void removeTasks(List<String> list) throws RemoteException;

    /**
     * Code 30, one-way across processes like updateNotification; a remote caller gets no result or
     * exception back.
     */
    void setGlobalPause(boolean paused) throws RemoteException;

    /**
     * Code 40; the boolean is sent back as 1 or 0.
     */
    boolean isCompleted(int id) throws RemoteException;

    /**
     * Code 47; the list may be null, and each element is a new DownloadChunk built by CREATOR.
     */
    void saveSegments(int id, List<DownloadChunk> list) throws RemoteException;

    /**
     * Code 23; the id and flag arrive in that order.
     */
    void setTaskBackground(int id, boolean enabled) throws RemoteException;

    /**
     * Code 44; all four values are ints.
     */
    void updateSegmentRange(int id, int index, int subIndex, int value) throws RemoteException;
}
