/*
 * Gson model of a sub-district entry that can also carry the details of a bound building. setBind
 * copies the area name, building name, record id and both delivery fields from a BuildingEntity
 * and sets binded to true. getBindData packs those values, plus this entry's own id and the binded
 * flag, into a new BindData. Until setBind or the setters run, these fields hold what the JSON
 * supplied, or null, 0 and false where keys were absent.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubDistrictEntity {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("areaName")
    private String areaName;

    //最小配送单价
    @Expose
    @SerializedName("deliveryInitiation")
    private int deliveryInitiation;

    //是否直接送到床前
    @Expose
    @SerializedName("deliveryToBed")
    private boolean deliveryToBed;

    @Expose
    @SerializedName("isopen")
    private boolean isOpen;

    /**
     * The JSON key "pingyin" differs from the field name pinyin; changing the key changes which
     * JSON property Gson reads into this field.
     */
    @Expose
    @SerializedName("pingyin")
    private String pinyin;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("districtType")
    private String districtType;

    @Expose
    @SerializedName("pinyinInitial")
    private String pinyinInitial;

    @Expose
    @SerializedName("subDistrict")
    private String subDistrict;

    @Expose
    @SerializedName("parentId")
    private String parentId;

    @Expose
    @SerializedName("buildingName")
    private String buildingName;

    @Expose
    @SerializedName("recordId")
    private int recordId;

    /**
     * binded becomes true through setBind and can be set either way through setBinded; getBindData
     * passes on its current value.
     */
    @Expose
    @SerializedName("isBinded")
    private boolean binded;

    /**
     * Leaves id, name, pinyin and the other district fields untouched, and throws
     * NullPointerException if buildingEntity is null.
     */
    public void setBind(BuildingEntity buildingEntity) {
        areaName = buildingEntity.getAreaName();
        buildingName = buildingEntity.getBuildingName();
        recordId = buildingEntity.getRecordId();
        deliveryToBed = buildingEntity.isDeliveryToBed();
        deliveryInitiation = buildingEntity.getDeliveryInitiation();
        binded = true;
    }

    /**
     * Builds a new BindData on every call from the current field values. Called before setBind, it
     * returns the values loaded from JSON, with bind false unless the JSON set isBinded.
     */
    public BindData getBindData() {
        BindData bindData = new BindData();
        bindData.setAreaName(areaName);
        bindData.setBuildingName(buildingName);
        bindData.setId(id);
        bindData.setRecordId(recordId);
        bindData.setBind(binded);
        bindData.setDeliveryInitiation(deliveryInitiation);
        bindData.setDeliveryToBed(deliveryToBed);
        return bindData;
    }

    public boolean isBinded() {
        return binded;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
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

    public int getDeliveryInitiation() {
        return deliveryInitiation;
    }

    public void setDeliveryInitiation(int deliveryInitiation) {
        this.deliveryInitiation = deliveryInitiation;
    }

    /**
     * isIsOpen and isOpen read the same field, so both accessors always give the same answer.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrictType() {
        return districtType;
    }

    public void setDistrictType(String districtType) {
        this.districtType = districtType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPinyinInitial() {
        return pinyinInitial;
    }

    public void setPinyinInitial(String pinyinInitial) {
        this.pinyinInitial = pinyinInitial;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
