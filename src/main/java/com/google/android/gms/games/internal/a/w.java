package com.google.android.gms.games.internal.a;

import android.os.Bundle;

import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;

public final class w implements com.google.android.gms.games.request.b_2 {
    @Override
    public ArrayList<GameRequest> a(Bundle bundle) {
        ArrayList<GameRequest> returnArray = new ArrayList();
        // A null bundle or a missing "requests" key gives an empty list, never null.
        if (bundle == null || !bundle.containsKey("requests")) {
            return returnArray;
        }
        ArrayList requestArray = (ArrayList) bundle.get("requests");
        int n = requestArray.size();
        for (int i = 0; i < n; i++) {
            // Each element is cast, so an entry that is not a GameRequest throws
            // ClassCastException.
            returnArray.add((GameRequest) requestArray.get(i));
        }
        return returnArray;
    }
}
