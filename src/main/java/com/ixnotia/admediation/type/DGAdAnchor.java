/*
 * The two edges a banner can be anchored to.
 */
package com.ixnotia.admediation.type;

public enum DGAdAnchor {
    Top, Bottom
}
