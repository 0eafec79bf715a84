/*
 * Pairs a sJ with an Options object, both fixed in the constructor; a() returns the Options and
 * b() returns the sJ.
 */
package com.google.android.gms.internal.ads;

import client.Options;

public final class lI {
    private final sJ a;
    private final Options b;

    public lI(sJ store, Options options) {
        this.a = store;
        this.b = options;
    }

    public final Options a() {
        return this.b;
    }

    public final sJ b() {
        return this.a;
    }
}
