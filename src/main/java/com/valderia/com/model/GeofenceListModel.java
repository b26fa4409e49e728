/*
 * Response with a State and the device's geofences; Items stays null until assigned.
 */
package com.valderia.com.model;

import java.io.Serializable;
import java.util.List;

public class GeofenceListModel extends BaseModel implements Serializable {

    /**
     * State : 1
     */

    public int State;
    public List<GeoFenceModel> Items;
}
