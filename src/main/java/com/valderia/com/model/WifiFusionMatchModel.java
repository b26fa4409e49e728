/*
 * Gson-mapped response for a location match: the outer State, Message and Item wrap an ItemBean
 * with a code, message, trace id and DataBean. DataBean holds the matched flag, coordinates,
 * building, floor, a RegionBean address and a PoiBean place. Every field lists alternate JSON
 * names, so keys in either capitalization deserialize into the same field.
 */
package com.valderia.com.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiFusionMatchModel extends BaseModel {

    /**
     * Gson writes State under the value name and on reading accepts either the value or any
     * alternate; if several appear in one object, the last one read wins.
     */
    @SerializedName(value = "State", alternate = {"state"})
    public int State;
    @SerializedName(value = "Message", alternate = {"message"})
    public String Message;
    @SerializedName(value = "Item", alternate = {"item"})
    public ItemBean Item;

    public static class ItemBean {

        @SerializedName(value = "code", alternate = {"Code"})
        public int code;
        @SerializedName(value = "message", alternate = {"Message"})
        public String message;
        @SerializedName(value = "data", alternate = {"Data"})
        public DataBean data;
        @SerializedName(value = "trace_id", alternate = {"TraceId", "traceId"})
        public String trace_id;

    }


    /**
     * Serializable with a fixed serialVersionUID, so serialized instances stay readable as long as
     * the id is unchanged.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName(value = "trace_id", alternate = {"TraceId", "traceId", "Trace_Id"})
        public String trace_id;
        @SerializedName(value = "region", alternate = {"Region"})
        public RegionBean region;
        @SerializedName(value = "building", alternate = {"Building"})
        public String building;
        @SerializedName(value = "poi", alternate = {"Poi", "POI"})
        public PoiBean poi;
        /**
         * A primitive, so an absent key leaves false.
         */
        @SerializedName(value = "matched", alternate = {"Matched"})
        public boolean matched;
        /**
         * Boxed Double, so a missing coordinate stays null instead of reading as 0.0.
         */
        @SerializedName(value = "longitude", alternate = {"Longitude"})
        public Double longitude;
        @SerializedName(value = "latitude", alternate = {"Latitude"})
        public Double latitude;
        @SerializedName(value = "floor", alternate = {"Floor"})
        public String floor;

    }

    public static class RegionBean implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName(value = "province", alternate = {"Province"})
        public String province;
        @SerializedName(value = "city", alternate = {"City"})
        public String city;
        @SerializedName(value = "address", alternate = {"Address"})
        public String address;
        @SerializedName(value = "district", alternate = {"District"})
        public String district;

    }

    public static class PoiBean implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName(value = "poi_id", alternate = {"PoiId", "poiId"})
        public String poi_id;
        @SerializedName(value = "poi_name", alternate = {"PoiName", "poiName"})
        public String poi_name;
        @SerializedName(value = "poi_category", alternate = {"PoiCategory", "poiCategory"})
        public String poi_category;

    }
}
