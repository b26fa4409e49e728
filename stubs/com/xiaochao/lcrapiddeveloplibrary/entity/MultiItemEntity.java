// Stand-in for the LCRapidDevelop adapter module (private library, not served): row with a view type.
package com.xiaochao.lcrapiddeveloplibrary.entity;

public abstract class MultiItemEntity {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
