/*
 * Client side of the launcher interface: it writes the descriptor token into a parcel, sends it
 * through the remote IBinder and reads a boolean back from the reply.
 */
package net.norteza.launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LauncherServiceProxy implements ILauncherService {
	private IBinder remote;

	/*package*/ LauncherServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public boolean isLauncherEnabled() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean value;

		try {
			data.writeInterfaceToken("net.norteza.iLauncher2.ILauncherService");
			// The code and the descriptor token must match the stub's case.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			// Rethrows any exception the remote side wrote before the result is read.
			reply.readException();
			// Any nonzero int counts as true, matching the stub's 1 or 0.
			value = reply.readInt() != 0;
		} finally {
			// Recycled in finally, so both parcels go back to the pool even when transact throws.
			reply.recycle();
			data.recycle();
		}

		return value;
	}
}
