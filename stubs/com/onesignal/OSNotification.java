package com.onesignal;

/** Stand-in for OneSignal's received notification: no push service sends any here. */
public class OSNotification {
}
