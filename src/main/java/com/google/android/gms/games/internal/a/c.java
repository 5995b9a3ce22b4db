package com.google.android.gms.games.internal.a;

class c extends d {
    final a_2 d;
    final String b;
    final int c;

    c(a_2 achievementsImpl, String str, com.google.android.gms.common.api.p googleApiClient, String str2, int i) {
        super(str, googleApiClient);
        this.d = achievementsImpl;
        this.b = str2;
        this.c = i;
    }

    @Override
    public void b(com.google.android.gms.common.api.i client) {
        a((com.google.android.gms.games.internal.d) client);
    }

    /**
     * Same as b_2, but also forwards the step count as given. No range check on numSteps happens
     * here.
     */
    public void a(com.google.android.gms.games.internal.d gameClient) {
        gameClient.a(null, this.b, this.c);
    }
}
