/*
 * Gson-mapped record that holds area and building names, a bind flag, delivery settings and two
 * ids, each exposed under a key equal to its own name.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindData {

    @Expose
    @SerializedName("areaName")
    private String areaName;
    /**
     * A primitive boolean, so an absent bind key reads as false rather than null.
     */
    @Expose
    @SerializedName("bind")
    private boolean bind;
    @Expose
    @SerializedName("buildingName")
    private String buildingName;
    /**
     * A plain int, so a fractional deliveryInitiation in the JSON fails to parse instead of being
     * rounded.
     */
    @Expose
    @SerializedName("deliveryInitiation")
    private int deliveryInitiation;
    @Expose
    @SerializedName("deliveryToBed")
    private boolean deliveryToBed;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("recordId")
    private int recordId;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Empty constructor, so Gson can build the object before it sets the fields.
     */
    public BindData() {

    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isDeliveryToBed() {
        return deliveryToBed;
    }

    public void setDeliveryToBed(boolean deliveryToBed) {
        this.deliveryToBed = deliveryToBed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeliveryInitiation() {
        return deliveryInitiation;
    }

    public void setDeliveryInitiation(int deliveryInitiation) {
        this.deliveryInitiation = deliveryInitiation;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
