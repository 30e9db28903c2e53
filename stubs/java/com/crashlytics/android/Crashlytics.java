package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, which no registry serves here: the app only hands it to Fabric.with,
 * and no crash report leaves the device.
 */
public class Crashlytics {
}
