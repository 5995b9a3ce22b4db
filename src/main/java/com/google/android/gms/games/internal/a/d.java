package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;

abstract class d extends com.google.android.gms.games.f {
    private final String b;

    public d(String str, com.google.android.gms.common.api.p googleApiClient) {
        super(googleApiClient);
        this.b = str;
    }

    @Override
    public z b(Status status) {
        return d(status);
    }

    /**
     * Builds a result from a bare status. e receives this request together with the status.
     */
    public com.google.android.gms.games.achievement.c d(Status status) {
        return new e(this, status);
    }
}
