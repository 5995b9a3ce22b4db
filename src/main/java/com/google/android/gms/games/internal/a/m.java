package com.google.android.gms.games.internal.a;

class m extends p {
    final k e;
    final String b;
    final int c;
    final int d;

    m(k leaderboardsImpl, com.google.android.gms.common.api.p googleApiClient, String str, int i, int i2) {
        super(googleApiClient);
        this.e = leaderboardsImpl;
        this.b = str;
        this.c = i;
        this.d = i2;
    }

    @Override
    protected void b(com.google.android.gms.common.api.i client) {
        a((com.google.android.gms.games.internal.d) client);
    }

    protected void a(com.google.android.gms.games.internal.d gameClient) {
        // Fields go out in constructor order: the id, then both ints unchanged. The second
        // argument is always null.
        gameClient.a(this, null, this.b, this.c, this.d);
    }
}
