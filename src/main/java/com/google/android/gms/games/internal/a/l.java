package com.google.android.gms.games.internal.a;

class l extends n {
    boolean b;

    l() {
    }

    @Override
    protected void b(com.google.android.gms.common.api.i client) {
        a((com.google.android.gms.games.internal.d) client);
    }

    protected void a(com.google.android.gms.games.internal.d gameClient) {
        // Passes this request and the current value of b. Set b before submitting.
        gameClient.a(this, this.b);
    }
}
