// Stand-in for the ad SDK's AdSize, which no registry serves: only the BANNER constant that the
// player names.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
