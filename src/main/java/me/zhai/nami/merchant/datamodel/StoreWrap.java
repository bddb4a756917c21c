/*
 * Wraps a store response: a success flag and a DataEntity with the store's settings, each mapped
 * by Gson from a JSON key of the same name. DataEntity is a plain holder whose getters and setters
 * read and write its fields directly. Several flags have two accessor pairs, one with and one
 * without the Is prefix, that share a single field. Nothing here checks success before data is
 * read, and no setter validates or relates fields.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class StoreWrap {

    @Expose
    @SerializedName("data")
    private DataEntity data;
    /**
     * A missing key leaves this false, and data is null whenever the JSON has no data key, so
     * check both before calling methods on getData().
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * As a static nested class, it can be created on its own without a StoreWrap instance.
     */
    public static class DataEntity {
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("isSupportBalance")
        private boolean isSupportBalance;
        @Expose
        @SerializedName("businessScope")
        private String businessScope;
        @Expose
        @SerializedName("isNightCat")
        private boolean isNightCat;
        @Expose
        @SerializedName("isOpen")
        private boolean isOpen;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("id")
        private int id;
        /**
         * Held as an int, as is deliverySpend, so only whole numbers fit; ratio beside them is a
         * float.
         */
        @Expose
        @SerializedName("deliveryInitiation")
        private int deliveryInitiation;
        @Expose
        @SerializedName("notice")
        private String notice;
        @Expose
        @SerializedName("ratio")
        private float ratio;
        /**
         * This field is package-private, as are startTime, endTime and error, so other classes in
         * this package can read or write them directly and bypass the accessors.
         */
        @Expose
        @SerializedName("code")
        String code;
        @Expose
        @SerializedName("isCitySupply")
        private boolean isCitySupply;
        @Expose
        @SerializedName("isSupportAlipay")
        private boolean isSupportAlipay;
        @Expose
        @SerializedName("supplyId")
        private int supplyId;
        @Expose
        @SerializedName("deliverySpend")
        private int deliverySpend;
        /**
         * Parsed into a java.util.Date by whichever Gson instance reads the response, so the
         * accepted text format depends on that instance's date settings. A mismatched format makes
         * parsing of the whole response fail.
         */
        @Expose
        @SerializedName("startTime")
        Date startTime;
        @Expose
        @SerializedName("endTime")
        Date endTime;
        @Expose
        @SerializedName("isBookable")
        private boolean isBookable;
        @Expose
        @SerializedName("storeType")
        private int storeType;
        @Expose
        @SerializedName("sectionId")
        private int sectionId;
        @Expose
        @SerializedName("isNewStore")
        private boolean isNewStore;
        @Expose
        @SerializedName("isSign")
        private boolean isSign;
        @Expose
        @SerializedName("isClickPackage")
        private boolean isClickPackage;
        /**
         * Stays null when the JSON carries no error key; the class never sets it itself.
         */
        @Expose
        @SerializedName("error")
        String error;


        public boolean isClickPackage() {
            return isClickPackage;
        }

        public void setIsClickPackage(boolean isClickPackage) {
            this.isClickPackage = isClickPackage;
        }

        public boolean isNewStore() {
            return isNewStore;
        }

        public void setIsNewStore(boolean isNewStore) {
            this.isNewStore = isNewStore;
        }

        public boolean isSign() {
            return isSign;
        }

        public void setIsSign(boolean isSign) {
            this.isSign = isSign;
        }

        public int getSectionId() {
            return sectionId;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
        }

        public int getStoreType() {
            return storeType;
        }

        public void setStoreType(int storeType) {
            this.storeType = storeType;
        }

        /**
         * Returns the stored Date itself rather than a copy, so calling setTime on the result
         * changes this entity. setEndTime likewise keeps the caller's object.
         */
        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        public Date getStartTime() {
            return startTime;
        }

        public void setStartTime(Date startTime) {
            this.startTime = startTime;
        }

        public int getSupplyId() {
            return supplyId;
        }

        public void setSupplyId(int supplyId) {
            this.supplyId = supplyId;
        }

        /**
         * This and isSupportAlipay below read the same field, and setIsSupportAlipay and
         * setSupportAlipay both write it, so a value set through one pair is seen through the
         * other.
         */
        public boolean isIsSupportAlipay() {
            return isSupportAlipay;
        }

        public void setIsSupportAlipay(boolean isSupportAlipay) {
            this.isSupportAlipay = isSupportAlipay;
        }

        public boolean isSupportAlipay() {
            return isSupportAlipay;
        }

        public void setSupportAlipay(boolean isSupportAlipay) {
            this.isSupportAlipay = isSupportAlipay;
        }

        /**
         * Pairs with setCitySupply here and with setIsCitySupply further down; both setters write
         * the same field.
         */
        public boolean isCitySupply() {
            return isCitySupply;
        }

        public void setCitySupply(boolean isCitySupply) {
            this.isCitySupply = isCitySupply;
        }

        /**
         * Shares its field with isIsSupportBalance and setIsSupportBalance further down.
         */
        public boolean isSupportBalance() {
            return isSupportBalance;
        }

        public void setSupportBalance(boolean isSupportBalance) {
            this.isSupportBalance = isSupportBalance;
        }

        /**
         * The same field is also reachable as isIsNightCat and setIsNightCat below.
         */
        public boolean isNightCat() {
            return isNightCat;
        }

        public void setNightCat(boolean isNightCat) {
            this.isNightCat = isNightCat;
        }

        /**
         * Reads the same field as isIsOpen and setIsOpen below, and the JSON key isOpen fills that
         * field once whichever accessor is used later.
         */
        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public boolean isBookable() {
            return isBookable;
        }

        public void setIsBookable(boolean isBookable) {
            this.isBookable = isBookable;
        }

        public int getDeliverySpend() {
            return deliverySpend;
        }

        public void setDeliverySpend(int deliverySpend) {
            this.deliverySpend = deliverySpend;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isIsSupportBalance() {
            return isSupportBalance;
        }

        public void setIsSupportBalance(boolean isSupportBalance) {
            this.isSupportBalance = isSupportBalance;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public boolean isIsNightCat() {
            return isNightCat;
        }

        public void setIsNightCat(boolean isNightCat) {
            this.isNightCat = isNightCat;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIsCitySupply(boolean isCitySupply) {
            this.isCitySupply = isCitySupply;
        }

        /**
         * This is the entity's own error text; a non-null value here does not change success on
         * the outer StoreWrap.
         */
        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
