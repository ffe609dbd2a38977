// Stand-in for the AdMob ad service's API (com.google.ads): it serves no ads.
package com.google.ads;

public interface Ad {
}
