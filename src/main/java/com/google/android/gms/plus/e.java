package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.c.oh;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class e implements com.google.android.gms.common.api.j<com.google.android.gms.plus.internal.j, f> {
    e() {
    }

    @Override
    public int a() {
        return 2;
    }

    @Override
    public com.google.android.gms.plus.internal.j a(Context context, Looper looper,
            com.google.android.gms.common.internal.l clientSettings, f plusOptions, r connectedListener,
            s connectionFailedListener) {
        // Null options fall back to a fresh f, so plusOptions.b below is always readable.
        if (plusOptions == null) {
            plusOptions = new f();
        }
        // The package name fills two slots. The second String array is always empty, and the
        // seventh slot is always null.
        return new com.google.android.gms.plus.internal.j(context, looper, clientSettings, new PlusSession(clientSettings.b(), oh.a(clientSettings.f()), plusOptions.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectedListener, connectionFailedListener);
    }
}
