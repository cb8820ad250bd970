/*
 * Declares a one-method binder interface that sends a Bundle to another service and returns the
 * Bundle it replies with. Stub.asInterface turns a raw IBinder into this interface. Proxy then
 * marshals the argument into a Parcel, runs the transaction through its BinderProxy base, and
 * reads the reply back.
 */
package install.referrer;

import binder.BinderProxy;
import binder.BinderStub;
import binder.ParcelUtil;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle referrer) throws RemoteException;

    public static abstract class Stub extends BinderStub implements InstallReferrerService {
        /**
         * A null binder yields null. When the binder holds a local object of this interface it is
         * returned directly; any other result, including a local object of another type, is
         * wrapped in a Proxy.
         */
        public static InstallReferrerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            return iface instanceof InstallReferrerService
                    ? (InstallReferrerService) iface
                    : new Proxy(binder);
        }

        public static class Proxy extends BinderProxy implements InstallReferrerService {
            /**
             * Package-private, so code outside install.referrer can obtain a Proxy only through
             * asInterface.
             */
            Proxy(IBinder binder) {
                super(binder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle referrer) throws RemoteException {
                Parcel source = createDataParcel();
                ParcelUtil.writeParcelable(source, referrer);
                Parcel reply = transactAndGetReply(source);
                Bundle output = ParcelUtil.readParcelable(reply, Bundle.CREATOR);
                // The Bundle is read before the reply is recycled, since a recycled Parcel must
                // not be read again.
                reply.recycle();
                return output;
            }
        }
    }
}
