/*
 * Holds one order record read from or written to JSON through Gson, with every field exposed under
 * its @SerializedName key. It does no computation: each getter returns its field and each setter
 * overwrites it, so all state lives in these fields alone. Timestamps, most identifiers and the
 * order details are kept as raw strings, while a few identifiers, codes and amounts are numeric.
 * It implements Serializable, so whole instances can be written and read with Java object streams.
 */
package me.zhai.nami.merchant.datamodel.minisupply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members. Adding, removing
 * or retyping a field changes that value, and bytes written by an earlier shape of the class then
 * fail to read with InvalidClassException.
 */
public class MiniSupplyOrder implements Serializable {

    /**
     * buyTime, like every timestamp field here, is stored as the string the JSON sent. Nothing in
     * this class parses or checks its format, so code that compares or displays times must parse
     * it itself.
     */
    @Expose
    @SerializedName("buyTime")
    private String buyTime;

    @Expose
    @SerializedName("sectionId")
    private String sectionId;

    /**
     * equals and hashCode are inherited from Object, so two instances with the same orderNo or id
     * are unequal. Sets and map keys therefore treat them as different orders unless a caller
     * compares these fields.
     */
    @Expose
    @SerializedName("orderNo")
    private String orderNo;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("version")
    private String version;

    /**
     * originTotalPrice and totalPrice are doubles, so 0.1 plus 0.2 gives 0.30000000000000004. Code
     * that sums or compares prices needs rounding or BigDecimal.
     */
    @Expose
    @SerializedName("originTotalPrice")
    private double originTotalPrice;

    /**
     * id is an int: a missing key leaves it 0, and a JSON value beyond 2147483647 or with a
     * fractional part such as 1.5 makes Gson fail on the whole order.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("batchNo")
    private String batchNo;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    /**
     * deliverExpectStartAt and deliverExpectEndAt are separate strings, and nothing here checks
     * that the start comes before the end.
     */
    @Expose
    @SerializedName("deliverExpectEndAt")
    private String deliverExpectEndAt;

    @Expose
    @SerializedName("memberName")
    private String memberName;

    @Expose
    @SerializedName("totalPrice")
    private double totalPrice;

    @Expose
    @SerializedName("ipAddress")
    private float ipAddress;

    /**
     * buildingId and the other String identifiers accept either a JSON string or a JSON number,
     * because Gson reads a numeric token into a String field as its text. A missing key leaves
     * them null.
     */
    @Expose
    @SerializedName("buildingId")
    private String buildingId;

    @Expose
    @SerializedName("merchantConfirmedAt")
    private String merchantConfirmedAt;

    @Expose
    @SerializedName("deliverExpectStartAt")
    private String deliverExpectStartAt;

    /**
     * orderDetails is a String, so Gson accepts only a JSON string or number under this key; an
     * object or array here makes deserialization fail.
     */
    @Expose
    @SerializedName("orderDetails")
    private String orderDetails;

    @Expose
    @SerializedName("storeName")
    private String storeName;

    /**
     * orderSource, orderType and storeType are plain ints with no constants or checks in this
     * class. An absent key reads as 0, which cannot be told apart from a 0 that was sent.
     */
    @Expose
    @SerializedName("orderSource")
    private int orderSource;

    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    @Expose
    @SerializedName("cityId")
    private String cityId;

    @Expose
    @SerializedName("deletedById")
    private String deletedById;

    @Expose
    @SerializedName("deletedByType")
    private String deletedByType;

    @Expose
    @SerializedName("oldOrderId")
    private String oldOrderId;

    @Expose
    @SerializedName("deliverymanId")
    private String deliverymanId;

    @Expose
    @SerializedName("addressId")
    private String addressId;

    @Expose
    @SerializedName("deliverConfirmedAt")
    private String deliverConfirmedAt;

    @Expose
    @SerializedName("newOrderNo")
    private String newOrderNo;

    @Expose
    @SerializedName("deletedAt")
    private String deletedAt;

    /**
     * merchantId, memberId and storeId are ints while most other identifiers are Strings, so
     * matching them against string ids needs an explicit conversion.
     */
    @Expose
    @SerializedName("merchantId")
    private int merchantId;

    @Expose
    @SerializedName("payUrl")
    private String payUrl;

    /**
     * deliveryFee is an int while the prices are doubles, so adding it to totalPrice promotes the
     * sum to double. A fractional fee in the JSON makes Gson reject the order.
     */
    @Expose
    @SerializedName("deliveryFee")
    private int deliveryFee;

    @Expose
    @SerializedName("payMethod")
    private String payMethod;

    @Expose
    @SerializedName("regionId")
    private String regionId;

    @Expose
    @SerializedName("merchantReadyAt")
    private String merchantReadyAt;

    @Expose
    @SerializedName("merchantPhone")
    private String merchantPhone;

    @Expose
    @SerializedName("tradeNo")
    private String tradeNo;

    /**
     * status is free text with no enumeration or validation here, so comparisons elsewhere depend
     * on the exact strings the JSON carries.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("nightCatOrderId")
    private String nightCatOrderId;

    @Expose
    @SerializedName("orderType")
    private int orderType;

    @Expose
    @SerializedName("completedAt")
    private String completedAt;

    @Expose
    @SerializedName("deliverEndAt")
    private String deliverEndAt;

    @Expose
    @SerializedName("memberId")
    private int memberId;

    @Expose
    @SerializedName("todayRank")
    private String todayRank;

    @Expose
    @SerializedName("storeType")
    private int storeType;

    @Expose
    @SerializedName("storeId")
    private int storeId;

    @Expose
    @SerializedName("sectionName")
    private String sectionName;

    /**
     * isPaid defaults to false when the key is absent, so an unpaid order and one whose JSON omits
     * the flag look the same.
     */
    @Expose
    @SerializedName("isPaid")
    private boolean isPaid;

    @Expose
    @SerializedName("deliverStartAt")
    private String deliverStartAt;

    @Expose
    @SerializedName("areaId")
    private String areaId;

    /**
     * allowance is stored as a String, unlike the numeric price fields, so any arithmetic with it
     * needs parsing first.
     */
    @Expose
    @SerializedName("allowance")
    private String allowance;

    @Expose
    @SerializedName("couponDescription")
    private String couponDescription;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * getPhone, like the other reference getters, returns the stored field as it is, including
     * null when the key was missing.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDeletedById() {
        return deletedById;
    }

    public void setDeletedById(String deletedById) {
        this.deletedById = deletedById;
    }

    public String getDeletedByType() {
        return deletedByType;
    }

    public void setDeletedByType(String deletedByType) {
        this.deletedByType = deletedByType;
    }

    public String getOldOrderId() {
        return oldOrderId;
    }

    public void setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public String getDeliverymanId() {
        return deliverymanId;
    }

    public void setDeliverymanId(String deliverymanId) {
        this.deliverymanId = deliverymanId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getDeliverConfirmedAt() {
        return deliverConfirmedAt;
    }

    public void setDeliverConfirmedAt(String deliverConfirmedAt) {
        this.deliverConfirmedAt = deliverConfirmedAt;
    }

    public String getNewOrderNo() {
        return newOrderNo;
    }

    public void setNewOrderNo(String newOrderNo) {
        this.newOrderNo = newOrderNo;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * Setting the fee does not recompute totalPrice or any other field.
     */
    public void setDeliveryFee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getMerchantReadyAt() {
        return merchantReadyAt;
    }

    public void setMerchantReadyAt(String merchantReadyAt) {
        this.merchantReadyAt = merchantReadyAt;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNightCatOrderId() {
        return nightCatOrderId;
    }

    public void setNightCatOrderId(String nightCatOrderId) {
        this.nightCatOrderId = nightCatOrderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public String getDeliverEndAt() {
        return deliverEndAt;
    }

    public void setDeliverEndAt(String deliverEndAt) {
        this.deliverEndAt = deliverEndAt;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getTodayRank() {
        return todayRank;
    }

    public void setTodayRank(String todayRank) {
        this.todayRank = todayRank;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * isIsPaid is the accessor for isPaid. JavaBeans introspection therefore sees a property named
     * isPaid, not paid.
     */
    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getDeliverStartAt() {
        return deliverStartAt;
    }

    public void setDeliverStartAt(String deliverStartAt) {
        this.deliverStartAt = deliverStartAt;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getOriginTotalPrice() {
        return originTotalPrice;
    }

    /**
     * The setters each overwrite one field and update no related value, so changing
     * originTotalPrice leaves totalPrice as it was.
     */
    public void setOriginTotalPrice(double originTotalPrice) {
        this.originTotalPrice = originTotalPrice;
    }

    /**
     * getId returns 0 both for an order whose JSON omitted id and for one sent with id 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeliverExpectEndAt() {
        return deliverExpectEndAt;
    }

    public void setDeliverExpectEndAt(String deliverExpectEndAt) {
        this.deliverExpectEndAt = deliverExpectEndAt;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(float ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getMerchantConfirmedAt() {
        return merchantConfirmedAt;
    }

    public void setMerchantConfirmedAt(String merchantConfirmedAt) {
        this.merchantConfirmedAt = merchantConfirmedAt;
    }

    public String getDeliverExpectStartAt() {
        return deliverExpectStartAt;
    }

    public void setDeliverExpectStartAt(String deliverExpectStartAt) {
        this.deliverExpectStartAt = deliverExpectStartAt;
    }

    public String getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(String orderDetails) {
        this.orderDetails = orderDetails;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuyTime() {
        return buyTime;
    }

    /**
     * setBuyTime stores the string unchecked. When buyTime is null, Gson writes the key only if it
     * was built with serializeNulls; otherwise the key is left out.
     */
    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

}
