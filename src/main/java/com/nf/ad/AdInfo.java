/*
 * Pooled payload of one ad event sent to Unity; fastjson writes the fields in declaration order
 * because alphabetic sorting is off. Create takes an instance from ObjectPool and clears it, and
 * Recycle hands it back, so a holder must not use it after Recycle.
 */
package com.nf.ad;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import pool.ObjectPool;

import recycle.Recyclable;

/**
 * What Unity receives of an ad event (OnVideoAdReward). mStatus is the event code; a not-ready
 * answer carries the type's last load error.
 */
@JSONType(alphabetic = false)
public class AdInfo extends Recyclable {
    /**
     * The explicit names keep the JSON keys equal to the field names.
     */
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mPlaceId")
    public String mPlaceId;
    @JSONField(name = "mExtra")
    public String mExtra;
    @JSONField(name = "mIsReady")
    public boolean mIsReady;
    @JSONField(name = "mErrorCode")
    public int mErrorCode;
    @JSONField(name = "mErrorMsg")
    public String mErrorMsg;

    @NonNull
    public static AdInfo Create() {
        AdInfo info = (AdInfo) ObjectPool.obtain(AdInfo.class);
        // Needed because a pooled instance still holds the previous event's fields.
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
