/*
 * One building in a store's delivery range is read here by Gson. It carries an id and a recordId,
 * an area name, a building name, a deliveryInitiation number and a deliveryToBed flag, all exposed
 * only through getters.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A building the store delivers to, one element of DeliveryRangeWrap data.building.
 */
public class BuildingEntity {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("areaName")
    private String areaName;
    @Expose
    @SerializedName("buildingName")
    private String buildingName;
    @Expose
    @SerializedName("deliveryInitiation")
    private int deliveryInitiation;
    /**
     * The recordId value comes from its own JSON key, separate from id, so neither value is
     * derived from the other.
     */
    @Expose
    @SerializedName("recordId")
    private int recordId;
    @Expose
    @SerializedName("deliveryToBed")
    private boolean deliveryToBed;

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public int getDeliveryInitiation() {
        return deliveryInitiation;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * This is false when the "deliveryToBed" key is absent.
     */
    public boolean isDeliveryToBed() {
        return deliveryToBed;
    }
}
