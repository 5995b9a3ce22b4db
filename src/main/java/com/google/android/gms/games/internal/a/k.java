package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

public final class k implements com.google.android.gms.games.a.m {
    @Override
    public Intent a(com.google.android.gms.common.api.p googleApiClient) {
        return com.google.android.gms.games.c.a(googleApiClient).s();
    }

    @Override
    public com.google.android.gms.common.api.w<com.google.android.gms.games.a.o> a(
            com.google.android.gms.common.api.p apiClient, String leaderboardId, int timeSpan, int collection) {
        return apiClient.a(new m(this, apiClient, leaderboardId, timeSpan, collection));
    }

    @Override
    public void a(com.google.android.gms.common.api.p apiClient, String leaderboardId, long score) {
        // The overload without a tag delegates with a null scoreTag.
        a(apiClient, leaderboardId, score, null);
    }

    /**
     * If c.a returns null, the score is dropped with no error. A RemoteException is only logged,
     * so callers never see a failed submit.
     */
    public void a(com.google.android.gms.common.api.p apiClient, String leaderboardId, long score, String scoreTag) {
        com.google.android.gms.games.internal.d gamesClient = com.google.android.gms.games.c.a(apiClient, false);
        if (gamesClient != null) {
            try {
                gamesClient.a(null, leaderboardId, score, scoreTag);
            } catch (RemoteException e) {
                com.google.android.gms.games.internal.q.a("LeaderboardsImpl", "service died");
            }
        }
    }
}
