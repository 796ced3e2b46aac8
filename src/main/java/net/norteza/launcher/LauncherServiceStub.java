/*
 * Service side of the launcher interface. Subclasses implement isLauncherEnabled, onTransact
 * unpacks incoming calls, and asInterface gives callers either the object itself when it is in the
 * same process or a proxy.
 */
package net.norteza.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LauncherServiceStub extends Binder implements ILauncherService {
	public static ILauncherService asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null)
			return null;

		// A binder in this process registered under this descriptor is returned directly, with no
		// parceling. Any other binder is wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface("net.norteza.iLauncher2.ILauncherService");

		if (iin != null && iin instanceof ILauncherService)
			return (ILauncherService) iin;

		return new LauncherServiceProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean value;

		switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				// Answers the interface query with the same descriptor that the proxy writes.
				reply.writeString("net.norteza.iLauncher2.ILauncherService");
				value = true;
				break;

			case IBinder.FIRST_CALL_TRANSACTION:
				// Rejects parcels not written with this descriptor token. The proxy must write the
				// token first and use this code, or the call fails here.
				data.enforceInterface("net.norteza.iLauncher2.ILauncherService");
				boolean enabled = isLauncherEnabled();
				reply.writeNoException();
				// The boolean is sent as 1 or 0 after the no-exception marker, in the order the
				// proxy reads them.
				reply.writeInt(enabled ? 1 : 0);
				value = true;
				break;

			default:
				// Other codes fall through to Binder's default handling, which returns false for
				// codes it does not know.
				value = super.onTransact(code, data, reply, flags);
				break;
		}

		return value;
	}
}
