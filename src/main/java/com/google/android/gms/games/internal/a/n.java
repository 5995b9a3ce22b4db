package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;

abstract class n extends com.google.android.gms.games.f {
    /**
     * Built with a null client, unlike d and p, which take one.
     */
    protected n() {
        super(null);
    }

    @Override
    public z b(Status status) {
        return d(status);
    }

    public com.google.android.gms.games.a.n d(Status status) {
        return new o(this, status);
    }
}
