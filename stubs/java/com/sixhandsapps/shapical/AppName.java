package com.sixhandsapps.shapical;

/** Stand-in for the "0" engine's list of the apps it is built into; this build is the Crystal one. */
public enum AppName {
    CRYSTAL
}
