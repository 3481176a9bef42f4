/*
 * Declares two remote calls on a DownloadInfo: checkCompleteResult returns a boolean and
 * notifyComplete returns nothing. Callers get either the local stub or a proxy from asInterface.
 * The proxy sends a null marker and the parcelled DownloadInfo, using transaction 2 for the check
 * and 1 for the notification, and the stub's onTransact routes by that code. Both directions use
 * the same descriptor token, and every method defers to $ipChange when the runtime reports a
 * replacement for its key.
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
import com.lorradex.download4.DownloadInfo;

public interface CompleteAidlHandler
  extends IInterface
{
  public abstract boolean checkCompleteResult(DownloadInfo paramDownloadInfo)
    throws RemoteException;
  
  public abstract void notifyComplete(DownloadInfo paramDownloadInfo)
    throws RemoteException;
  
  @VersionInfo(value={0, 1, 78, 960})
  public static abstract class CompleteAidlHandlerStub
    extends Binder
    implements CompleteAidlHandler
  {
    private static transient IpChange $ipChange;
    
    public CompleteAidlHandlerStub()
    {
      // Registering the descriptor is what lets asInterface find this object locally instead of
      // building a proxy.
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
    }
    
    public static CompleteAidlHandler asInterface(IBinder paramIBinder)
    {
      Object localObject = $ipChange;
      if (AndroidInstantRuntime.support((IpChange)localObject, "197940")) {
        return (CompleteAidlHandler)((IpChange)localObject).ipc$dispatch("197940", new Object[] { paramIBinder });
      }
      // A null binder gives a null handler.
      if (paramIBinder == null) {
        return null;
      }
      localObject = paramIBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
      // The same-process object is used as is, so its methods run directly with no parceling.
      if ((localObject != null) && ((localObject instanceof CompleteAidlHandler))) {
        return (CompleteAidlHandler)localObject;
      }
      return new CompleteAidlHandlerProxy(paramIBinder);
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197916")) {
        return ((Boolean)localIpChange.ipc$dispatch("197916", new Object[] { this, Integer.valueOf(paramInt1), paramParcel1, paramParcel2, Integer.valueOf(paramInt2) })).booleanValue();
      }
      // Code 1 is notifyComplete and code 2 is checkCompleteResult. The proxy uses the same
      // numbers, so renumbering only one side sends calls to the wrong method.
      if (paramInt1 != 1)
      {
        if (paramInt1 != 2)
        {
          // INTERFACE_TRANSACTION: reply with the descriptor
          if (paramInt1 != 1598968902) {
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
          }
          paramParcel2.writeString("com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
          return true;
        }
        paramParcel1.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
        DownloadInfo localDownloadInfo;
        // A marker of 0 means the caller passed null, so the implementation must accept a null
        // DownloadInfo.
        if (paramParcel1.readInt() != 0) {
          localDownloadInfo = DownloadInfo.CREATOR.createFromParcel(paramParcel1);
        } else {
          localDownloadInfo = null;
        }
        boolean bool = checkCompleteResult(localDownloadInfo);
        paramParcel2.writeNoException();
        // Booleans travel as ints: true as 1, false as 0.
        paramParcel2.writeInt(bool ? 1 : 0);
        return true;
      }
      paramParcel1.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
      DownloadInfo localDownloadInfo;
      if (paramParcel1.readInt() != 0) {
        localDownloadInfo = DownloadInfo.CREATOR.createFromParcel(paramParcel1);
      } else {
        localDownloadInfo = null;
      }
      // Only the exception header follows; there is no result value, and the proxy just checks for
      // a rethrown exception.
      notifyComplete(localDownloadInfo);
      paramParcel2.writeNoException();
      return true;
    }
    
    public static CompleteAidlHandler getDefaultImpl()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197945")) {
        return (CompleteAidlHandler)localIpChange.ipc$dispatch("197945", new Object[0]);
      }
      // Returns the proxy's static defaultImpl, which is null until something assigns it.
      return CompleteAidlHandlerProxy.defaultImpl;
    }
    
    @Override
    public IBinder asBinder()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197912")) {
        return (IBinder)localIpChange.ipc$dispatch("197912", new Object[] { this });
      }
      return this;
    }
    
    @VersionInfo(value={0, 1, 78, 1708})
    public static class CompleteAidlHandlerProxy
      implements CompleteAidlHandler
    {
      private static transient IpChange $ipChange;
      public static CompleteAidlHandler defaultImpl;
      // The serving side's binder, used for both transactions and returned by asBinder.
      public IBinder remote;
      
      public CompleteAidlHandlerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "197963")) {
          return (IBinder)localIpChange.ipc$dispatch("197963", new Object[] { this });
        }
        return this.remote;
      }
      
      @Override
      public boolean checkCompleteResult(DownloadInfo paramDownloadInfo)
        throws RemoteException
      {
        Object localObject = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)localObject, "197967")) {
          return ((Boolean)((IpChange)localObject).ipc$dispatch("197967", new Object[] { this, paramDownloadInfo })).booleanValue();
        }
        localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        try
        {
          ((Parcel)localObject).writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
          // Uses the same marker the stub reads: 1 then the parcelled info, or 0 alone for null.
          // Flag 0 is used because this is an argument, not a return value.
          if (paramDownloadInfo != null)
          {
            ((Parcel)localObject).writeInt(1);
            paramDownloadInfo.writeToParcel((Parcel)localObject, 0);
          }
          else
          {
            ((Parcel)localObject).writeInt(0);
          }
          // Transaction 2 is the check. If transact returns false and a default implementation
          // exists, that implementation answers instead.
          if ((!this.remote.transact(2, (Parcel)localObject, localParcel, 0)) && (CompleteAidlHandlerStub.getDefaultImpl() != null)) {
            return CompleteAidlHandlerStub.getDefaultImpl().checkCompleteResult(paramDownloadInfo);
          }
          localParcel.readException();
          // Any nonzero int reads as true, so a reply of 1 gives true and 0 gives false.
          if (localParcel.readInt() != 0) {
            return true;
          }
          return false;
        }
        finally
        {
          localParcel.recycle();
          ((Parcel)localObject).recycle();
        }
      }
      
      @Override
      public void notifyComplete(DownloadInfo paramDownloadInfo)
        throws RemoteException
      {
        Object localObject = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)localObject, "197969"))
        {
          ((IpChange)localObject).ipc$dispatch("197969", new Object[] { this, paramDownloadInfo });
          return;
        }
        localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        try
        {
          ((Parcel)localObject).writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler");
          if (paramDownloadInfo != null)
          {
            ((Parcel)localObject).writeInt(1);
            paramDownloadInfo.writeToParcel((Parcel)localObject, 0);
          }
          else
          {
            ((Parcel)localObject).writeInt(0);
          }
          // Still a blocking call with flags 0, so the caller waits until notifyComplete finishes
          // on the serving side and receives its exceptions.
          if ((!this.remote.transact(1, (Parcel)localObject, localParcel, 0)) && (CompleteAidlHandlerStub.getDefaultImpl() != null))
          {
            CompleteAidlHandlerStub.getDefaultImpl().notifyComplete(paramDownloadInfo);
            return;
          }
          // Rethrows a remote exception; with no exception there is nothing else to read.
          localParcel.readException();
          return;
        }
        finally
        {
          // Both parcels are recycled on every path, including the delegated return.
          localParcel.recycle();
          ((Parcel)localObject).recycle();
        }
      }
    }
  }
}
