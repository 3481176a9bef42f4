/*
 * Defines a Binder interface for fetching an open-ID string from another process. Stub.asInterface
 * turns an IBinder into an IOpenId, returning the same-process object when the binder holds one
 * and otherwise a Proxy2, which marshals each getOpenIdInfo call into Parcels and sends it with
 * transact.
 */
package openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IOpenId extends IInterface {
  abstract class Stub extends Binder implements IOpenId {
    private static transient IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1591526572);
      ReportUtil.addClassCallTime(1625157719);
    }

    public static IOpenId asInterface(IBinder binder) {
      IpChange ipc$ = $ipChange;
      if (AndroidInstantRuntime.support(ipc$, "68845")) {
        return (IOpenId) ipc$.ipc$dispatch("68845", new Object[] {binder});
      } else {
        // A null binder gives null rather than a proxy.
        if (binder == null) {
          return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
        // A local interface that is null or not an IOpenId falls back to a proxy over the raw
        // binder.
        return (iInterface == null || !(iInterface instanceof IOpenId))
            ? new Proxy2(binder)
            : (IOpenId) iInterface;
      }
    }

    public static class Proxy2 implements IOpenId {
      private static transient IpChange $ipChange;

      public IBinder remote;

      static {
        ReportUtil.addClassCallTime(-448677103);
        ReportUtil.addClassCallTime(1625157719);
      }

      public Proxy2(IBinder iBinder) {
        this.remote = iBinder;
      }

      public String getOpenIdInfo(String s, String s2, String s3) throws RemoteException {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "68891")) {
          return (String) ipc$.ipc$dispatch("68891", new Object[] {this, s, s2, s3});
        } else {
          Parcel obtain = Parcel.obtain();
          Parcel obtain2 = Parcel.obtain();
          try {
            obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
            obtain.writeString(s);
            obtain.writeString(s2);
            obtain.writeString(s3);
            // Code 1 with flags 0 makes the call wait for the reply, which fills obtain2.
            this.remote.transact(1, obtain, obtain2, 0);
            // readException rethrows any exception the remote side wrote, before the result string
            // is read.
            obtain2.readException();
            return obtain2.readString();
          } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            obtain2.recycle();
            obtain.recycle();
          }
        }
      }

      @Override
      public IBinder asBinder() {
        IpChange ipc$ = $ipChange;
        return AndroidInstantRuntime.support(ipc$, "68904")
            ? (IBinder) ipc$.ipc$dispatch("68904", new Object[] {this})
            : this.remote;
      }
    }
  }
}
