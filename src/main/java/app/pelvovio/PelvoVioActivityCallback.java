/*
 * Binder-facing interface whose Stub.asInterface turns an IBinder into this type: null yields
 * null, a binder whose local interface for DESCRIPTOR already implements this type is returned as
 * that object, and anything else is wrapped in a Proxy. The Proxy only keeps the binder and
 * returns it from asBinder, declaring no other calls.
 */
package app.pelvovio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface PelvoVioActivityCallback extends IInterface {

    public static abstract class Stub extends Binder implements PelvoVioActivityCallback {
        private static final String DESCRIPTOR = "android.support.customtabs.trusted.IPelvoVioActivityCallback";

        public static PelvoVioActivityCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PelvoVioActivityCallback)) {
                return new Proxy(iBinder);
            }
            return (PelvoVioActivityCallback) queryLocalInterface;
        }

        private static class Proxy implements PelvoVioActivityCallback {
            private IBinder binder;

            Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
