/*
 * Declares one remote call that takes two ints and returns a long delay. asInterface gives callers
 * the local stub inside the same process, or a proxy otherwise. The proxy writes the descriptor
 * token and the two ints, sends transaction 1 synchronously, then reads an exception header and
 * the long. The stub's onTransact checks the token, reads the ints in the same order, calls
 * calculateRetryDelay and writes the reply. Every method first checks $ipChange for a runtime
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

public interface RetryDelayAidlCalculator
  extends IInterface
{
  public abstract long calculateRetryDelay(int paramInt1, int paramInt2)
    throws RemoteException;
  
  @VersionInfo(value={0, 1, 78, 1302})
  public static abstract class RetryDelayAidlCalculatorStub
    extends Binder
    implements RetryDelayAidlCalculator
  {
    private static transient IpChange $ipChange;
    
    public RetryDelayAidlCalculatorStub()
    {
      // The attached descriptor lets queryLocalInterface return this object to same-process
      // callers.
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
    }
    
    public static RetryDelayAidlCalculator asInterface(IBinder paramIBinder)
    {
      Object localObject = $ipChange;
      if (AndroidInstantRuntime.support((IpChange)localObject, "197903")) {
        return (RetryDelayAidlCalculator)((IpChange)localObject).ipc$dispatch("197903", new Object[] { paramIBinder });
      }
      // A null binder gives null, so callers must handle that case.
      if (paramIBinder == null) {
        return null;
      }
      localObject = paramIBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
      // Uses the local object when it implements this interface; otherwise builds a proxy around
      // the binder.
      if ((localObject != null) && ((localObject instanceof RetryDelayAidlCalculator))) {
        return (RetryDelayAidlCalculator)localObject;
      }
      return new RetryDelayAidlCalculatorProxy(paramIBinder);
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197891")) {
        return ((Boolean)localIpChange.ipc$dispatch("197891", new Object[] { this, Integer.valueOf(paramInt1), paramParcel1, paramParcel2, Integer.valueOf(paramInt2) })).booleanValue();
      }
      // Code 1 is the only method; other codes apart from the descriptor query are left to
      // Binder's default handling.
      if (paramInt1 != 1)
      {
        // INTERFACE_TRANSACTION: reply with the descriptor
        if (paramInt1 != 1598968902) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel2.writeString("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
        return true;
      }
      // Checks the token before reading, so a caller speaking a different interface is rejected
      // early.
      paramParcel1.enforceInterface("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
      // Arguments are evaluated left to right, so the first readInt is the proxy's first int;
      // swapping the writes on one side would swap the two values.
      long l = calculateRetryDelay(paramParcel1.readInt(), paramParcel1.readInt());
      paramParcel2.writeNoException();
      // The long follows the no-exception header, matching the proxy's readException and then
      // readLong.
      paramParcel2.writeLong(l);
      return true;
    }
    
    public static RetryDelayAidlCalculator getDefaultImpl()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197907")) {
        return (RetryDelayAidlCalculator)localIpChange.ipc$dispatch("197907", new Object[0]);
      }
      // Returns the proxy's static defaultImpl, null unless something assigns it.
      return RetryDelayAidlCalculatorProxy.defaultImpl;
    }
    
    @Override
    public IBinder asBinder()
    {
      IpChange localIpChange = $ipChange;
      if (AndroidInstantRuntime.support(localIpChange, "197882")) {
        return (IBinder)localIpChange.ipc$dispatch("197882", new Object[] { this });
      }
      return this;
    }
    
    @VersionInfo(value={0, 1, 78, 2338})
    public static class RetryDelayAidlCalculatorProxy
      implements RetryDelayAidlCalculator
    {
      private static transient IpChange $ipChange;
      public static RetryDelayAidlCalculator defaultImpl;
      // The serving side's binder; calculateRetryDelay transacts on it and asBinder returns it.
      public IBinder remote;
      
      public RetryDelayAidlCalculatorProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "197927")) {
          return (IBinder)localIpChange.ipc$dispatch("197927", new Object[] { this });
        }
        return this.remote;
      }
      
      @Override
      public long calculateRetryDelay(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Object localObject = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)localObject, "197938")) {
          return ((Long)((IpChange)localObject).ipc$dispatch("197938", new Object[] { this, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) })).longValue();
        }
        localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        try
        {
          ((Parcel)localObject).writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
          ((Parcel)localObject).writeInt(paramInt1);
          ((Parcel)localObject).writeInt(paramInt2);
          // Flags 0 block until the long comes back. When transact returns false and a default
          // implementation exists, that implementation computes the delay instead.
          if ((!this.remote.transact(1, (Parcel)localObject, localParcel, 0)) && (RetryDelayAidlCalculatorStub.getDefaultImpl() != null)) {
            return RetryDelayAidlCalculatorStub.getDefaultImpl().calculateRetryDelay(paramInt1, paramInt2);
          }
          // Rethrows any exception the serving side wrote before the long is read.
          localParcel.readException();
          long l = localParcel.readLong();
          return l;
        }
        finally
        {
          // Both parcels are recycled whether the call returns, delegates or throws.
          localParcel.recycle();
          ((Parcel)localObject).recycle();
        }
      }
    }
  }
}
