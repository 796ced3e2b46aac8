/*
 * Binder interface with one remote query; a call can throw RemoteException.
 */
package net.norteza.launcher;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILauncherService extends IInterface {
	boolean isLauncherEnabled() throws RemoteException;
}
