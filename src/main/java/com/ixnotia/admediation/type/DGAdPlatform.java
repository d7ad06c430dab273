/*
 * Ad network reported in DGAdInfo; XiaoMI is its one value.
 */
package com.ixnotia.admediation.type;

public enum DGAdPlatform {
    XiaoMI
}
