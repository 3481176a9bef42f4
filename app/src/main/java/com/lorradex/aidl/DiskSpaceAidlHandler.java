/*
 * Declares one remote call that takes two longs and a callback object and returns a boolean. The
 * callback crosses processes as a binder. The proxy sends its asBinder, or null, and the stub
 * turns that binder back into a DiskSpaceCallback with that type's own asInterface, so the serving
 * side can call it later. asInterface, onTransact and the proxy otherwise follow one pattern:
 * local object in-process, transaction 1 otherwise, exception header before the result, and an
 * $ipChange check at the start of every method.
 */
package com.lorradex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

public interface DiskSpaceAidlHandler
  extends IInterface
{
  public abstract boolean hasEnoughSpace(long paramLong1, long paramLong2, DiskSpaceCallback paramDiskSpaceCallback)
    throws RemoteException;
  
  @VersionInfo(value={0, 1, 78, 835})
  public static abstract class DiskSpaceAidlHandlerStub
    extends Binder
    implements DiskSpaceAidlHandler
  {
    private static transient IpChange $ipChange;
    
    public DiskSpaceAidlHandlerStub()
    {
      // Attaches this object under the descriptor so a same-process asInterface call returns it
      // directly.
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
    }
    
    public static DiskSpaceAidlHandler asInterface(IBinder paramIBinder)
    {
      Object localObject = $ipChange;
      if (AndroidInstantRuntime.support((IpChange)localObject, "197909")) {
        return (DiskSpaceAidlHandler)((IpChange)localObject).ipc$dispatch("197909", new Object[] { paramIBinder });
      }
      // A null binder yields null rather than a proxy.
      if (paramIBinder == null) {
        return null;
      }
      localObject = paramIBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
      // An in-process object implementing this interface is returned directly; any other binder is
      // wrapped.
      if ((localObject != null) && ((localObject instanceof DiskSpaceAidlHandler))) {
        return (DiskSpaceAidlHandler)localObject;
      }
      return new DiskSpaceAidlHandlerProxy(paramIBinder);
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197893")) {
        return ((Boolean)localIpChange.ipc$dispatch("197893", new Object[] { this, Integer.valueOf(paramInt1), paramParcel1, paramParcel2, Integer.valueOf(paramInt2) })).booleanValue();
      }
      // Only code 1 runs hasEnoughSpace; other codes besides the descriptor query go to Binder's
      // default handling.
      if (paramInt1 != 1)
      {
        // INTERFACE_TRANSACTION: reply with the descriptor
        if (paramInt1 != 1598968902) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel2.writeString("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
        return true;
      }
      paramParcel1.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
      // Reads the two longs in the order the proxy wrote them, then the binder. A null binder
      // becomes a null callback through asInterface.
      boolean bool = hasEnoughSpace(paramParcel1.readLong(), paramParcel1.readLong(), DiskSpaceCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      // The boolean is sent as 1 or 0 after the no-exception header.
      paramParcel2.writeInt(bool ? 1 : 0);
      return true;
    }
    
    public static DiskSpaceAidlHandler getDefaultImpl()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197917")) {
        return (DiskSpaceAidlHandler)localIpChange.ipc$dispatch("197917", new Object[0]);
      }
      // Returns the proxy's static defaultImpl, or null if it was never set.
      return DiskSpaceAidlHandlerProxy.defaultImpl;
    }
    
    @Override
    public IBinder asBinder()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197888")) {
        return (IBinder)localIpChange.ipc$dispatch("197888", new Object[] { this });
      }
      return this;
    }
    
    @VersionInfo(value={0, 1, 78, 79})
    public static class DiskSpaceAidlHandlerProxy
      implements DiskSpaceAidlHandler
    {
      private static transient IpChange $ipChange;
      public static DiskSpaceAidlHandler defaultImpl;
      // The serving side's binder; hasEnoughSpace transacts on it and asBinder returns it.
      public IBinder remote;
      
      public DiskSpaceAidlHandlerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "197952")) {
          return (IBinder)localIpChange.ipc$dispatch("197952", new Object[] { this });
        }
        return this.remote;
      }
      
      @Override
      public boolean hasEnoughSpace(long paramLong1, long paramLong2, DiskSpaceCallback paramDiskSpaceCallback)
        throws RemoteException
      {
        Object localObject = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)localObject, "197958")) {
          return ((Boolean)((IpChange)localObject).ipc$dispatch("197958", new Object[] { this, Long.valueOf(paramLong1), Long.valueOf(paramLong2), paramDiskSpaceCallback })).booleanValue();
        }
        localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        try
        {
          ((Parcel)localObject).writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
          ((Parcel)localObject).writeLong(paramLong1);
          ((Parcel)localObject).writeLong(paramLong2);
          IBinder localIBinder;
          // A null callback is still written as a null binder, so the stub's readStrongBinder
          // stays aligned with the parcel.
          if (paramDiskSpaceCallback != null) {
            localIBinder = paramDiskSpaceCallback.asBinder();
          } else {
            localIBinder = null;
          }
          ((Parcel)localObject).writeStrongBinder(localIBinder);
          // Flags 0 block until the reply arrives. On a false transact with a default
          // implementation set, the call goes there with the same callback.
          if ((!this.remote.transact(1, (Parcel)localObject, localParcel, 0)) && (DiskSpaceAidlHandlerStub.getDefaultImpl() != null)) {
            return DiskSpaceAidlHandlerStub.getDefaultImpl().hasEnoughSpace(paramLong1, paramLong2, paramDiskSpaceCallback);
          }
          // Rethrows a recorded remote exception before the result is read.
          localParcel.readException();
          int i = localParcel.readInt();
          // Nonzero means true: a reply of 1 gives true and 0 gives false.
          boolean bool = true;
          if (i == 0) {
            bool = false;
          }
          return bool;
        }
        finally
        {
          // Parcels are returned to the pool on every exit, including delegation and exceptions.
          localParcel.recycle();
          ((Parcel)localObject).recycle();
        }
      }
    }
  }
}
