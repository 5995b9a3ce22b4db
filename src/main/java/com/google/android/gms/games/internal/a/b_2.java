package com.google.android.gms.games.internal.a;

class b_2 extends d {
    final a_2 c;
    final String b;

    b_2(a_2 achievementsImpl, String str, com.google.android.gms.common.api.p googleApiClient, String str2) {
        super(str, googleApiClient);
        this.c = achievementsImpl;
        this.b = str2;
    }

    @Override
    public void b(com.google.android.gms.common.api.i client) {
        a((com.google.android.gms.games.internal.d) client);
    }

    /**
     * Sends a null first argument and the id from the constructor's last parameter. The id held by
     * the base class is private to d.
     */
    public void a(com.google.android.gms.games.internal.d gameClient) {
        gameClient.a(null, this.b);
    }
}
