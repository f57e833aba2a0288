package com.crashlytics.android;

/** Stand-in for the Crashlytics crash-report kit: reports go nowhere. */
public class Crashlytics {
}
