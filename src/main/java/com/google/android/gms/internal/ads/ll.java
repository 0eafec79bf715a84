/*
 * Extends Bk and Nk with two methods that each take a name and a gj handler.
 */
package com.google.android.gms.internal.ads;

public interface ll extends Bk, Nk {
    void M(String name, gj handler);

    void n0(String name, gj handler);
}
