/*
 * Final class with no members.
 */
package net.norteza.res;

public final class AttrIds {
}
