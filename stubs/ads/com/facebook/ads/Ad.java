// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (not part of this project): an ad unit.
package com.facebook.ads;

public interface Ad {
}
