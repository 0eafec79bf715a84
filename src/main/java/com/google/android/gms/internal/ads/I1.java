/*
 * Collects an optional string and Uri through chained setters that return this, then c() combines
 * them with objects made in the constructor into a new Q7. Nothing is validated, so c() may be
 * called before either setter.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class I1 {
    private final j2 c = new j2();
    private String a;
    private Uri b;
    private final List d;
    private final yi0 e;
    private final m4 f;
    private final q6 g;

    public I1() {
        yi0.q();
        d = Collections.EMPTY_LIST;
        e = yi0.q();
        f = new m4();
        g = q6.d;
    }

    public final I1 a(String str) {
        a = str;
        return this;
    }

    public final I1 b(Uri uri) {
        b = uri;
        return this;
    }

    public final Q7 c() {
        // The URI-backed entry only exists once a URI has been set.
        o5 source;
        Uri uri = b;
        if (uri != null) {
            // A source object is built only when a Uri is set, and it also carries d, which starts
            // as an empty list, and e.
            source = new o5(uri, null, null, null, d, null, e, null, -9223372036854775807L, null);
        } else {
            source = null;
        }
        String str = a;
        // A string that was never set is passed on as an empty string instead of null.
        if (str == null) {
            str = "";
        }
        j2 buffer = c;
        // Each call wraps the same c and f instances in new objects, so repeated calls share them.
        return new Q7(str, new k3(buffer, null), source, new N4(f, null), Y9.z, g, null);
    }
}
