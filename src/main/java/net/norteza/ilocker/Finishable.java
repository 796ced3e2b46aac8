/*
 * Contract for objects that a caller can close by calling finish.
 */
package net.norteza.ilocker;

public interface Finishable {
    void finish();
}
