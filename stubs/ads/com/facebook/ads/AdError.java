// Stand-in for Facebook Audience Network's com.facebook.ads.AdError: the error an ad reports; here always "no fill".
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
