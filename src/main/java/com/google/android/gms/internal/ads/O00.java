/*
 * Supplies an e20 built from one of two sources, chosen by a list read from a third provider. c()
 * reads all four providers on every call. It then wraps either the a result or the b result
 * together with an integer flag read from Af.ic and the scheduled executor.
 */
package com.google.android.gms.internal.ads;

import client.FlagHolder;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class O00 implements rz0 {
    private final Iz0 a;
    private final Iz0 b;
    private final Iz0 c;
    private final Iz0 d;

    public O00(Iz0 defaultSource, Iz0 alternateSource, Iz0 idsProvider, Iz0 executorProvider) {
        this.a = defaultSource;
        this.b = alternateSource;
        this.c = idsProvider;
        this.d = executorProvider;
    }

    @Override
    public final Object c() {
        // Both sources are read even though only one result is used, and a must produce a QZ for
        // the cast to hold.
        OZ defaultResult = ((QZ) this.a).c();
        g00 alternateResult = (g00) this.b.c();
        List list = (List) this.c.c();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.d.c();
        // If the list contains the string 13, the b result is used; otherwise the a result is.
        // Example: with list [13] and flag 30 the result is e20(alternateResult, 30L, executor).
        if (list.contains("13")) {
            // The flag is read on each call, so a changed value takes effect on the next one, and
            // the int is widened to long.
            int intValue = ((Integer) FlagHolder.instance().read(Af.ic)).intValue();
            return new e20(alternateResult, (long) intValue, scheduledExecutorService);
        }
        int intValue2 = ((Integer) FlagHolder.instance().read(Af.ic)).intValue();
        return new e20(defaultResult, (long) intValue2, scheduledExecutorService);
    }
}
