package com.google.android.gms.games.internal.a;

import android.content.Intent;

/**
 * Each call hands the achievement id to the request twice: once for the base class d and once as
 * the value sent to the client.
 */
public final class a_2 implements com.google.android.gms.games.achievement.b_2 {
    @Override
    public Intent a(com.google.android.gms.common.api.p googleApiClient) {
        return com.google.android.gms.games.c.a(googleApiClient).t();
    }

    @Override
    public void a(com.google.android.gms.common.api.p googleApiClient, String achId) {
        googleApiClient.b(new b_2(this, achId, googleApiClient, achId));
    }

    @Override
    public void a(com.google.android.gms.common.api.p googleApiClient, String achId, int numSteps) {
        googleApiClient.b(new c(this, achId, googleApiClient, achId, numSteps));
    }
}
