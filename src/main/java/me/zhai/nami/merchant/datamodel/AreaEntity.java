/*
 * Gson-mapped area record: each field is bound to a JSON key by @SerializedName, and subDistrict
 * nests a list of SubDistrictEntity children under the area.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaEntity {

    @Expose
    @SerializedName("districtType")
    private String districtType;
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * The JSON key is the all lower-case isopen while the field is isOpen; only the annotation
     * links them, and the accessors are named isIsOpen and setIsOpen after the field.
     */
    @Expose
    @SerializedName("isopen")
    private boolean isOpen;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("parentId")
    private int parentId;
    @Expose
    @SerializedName("pinyin")
    private String pinyin;
    @Expose
    @SerializedName("pinyinInitial")
    private String pinyinInitial;
    /**
     * Null, not an empty list, when the JSON has no subDistrict key, so check it before iterating.
     */
    @Expose
    @SerializedName("subDistrict")
    private List< SubDistrictEntity > subDistrict;

    /**
     * Empty constructor; Gson fills the fields after it runs.
     */
    public AreaEntity() {

    }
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

    public List< SubDistrictEntity > getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(List< SubDistrictEntity > subDistrict) {
        this.subDistrict = subDistrict;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

}
