/*
 * Ad formats; the banner placement also takes Bbanner through setAdtype.
 */
package com.ixnotia.admediation.type;

public enum DGAdType {
    Banner, Bbanner, Interstitial
}
