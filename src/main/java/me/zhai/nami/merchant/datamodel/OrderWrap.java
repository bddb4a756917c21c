/*
 * Models one JSON reply holding a success flag and a data object, which Gson fills from the keys
 * named in @SerializedName. The data object carries an error text, a paging block, one store
 * record and the list of orders, each reached through a plain getter, so callers walk wrap, then
 * data, then the part they need. The store record mirrors a long server object field by field,
 * keeping some flags as booleans and a few other values, such as isBrandSupplier, as strings. No
 * method computes or checks anything; every accessor only reads or writes its field.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A reply without a "success" key leaves the flag false and one without "data" leaves getData()
 * null, so both are worth checking before reading orders or store.
 */
public class OrderWrap {

    /**
     * Gson builds this through DataEntity's implicit no-arg constructor; it is null, not empty,
     * when the key is missing or null.
     */
    @Expose
    @SerializedName("data")
    private DataEntity data;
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
     * error sits beside paging, store and orders in the same object, so a reply may carry an error
     * text and data at once; nothing here clears one when the other is set.
     */
    public static class DataEntity {

        /**
         * Null when the key is absent; otherwise holds whatever text the server sent.
         */
        @Expose
        @SerializedName("error")
        private String error;
        /**
         * paging and store are single objects, not arrays, so a reply holding an array under
         * either key makes Gson fail with a JsonSyntaxException.
         */
        @Expose
        @SerializedName("paging")
        private PagingEntity paging;
        @Expose
        @SerializedName("store")
        private StoreEntity store;
        /**
         * Gson deserializes each array item into an Order; getOrders() returns this list itself,
         * not a copy, and it is null when "orders" is absent and empty for an empty array.
         */
        @Expose
        @SerializedName("orders")
        private List<Order> orders;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public List<Order> getOrders() {
            return orders;
        }

        public void setOrders(List<Order> orders) {
            this.orders = orders;
        }

        public PagingEntity getPaging() {
            return paging;
        }

        public void setPaging(PagingEntity paging) {
            this.paging = paging;
        }

        public StoreEntity getStore() {
            return store;
        }

        public void setStore(StoreEntity store) {
            this.store = store;
        }

        public static class OrdersEntity {
        }

        /**
         * Keeps the four paging numbers as sent; no method derives pages from count and per, so
         * with count 45 and per 20 the object still shows whatever pages value arrived.
         */
        public static class PagingEntity {

            @Expose
            @SerializedName("current")
            private int current;
            @Expose
            @SerializedName("pages")
            private int pages;
            @Expose
            @SerializedName("count")
            private int count;
            @Expose
            @SerializedName("per")
            private int per;

            public int getCurrent() {
                return current;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public int getPages() {
                return pages;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getPer() {
                return per;
            }

            public void setPer(int per) {
                this.per = per;
            }
        }

        /**
         * Flat copy of the store object; fields are declared in one order and accessors in
         * another, so a field's getter and setter are not next to it.
         */
        public static class StoreEntity {

            /**
             * createdAt and updatedAt stay as raw strings; any parsing into a date is left to the
             * caller.
             */
            @Expose
            @SerializedName("createdAt")
            private String createdAt;
            /**
             * Id-like ints (logoId, id, supplierId, areaId, merchantId, sectionId, warehouseId)
             * stay 0 when their key is missing, so 0 also stands for absent.
             */
            @Expose
            @SerializedName("logoId")
            private int logoId;
            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("enable")
            private boolean enable;
            @Expose
            @SerializedName("phone")
            private String phone;
            /**
             * Bank and payout details are plain strings copied from JSON; the class neither masks
             * nor checks them.
             */
            @Expose
            @SerializedName("creditCardOwner")
            private String creditCardOwner;
            @Expose
            @SerializedName("bankName")
            private String bankName;
            @Expose
            @SerializedName("bankAccount")
            private String bankAccount;
            @Expose
            @SerializedName("supplierId")
            private int supplierId;
            @Expose
            @SerializedName("serviceRank")
            private String serviceRank;
            @Expose
            @SerializedName("averageDeliveryTime")
            private String averageDeliveryTime;
            @Expose
            @SerializedName("description")
            private String description;
            @Expose
            @SerializedName("businessScope")
            private String businessScope;
            @Expose
            @SerializedName("notice")
            private String notice;
            @Expose
            @SerializedName("contact")
            private String contact;
            /**
             * startTime and endTime stay as text with no format or order check.
             */
            @Expose
            @SerializedName("startTime")
            private String startTime;
            @Expose
            @SerializedName("endTime")
            private String endTime;
            /**
             * Most boolean fields whose names start with "is" have two getter names and two setter
             * names, for example isSupportBalance() and isIsSupportBalance(), which read and write
             * the same field; Gson reads and writes fields, not accessors, so the JSON key stays
             * "isSupportBalance" whichever name is used.
             */
            @Expose
            @SerializedName("isSupportBalance")
            private boolean isSupportBalance;
            @Expose
            @SerializedName("highlight")
            private String highlight;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("address")
            private String address;
            @Expose
            @SerializedName("areaId")
            private int areaId;
            @Expose
            @SerializedName("isOneStop")
            private boolean isOneStop;
            @Expose
            @SerializedName("type")
            private int type;
            /**
             * isNightCat, isNightCatSupplier, isNightCatEntry and isMiniSupplier are independent
             * booleans; nothing here makes one imply another.
             */
            @Expose
            @SerializedName("isNightCat")
            private boolean isNightCat;
            @Expose
            @SerializedName("isNightCatSupplier")
            private boolean isNightCatSupplier;
            @Expose
            @SerializedName("isMiniSupplier")
            private boolean isMiniSupplier;
            @Expose
            @SerializedName("merchantId")
            private int merchantId;
            @Expose
            @SerializedName("sectionId")
            private int sectionId;
            /**
             * deliveryInitiation, deliveryFee and deliverySpend are ints here, so Gson accepts 20
             * or 20.0 but fails on 20.5 with a JsonSyntaxException.
             */
            @Expose
            @SerializedName("deliveryInitiation")
            private int deliveryInitiation;
            /**
             * ratio is the only float field in this class and keeps fractional values such as 0.85
             * within float precision.
             */
            @Expose
            @SerializedName("ratio")
            private float ratio;
            @Expose
            @SerializedName("deliveryFee")
            private int deliveryFee;
            @Expose
            @SerializedName("warehouseId")
            private int warehouseId;
            /**
             * catalogs is one string, not a list, so any splitting is up to the caller.
             */
            @Expose
            @SerializedName("catalogs")
            private String catalogs;
            @Expose
            @SerializedName("introduction")
            private String introduction;
            /**
             * isBrandSupplier, haveReceipt and havePayOnline are strings, not booleans; Gson's
             * string adapter also accepts a JSON true or a number here and keeps its text, so true
             * becomes "true".
             */
            @Expose
            @SerializedName("isBrandSupplier")
            private String isBrandSupplier;
            @Expose
            @SerializedName("alipayName")
            private String alipayName;
            @Expose
            @SerializedName("alipayAccount")
            private String alipayAccount;
            @Expose
            @SerializedName("isSupportAlipay")
            private boolean isSupportAlipay;
            @Expose
            @SerializedName("haveReceipt")
            private String haveReceipt;
            @Expose
            @SerializedName("isNightCatEntry")
            private boolean isNightCatEntry;
            @Expose
            @SerializedName("updatedAt")
            private String updatedAt;
            /**
             * open and enable are two separate booleans read as sent; neither is derived from the
             * other or from startTime and endTime.
             */
            @Expose
            @SerializedName("open")
            private boolean open;
            @Expose
            @SerializedName("havePayOnline")
            private String havePayOnline;
            @Expose
            @SerializedName("deliverySpend")
            private int deliverySpend;
            /**
             * This field has setters setIsCitySupplier() and setCitySupplier() but only the getter
             * isCitySupplier(), with no isIs form.
             */
            @Expose
            @SerializedName("isCitySupplier")
            private boolean isCitySupplier;

            /**
             * Writes the same field as setCitySupplier() further down, so a later call to either
             * replaces the earlier one.
             */
            public void setIsCitySupplier(boolean isCitySupplier) {
                this.isCitySupplier = isCitySupplier;
            }

            public boolean isSupportBalance() {
                return isSupportBalance;
            }

            /**
             * No this. is needed because the parameter name differs from the field;
             * setIsSupportBalance() further down writes the same field.
             */
            public void setSupportBalance(boolean supportBalance) {
                isSupportBalance = supportBalance;
            }

            public boolean isNightCatEntry() {
                return isNightCatEntry;
            }

            public void setNightCatEntry(boolean nightCatEntry) {
                isNightCatEntry = nightCatEntry;
            }

            /**
             * Reads the same field as isIsOneStop() further down.
             */
            public boolean isOneStop() {
                return isOneStop;
            }

            public void setOneStop(boolean oneStop) {
                isOneStop = oneStop;
            }

            public boolean isCitySupplier() {
                return isCitySupplier;
            }

            public void setCitySupplier(boolean citySupplier) {
                isCitySupplier = citySupplier;
            }

            public boolean isSupportAlipay() {
                return isSupportAlipay;
            }

            public void setSupportAlipay(boolean supportAlipay) {
                isSupportAlipay = supportAlipay;
            }

            public boolean isNightCatSupplier() {
                return isNightCatSupplier;
            }

            public void setNightCatSupplier(boolean nightCatSupplier) {
                isNightCatSupplier = nightCatSupplier;
            }

            public boolean isMiniSupplier() {
                return isMiniSupplier;
            }

            public void setMiniSupplier(boolean miniSupplier) {
                isMiniSupplier = miniSupplier;
            }

            public boolean isNightCat() {
                return isNightCat;
            }

            public void setNightCat(boolean nightCat) {
                isNightCat = nightCat;
            }

            public int getDeliverySpend() {
                return deliverySpend;
            }

            public void setDeliverySpend(int deliverySpend) {
                this.deliverySpend = deliverySpend;
            }

            /**
             * Returns the raw string, so any yes/no reading of it is done by the caller comparing
             * text.
             */
            public String getIsBrandSupplier() {
                return isBrandSupplier;
            }

            public void setIsBrandSupplier(String isBrandSupplier) {
                this.isBrandSupplier = isBrandSupplier;
            }

            public int getSupplierId() {
                return supplierId;
            }

            public void setSupplierId(int supplierId) {
                this.supplierId = supplierId;
            }

            /**
             * Same field and value as isSupportBalance() above; the pair differ only in name.
             */
            public boolean isIsSupportBalance() {
                return isSupportBalance;
            }

            /**
             * Writes the same field as setSupportBalance(); whichever runs last decides the value.
             */
            public void setIsSupportBalance(boolean isSupportBalance) {
                this.isSupportBalance = isSupportBalance;
            }

            /**
             * Reads, and through the setter below writes, the same field as isNightCatEntry() and
             * setNightCatEntry() above.
             */
            public boolean isIsNightCatEntry() {
                return isNightCatEntry;
            }

            public void setIsNightCatEntry(boolean isNightCatEntry) {
                this.isNightCatEntry = isNightCatEntry;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Same field as isOneStop(); setIsOneStop() and setOneStop() likewise write one field.
             */
            public boolean isIsOneStop() {
                return isOneStop;
            }

            public void setIsOneStop(boolean isOneStop) {
                this.isOneStop = isOneStop;
            }

            public String getServiceRank() {
                return serviceRank;
            }

            public void setServiceRank(String serviceRank) {
                this.serviceRank = serviceRank;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getHighlight() {
                return highlight;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getAverageDeliveryTime() {
                return averageDeliveryTime;
            }

            public void setAverageDeliveryTime(String averageDeliveryTime) {
                this.averageDeliveryTime = averageDeliveryTime;
            }

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public String getHavePayOnline() {
                return havePayOnline;
            }

            public void setHavePayOnline(String havePayOnline) {
                this.havePayOnline = havePayOnline;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            /**
             * id is a separate field from merchantId, supplierId and the other id ints, and is 0
             * when absent.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            /**
             * Same field as isSupportAlipay() above; setIsSupportAlipay() and setSupportAlipay()
             * likewise write one field.
             */
            public boolean isIsSupportAlipay() {
                return isSupportAlipay;
            }

            public void setIsSupportAlipay(boolean isSupportAlipay) {
                this.isSupportAlipay = isSupportAlipay;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * Same field as isNightCatSupplier() above; both setter names write it too.
             */
            public boolean isIsNightCatSupplier() {
                return isNightCatSupplier;
            }

            public void setIsNightCatSupplier(boolean isNightCatSupplier) {
                this.isNightCatSupplier = isNightCatSupplier;
            }

            public String getHaveReceipt() {
                return haveReceipt;
            }

            public void setHaveReceipt(String haveReceipt) {
                this.haveReceipt = haveReceipt;
            }

            public String getBusinessScope() {
                return businessScope;
            }

            public void setBusinessScope(String businessScope) {
                this.businessScope = businessScope;
            }

            public String getAlipayName() {
                return alipayName;
            }

            public void setAlipayName(String alipayName) {
                this.alipayName = alipayName;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            /**
             * Same field as isMiniSupplier() above; both setter names write it.
             */
            public boolean isIsMiniSupplier() {
                return isMiniSupplier;
            }

            public void setIsMiniSupplier(boolean isMiniSupplier) {
                this.isMiniSupplier = isMiniSupplier;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public void setAlipayAccount(String alipayAccount) {
                this.alipayAccount = alipayAccount;
            }

            /**
             * Same field as isNightCat() above; both setter names write it.
             */
            public boolean isIsNightCat() {
                return isNightCat;
            }

            public void setIsNightCat(boolean isNightCat) {
                this.isNightCat = isNightCat;
            }

            public int getDeliveryFee() {
                return deliveryFee;
            }

            public void setDeliveryFee(int deliveryFee) {
                this.deliveryFee = deliveryFee;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCreditCardOwner() {
                return creditCardOwner;
            }

            public void setCreditCardOwner(String creditCardOwner) {
                this.creditCardOwner = creditCardOwner;
            }

            public int getWarehouseId() {
                return warehouseId;
            }

            public void setWarehouseId(int warehouseId) {
                this.warehouseId = warehouseId;
            }

            public String getCatalogs() {
                return catalogs;
            }

            public void setCatalogs(String catalogs) {
                this.catalogs = catalogs;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDeliveryInitiation() {
                return deliveryInitiation;
            }

            public void setDeliveryInitiation(int deliveryInitiation) {
                this.deliveryInitiation = deliveryInitiation;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            public int getLogoId() {
                return logoId;
            }

            public void setLogoId(int logoId) {
                this.logoId = logoId;
            }

            /**
             * Returns the float as parsed, so a JSON 0.1 comes back as the nearest float value,
             * which differs slightly from the double 0.1.
             */
            public float getRatio() {
                return ratio;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
            }
        }
    }
}
