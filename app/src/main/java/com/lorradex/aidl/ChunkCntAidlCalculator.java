/*
 * Declares one remote call that maps a long to an int count, with a stub for the serving process
 * and a proxy for callers. asInterface returns the local stub when the binder lives in this
 * process and otherwise wraps the binder in a proxy. The proxy writes the descriptor token and the
 * long, sends transaction 1 synchronously, and reads back an exception header and the int. The
 * stub's onTransact undoes that order, runs the subclass's calculateChunkCount, and writes the
 * reply. Every method first checks through $ipChange whether the runtime has a replacement for its
 * key.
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

public interface ChunkCntAidlCalculator
  extends IInterface
{
  public abstract int calculateChunkCount(long paramLong)
    throws RemoteException;
  
  @VersionInfo(value={0, 1, 78, 211})
  public static abstract class ChunkCntAidlCalculatorStub
    extends Binder
    implements ChunkCntAidlCalculator
  {
    private static transient IpChange $ipChange;
    
    public ChunkCntAidlCalculatorStub()
    {
      // Attaching the descriptor lets queryLocalInterface hand back this object itself to callers
      // in the same process.
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
    }
    
    public static ChunkCntAidlCalculator asInterface(IBinder paramIBinder)
    {
      Object localObject = $ipChange;
      if (AndroidInstantRuntime.support((IpChange)localObject, "198028")) {
        return (ChunkCntAidlCalculator)((IpChange)localObject).ipc$dispatch("198028", new Object[] { paramIBinder });
      }
      // A null binder yields null, not a proxy.
      if (paramIBinder == null) {
        return null;
      }
      localObject = paramIBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
      // The local object is returned only when it really implements this interface; otherwise a
      // proxy is built.
      if ((localObject != null) && ((localObject instanceof ChunkCntAidlCalculator))) {
        return (ChunkCntAidlCalculator)localObject;
      }
      return new ChunkCntAidlCalculatorProxy(paramIBinder);
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197986")) {
        return ((Boolean)localIpChange.ipc$dispatch("197986", new Object[] { this, Integer.valueOf(paramInt1), paramParcel1, paramParcel2, Integer.valueOf(paramInt2) })).booleanValue();
      }
      // Only code 1 runs the method. Every other code except the descriptor query falls through to
      // Binder's default handling.
      if (paramInt1 != 1)
      {
        // INTERFACE_TRANSACTION: reply with the descriptor
        if (paramInt1 != 1598968902) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel2.writeString("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
        return true;
      }
      // Rejects callers whose token names a different interface before the long is read.
      paramParcel1.enforceInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
      int i = calculateChunkCount(paramParcel1.readLong());
      paramParcel2.writeNoException();
      // Written after the no-exception header; the proxy reads them in that same order.
      paramParcel2.writeInt(i);
      return true;
    }
    
    public static ChunkCntAidlCalculator getDefaultImpl()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "198040")) {
        return (ChunkCntAidlCalculator)localIpChange.ipc$dispatch("198040", new Object[0]);
      }
      // Gives the proxy's static defaultImpl field, which stays null unless something assigns it.
      return ChunkCntAidlCalculatorProxy.defaultImpl;
    }
    
    @Override
    public IBinder asBinder()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197971")) {
        return (IBinder)localIpChange.ipc$dispatch("197971", new Object[] { this });
      }
      return this;
    }
    
    @VersionInfo(value={0, 1, 78, 66})
    public static class ChunkCntAidlCalculatorProxy
      implements ChunkCntAidlCalculator
    {
      private static transient IpChange $ipChange;
      public static ChunkCntAidlCalculator defaultImpl;
      // The serving side's binder; asBinder returns it, and each call transacts on it.
      public IBinder remote;
      
      public ChunkCntAidlCalculatorProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "197928")) {
          return (IBinder)localIpChange.ipc$dispatch("197928", new Object[] { this });
        }
        return this.remote;
      }
      
      @Override
      public int calculateChunkCount(long paramLong)
        throws RemoteException
      {
        Object localObject = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)localObject, "197936")) {
          return ((Integer)((IpChange)localObject).ipc$dispatch("197936", new Object[] { this, Long.valueOf(paramLong) })).intValue();
        }
        localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        try
        {
          ((Parcel)localObject).writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
          ((Parcel)localObject).writeLong(paramLong);
          // Flags 0 wait for the reply. A false result from transact defers to the default
          // implementation, when one is set, instead of reading the reply.
          if ((!this.remote.transact(1, (Parcel)localObject, localParcel, 0)) && (ChunkCntAidlCalculatorStub.getDefaultImpl() != null)) {
            return ChunkCntAidlCalculatorStub.getDefaultImpl().calculateChunkCount(paramLong);
          }
          // Rethrows an exception written by the serving side before the int is read.
          localParcel.readException();
          int i = localParcel.readInt();
          return i;
        }
        finally
        {
          // Recycled in finally, so the parcels are released on success, on delegation and on a
          // thrown RemoteException.
          localParcel.recycle();
          ((Parcel)localObject).recycle();
        }
      }
    }
  }
}
