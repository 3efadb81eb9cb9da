/*
 * A pooled show request read by AdBase.ShowConfigAd. Create hands out a cleared instance from
 * ObjectPool and Recycle returns it, so a reused request never carries fields over from the
 * previous one.
 */
package com.nf.ad;

import androidx.annotation.NonNull;

import pool.ObjectPool;

import recycle.Recyclable;

/**
 * A show request of the config: ad type, Unity place id and value. Pooled like AdRevenueData.
 */
public class AdParam extends Recyclable {
    public String mCpPlaceId;
    public int mType;
    public int mValue;

    @NonNull
    public static AdParam Create() {
        AdParam param = (AdParam) ObjectPool.obtain(AdParam.class);
        param.Clear();
        return param;
    }

    @Override
    public void Clear() {
        mCpPlaceId = null;
        mType = 0;
        mValue = 0;
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
