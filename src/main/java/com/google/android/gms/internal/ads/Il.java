/*
 * Keeps one pending result b that is created lazily from a and then extended step by step. d()
 * requests it from a once and completes it through future::d or a Gl wrapper. b() and c() replace
 * b with a result chained from the previous one on fr.g.
 */
package com.google.android.gms.internal.ads;

import async.PendingResult;

public final class Il {
    private final kl a;
    private PendingResult b;

    Il(kl source) {
        this.a = source;
    }

    // Creates the shared pending result on first use and completes it from the source.
    private final void d() {
        if (b == null) {
            or future = new or();
            b = future;
            this.a.b(null).f(future::d, new Gl(future));
        }
    }

    public final Ll a(String name, rl request, ql callback) {
        d();
        // Ll receives the current b, so it sees the chain as built up to this call.
        return new Ll(this.b, "google.afma.activeView.handleUpdate", request, callback);
    }

    public final void b(String name, gj handler) {
        d();
        // Reassigning b makes each later call chain onto this result instead of the earlier one.
        b = il0.n(b, new Hl(name, handler), fr.g);
    }

    public final void c(String name, gj handler) {
        b = il0.m(b, new El(name, handler), fr.g);
    }
}
