/*
 * Declares a cross-process call that takes two strings and returns a Uri or null, along with the
 * Binder code for both sides. A caller turns a received IBinder into this interface with
 * asInterface. It gets the same-process object directly, or a proxy that writes the strings into a
 * Parcel and sends transaction 1. On the serving side, onTransact reads the strings in the same
 * order, calls the subclass's queryFileUri, and writes back a null marker plus the Uri. Every
 * method first asks the runtime whether a replacement is registered for its key; if so, it returns
 * what $ipChange gives instead.
 */
package com.lorradex.aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

public interface AidlFileProvider
  extends IInterface
{
  public abstract Uri queryFileUri(String paramString1, String paramString2)
    throws RemoteException;
  
  @VersionInfo(value={0, 1, 78, 242})
  public static abstract class AidlFileProviderStub
    extends Binder
    implements AidlFileProvider
  {
    // Shared by all instances. When AndroidInstantRuntime.support accepts it for a method's key,
    // that method hands its arguments to ipc$dispatch and returns that result, skipping its own
    // body.
    private static transient IpChange $ipChange;
    
    public AidlFileProviderStub()
    {
      // Registers this object under the descriptor, so queryLocalInterface on this binder returns
      // it and same-process callers skip parceling.
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
    }
    
    public static AidlFileProvider asInterface(IBinder paramIBinder)
    {
      Object localObject = $ipChange;
      if (AndroidInstantRuntime.support((IpChange)localObject, "198036")) {
        return (AidlFileProvider)((IpChange)localObject).ipc$dispatch("198036", new Object[] { paramIBinder });
      }
      // A null binder gives null rather than a proxy, so callers must check the result.
      if (paramIBinder == null) {
        return null;
      }
      localObject = paramIBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
      // In the same-process case the local object is used directly. Any other binder is wrapped in
      // a proxy.
      if ((localObject != null) && ((localObject instanceof AidlFileProvider))) {
        return (AidlFileProvider)localObject;
      }
      return new AidlFileProviderProxy(paramIBinder);
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "198003")) {
        return ((Boolean)localIpChange.ipc$dispatch("198003", new Object[] { this, Integer.valueOf(paramInt1), paramParcel1, paramParcel2, Integer.valueOf(paramInt2) })).booleanValue();
      }
      if (paramInt1 != 1)
      {
        // INTERFACE_TRANSACTION: reply with the descriptor
        if (paramInt1 != 1598968902) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel2.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
        return true;
      }
      // Throws if the caller's interface token differs from this descriptor, before any argument
      // is read.
      paramParcel1.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
      // Java evaluates arguments left to right, so the first readString is the proxy's first
      // string and the second is its second. The order must match the proxy's writes.
      Uri localUri = queryFileUri(paramParcel1.readString(), paramParcel1.readString());
      // The no-exception header must come before the result, so the proxy's readException finds it
      // first.
      paramParcel2.writeNoException();
      // Writes marker 1 followed by the Uri, or 0 alone for null. The proxy reads this marker to
      // decide whether to unparcel.
      if (localUri != null)
      {
        paramParcel2.writeInt(1);
        // Flag 1 is Parcelable's return-value flag, since this Uri is the reply and not an
        // argument.
        localUri.writeToParcel(paramParcel2, 1);
      }
      else
      {
        paramParcel2.writeInt(0);
      }
      return true;
    }
    
    public static AidlFileProvider getDefaultImpl()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "198047")) {
        return (AidlFileProvider)localIpChange.ipc$dispatch("198047", new Object[0]);
      }
      // Returns whatever is stored in the proxy's static field, or null when nothing was assigned.
      return AidlFileProviderProxy.defaultImpl;
    }
    
    @Override
    public IBinder asBinder()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197975")) {
        return (IBinder)localIpChange.ipc$dispatch("197975", new Object[] { this });
      }
      return this;
    }
    
    @VersionInfo(value={0, 1, 78, 168})
    public static class AidlFileProviderProxy
      implements AidlFileProvider
    {
      private static transient IpChange $ipChange;
      public static AidlFileProvider defaultImpl;
      // Binder of the serving side; every call and asBinder go through it.
      public IBinder remote;
      
      public AidlFileProviderProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "197875")) {
          return (IBinder)localIpChange.ipc$dispatch("197875", new Object[] { this });
        }
        return this.remote;
      }
      
      @Override
      public Uri queryFileUri(String paramString1, String paramString2)
        throws RemoteException
      {
        Object localObject = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)localObject, "197884")) {
          return (Uri)((IpChange)localObject).ipc$dispatch("197884", new Object[] { this, paramString1, paramString2 });
        }
        localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        try
        {
          ((Parcel)localObject).writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
          ((Parcel)localObject).writeString(paramString1);
          ((Parcel)localObject).writeString(paramString2);
          // Flags 0 make this a blocking call that fills the reply. If transact returns false and
          // a default implementation is set, the query runs on that instead of reading the reply.
          if ((!this.remote.transact(1, (Parcel)localObject, localParcel, 0)) && (AidlFileProviderStub.getDefaultImpl() != null)) {
            return AidlFileProviderStub.getDefaultImpl().queryFileUri(paramString1, paramString2);
          }
          // Rethrows any exception the serving side recorded in its exception header.
          localParcel.readException();
          Uri localUri;
          if (localParcel.readInt() != 0) {
            localUri = Uri.CREATOR.createFromParcel(localParcel);
          } else {
            localUri = null;
          }
          return localUri;
        }
        finally
        {
          // Both parcels go back to the pool on every exit path, including the delegated early
          // return and thrown exceptions.
          localParcel.recycle();
          ((Parcel)localObject).recycle();
        }
      }
    }
  }
}
