package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;

abstract class p extends com.google.android.gms.games.f {
    p(com.google.android.gms.common.api.p googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public z b(Status status) {
        return d(status);
    }

    /**
     * The result carries only the status. Its data accessor returns null.
     */
    public com.google.android.gms.games.a.o d(Status status) {
        return new q(this, status);
    }
}
