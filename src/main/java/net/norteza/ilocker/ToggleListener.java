/*
 * Callback that receives the new value each time a boolean setting changes.
 */
package net.norteza.ilocker;

public interface ToggleListener {
    void onValueChanged(boolean value);
}
