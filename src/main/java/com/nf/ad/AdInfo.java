package com.nf.ad;

import androidx.annotation.NonNull;

import json.JsonName;

import pool.ObjectPool;

import recycle.Recyclable;

/**
 * What Unity receives of an ad event (OnVideoAdReward). mStatus is the event code; a not-ready
 * answer carries the type's last load error.
 */
public class AdInfo extends Recyclable {
    @JsonName(name = "mType")
    public int mType;
    @JsonName(name = "mStatus")
    public int mStatus;
    @JsonName(name = "mPlaceId")
    public String mPlaceId;
    @JsonName(name = "mExtra")
    public String mExtra;
    @JsonName(name = "mIsReady")
    public boolean mIsReady;
    @JsonName(name = "mErrorCode")
    public int mErrorCode;
    @JsonName(name = "mErrorMsg")
    public String mErrorMsg;

    @NonNull
    public static AdInfo Create() {
        AdInfo info = (AdInfo) ObjectPool.obtain(AdInfo.class);
        info.Clear();
        return info;
    }

    @Override
    public void Clear() {
        mType = 0;
        mStatus = 0;
        mPlaceId = null;
        mExtra = null;
        mIsReady = false;
        mErrorCode = 0;
        mErrorMsg = null;
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
