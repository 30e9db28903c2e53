package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest (an ad service, not served here): a request that carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
