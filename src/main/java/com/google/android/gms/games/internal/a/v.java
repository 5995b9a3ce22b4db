package com.google.android.gms.games.internal.a;

/**
 * Empty body. It adds no members of its own.
 */
public final class v implements com.google.android.gms.games.multiplayer.realtime.b_2 {
}
