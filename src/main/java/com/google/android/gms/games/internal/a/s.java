package com.google.android.gms.games.internal.a;

/**
 * Empty body. It adds no members of its own.
 */
public final class s implements com.google.android.gms.games.l {
}
