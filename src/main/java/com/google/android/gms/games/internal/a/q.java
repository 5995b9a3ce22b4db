package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

class q implements com.google.android.gms.games.a.o {
    final p b;
    final Status a;

    q(p scoresResultCallback, Status status) {
        this.b = scoresResultCallback;
        this.a = status;
    }

    @Override
    public Status a() {
        return this.a;
    }

    /**
     * Always null, because this result is built from a status alone. Callers must check before
     * use.
     */
    @Override
    public com.google.android.gms.games.a.e c() {
        return null;
    }
}
