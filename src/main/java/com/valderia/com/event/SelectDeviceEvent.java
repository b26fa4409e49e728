/*
 * A bus event that carries one DeviceListModel.ItemsBean to its handlers. The bean is fixed at
 * construction and has no setter, and getTag returns 0.
 */
package com.valderia.com.event;

import com.valderia.com.model.DeviceListModel;
import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

public class SelectDeviceEvent implements IBus.IEvent {
    private DeviceListModel.ItemsBean itemsBean;

    public SelectDeviceEvent(DeviceListModel.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    public DeviceListModel.ItemsBean getItemsBean() {
        return itemsBean;
    }

    @Override
    public int getTag() {
        return 0;
    }
}
