/*
 * Cache grade reported in DGAdInfo; High is its one value.
 */
package com.ixnotia.admediation.type;

public enum DGAdCacheGroupGrade {
    High
}
