/*
 * Holds a typed list of NFPayData records for fastjson serialization, with thin wrappers for index
 * access, appending and size.
 */
package com.nf.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;
import java.util.List;

@JSONType(alphabetic = false)
public class NFPayList {
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mValue")
    public List<NFPayData> mValue = new ArrayList<>();

    /**
     * Throws IndexOutOfBoundsException when nIndex is negative or not below size().
     */
    public NFPayData Get(int nIndex) {
        return this.mValue.get(nIndex);
    }

    public void addData(NFPayData data) {
        this.mValue.add(data);
    }

    public int size() {
        return this.mValue.size();
    }
}
