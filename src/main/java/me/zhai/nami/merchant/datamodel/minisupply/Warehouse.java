/*
 * Holds one warehouse record as Gson maps it from JSON: each field is filled from the key named in
 * its @SerializedName, and the class adds no logic beyond one getter and one setter per field.
 * Because it implements Serializable, Java serialization can carry a whole instance, and that also
 * walks the nested item list. Values such as haveReceipt, enable, deliveryFee, deliveryInitiation
 * and ratio are kept as strings, so any turning of them into numbers or flags is left to callers.
 * Besides itemList, only type, id, merchantId, open, isSupportAlipay and isSupportBalance are not
 * strings.
 */
package me.zhai.nami.merchant.datamodel.minisupply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Warehouse implements Serializable{

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Gson's String handling also accepts a JSON number or boolean here and stores its text, so
     * true from the server arrives as "true" rather than failing the parse.
     */
    @SerializedName("haveReceipt")
    @Expose
    private String haveReceipt;

    @SerializedName("enable")
    @Expose
    private String enable;

    /**
     * A key absent from the JSON leaves the int default 0, which cannot be told apart from an
     * explicit 0; the same holds for id and merchantId.
     */
    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    @SerializedName("logoId")
    @Expose
    private String logoId;

    @SerializedName("areaId")
    @Expose
    private String areaId;

    @SerializedName("creditCardOwner")
    @Expose
    private String creditCardOwner;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    /**
     * This is null, not an empty list, when the key is absent. Java serialization of a Warehouse
     * succeeds only if the list and every Item in it are serializable.
     */
    @SerializedName("itemList")
    @Expose
    private List<Item> itemList;

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Read from the key "open", while UpdateStoreOnOrOff writes its flag under "isOpen"; a missing
     * key leaves false.
     */
    @SerializedName("open")
    @Expose
    private boolean open;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("alipayAccount")
    @Expose
    private String alipayAccount;

    @SerializedName("merchantId")
    @Expose
    private int merchantId;

    @SerializedName("notice")
    @Expose
    private String notice;

    @SerializedName("deliveryFee")
    @Expose
    private String deliveryFee;

    /**
     * The accessors are named isIsSupportAlipay and setIsSupportAlipay, and UpdateStoreAlipay
     * writes the same JSON key.
     */
    @SerializedName("isSupportAlipay")
    @Expose
    private boolean isSupportAlipay;

    @SerializedName("isSupportBalance")
    @Expose
    private boolean isSupportBalance;

    @SerializedName("businessScope")
    @Expose
    private String businessScope;

    /**
     * Held as text here, while UpdateStoreDeliveryInitiation sends the same key as a JSON number.
     */
    @SerializedName("deliveryInitiation")
    @Expose
    private String deliveryInitiation;

    @SerializedName("bankName")
    @Expose
    private String bankName;

    @SerializedName("bankAccount")
    @Expose
    private String bankAccount;

    @SerializedName("havePayOnline")
    @Expose
    private String havePayOnline;

    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("deliverySpend")
    @Expose
    private String deliverySpend;

    @SerializedName("sectionId")
    @Expose
    private String sectionId;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("alipayName")
    @Expose
    private String alipayName;

    @SerializedName("ratio")
    @Expose
    private String ratio;

    /**
     * The accessors do no checks or conversion; a String getter returns null for any key the JSON
     * lacked.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHaveReceipt() {
        return haveReceipt;
    }

    public void setHaveReceipt(String haveReceipt) {
        this.haveReceipt = haveReceipt;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCreditCardOwner() {
        return creditCardOwner;
    }

    public void setCreditCardOwner(String creditCardOwner) {
        this.creditCardOwner = creditCardOwner;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public boolean isIsSupportAlipay() {
        return isSupportAlipay;
    }

    public void setIsSupportAlipay(boolean isSupportAlipay) {
        this.isSupportAlipay = isSupportAlipay;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getDeliveryInitiation() {
        return deliveryInitiation;
    }

    public void setDeliveryInitiation(String deliveryInitiation) {
        this.deliveryInitiation = deliveryInitiation;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDeliverySpend() {
        return deliverySpend;
    }

    public void setDeliverySpend(String deliverySpend) {
        this.deliverySpend = deliverySpend;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's edits change this warehouse's list.
     */
    public List<Item> getItemList() {
        return itemList;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to it show up here.
     */
    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /**
     * Pairs with the "isSupportBalance" key that UpdateStoreBalance writes; a missing key reads as
     * false.
     */
    public boolean isIsSupportBalance() {
        return isSupportBalance;
    }

    public void setIsSupportBalance(boolean isSupportBalance) {
        this.isSupportBalance = isSupportBalance;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public String getHavePayOnline() {
        return havePayOnline;
    }

    public void setHavePayOnline(String havePayOnline) {
        this.havePayOnline = havePayOnline;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
