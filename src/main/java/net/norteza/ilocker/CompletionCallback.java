/*
 * Callback interface with a single no-argument method, onComplete.
 */
package net.norteza.ilocker;

public interface CompletionCallback {

	public void onComplete();
}
