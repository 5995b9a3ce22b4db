package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

class o implements com.google.android.gms.games.a.n {
    final n b;
    final Status a;

    o(n leaderboardResultCallback, Status status) {
        this.b = leaderboardResultCallback;
        this.a = status;
    }

    /**
     * Does nothing. This result holds only a status.
     */
    @Override
    public void b() {
    }

    @Override
    public Status a() {
        return this.a;
    }
}
