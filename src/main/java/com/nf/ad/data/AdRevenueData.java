/*
 * Pooled holder for one ad revenue record: Create takes an instance from ObjectPool and clears it,
 * callers fill the public fields, and Recycle hands it back to the pool.
 */
package com.nf.ad.data;

import androidx.annotation.NonNull;

import recycle.Recyclable;

import pool.ObjectPool;

public class AdRevenueData extends Recyclable {
    public String adPlatform;
    public String currency;
    public double revenue;
    public String adType;
    public String adUnitId;
    public String networkName;
    public String adGroupId;
    public String impressionId;
    public String adPlacementName;

    @NonNull
    public static AdRevenueData Create() {
        AdRevenueData adData = (AdRevenueData) ObjectPool.obtain(AdRevenueData.class);
        // Clearing every obtained instance means no field from an earlier use can carry over into
        // the new record.
        adData.Clear();
        return adData;
    }

    @Override
    public void Clear() {
        adPlatform = null;
        currency = null;
        revenue = 0;
        adType = null;
        adUnitId = null;
        networkName = null;
        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
    }

    // 回收自己
    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
