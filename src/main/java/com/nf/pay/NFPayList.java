package com.nf.pay;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

public class NFPayList {
    @JsonName(name = "mType")
    public int mType;
    @JsonName(name = "mValue")
    public List<NFPayData> mValue = new ArrayList<>();

    /**
     * Throws IndexOutOfBoundsException unless 0 <= nIndex < size().
     */
    public NFPayData Get(int nIndex) {
        return this.mValue.get(nIndex);
    }

    /**
     * Accepts null and duplicate entries.
     */
    public void addData(NFPayData data) {
        this.mValue.add(data);
    }

    public int size() {
        return this.mValue.size();
    }
}
