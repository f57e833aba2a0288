package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which starts the crash-report kits: reports go nowhere. */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
