/*
 * One customer order that Gson reads from the orders list, with its numbers, status, payment data,
 * Date timestamps, money amounts, contact data and its line items as
 * OrderDetailWrap.DataEntity.OrdersDetailEntity. After parsing, only status can change, via
 * setStatus. toString writes the whole order back to JSON with the Gson from GsonUtils, so the
 * text follows that Gson's field and date settings.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import me.zhai.nami.merchant.utils.GsonUtils;

/**
 * One customer order, an element of OrderWrap.data.orders.
 */
public class Order {

    @Expose
    @SerializedName("orderNo")
    private String orderNo;
    /**
     * Has no getter, so the only place this value leaves the object is the JSON that toString
     * writes.
     */
    @Expose
    @SerializedName("newOrderNo")
    private String newOrderNo;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("payMethod")
    private String payMethod;
    @Expose
    @SerializedName("isPaid")
    private boolean isPaid;
    /**
     * The Date fields are parsed with whatever date format the Gson in use is set up for. Each one
     * stays null when its key is absent.
     */
    @Expose
    @SerializedName("createdAt")
    private Date createdAt;
    @Expose
    @SerializedName("deliverExpectStartAt")
    private Date deliverExpectStartAt;
    @Expose
    @SerializedName("completedAt")
    private Date completedAt;
    @Expose
    @SerializedName("deletedAt")
    private Date deletedAt;
    /**
     * Money amounts are doubles, so values derived from them can carry rounding error. This class
     * does not compute totalPrice from originTotalPrice or deliveryFee; each is read as sent.
     */
    @Expose
    @SerializedName("deliveryFee")
    private double deliveryFee;
    @Expose
    @SerializedName("totalNum")
    private int totalNum;
    @Expose
    @SerializedName("originTotalPrice")
    private double originTotalPrice;
    @Expose
    @SerializedName("totalPrice")
    private double totalPrice;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("merchantId")
    private int merchantId;
    @Expose
    @SerializedName("memberName")
    private String memberName;
    @Expose
    @SerializedName("storeName")
    private String storeName;
    @Expose
    @SerializedName("todayRank")
    private int todayRank;
    /**
     * Uses the same entity type as OrderDetailWrap, so lines embedded in an order parse exactly
     * like a fetched order detail. The list is null when the key is absent.
     */
    @Expose
    @SerializedName("orderDetails")
    private List<OrderDetailWrap.DataEntity.OrdersDetailEntity> orderDetails;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getDeliverExpectStartAt() {
        return deliverExpectStartAt;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public double getOriginTotalPrice() {
        return originTotalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getTodayRank() {
        return todayRank;
    }

    public List<OrderDetailWrap.DataEntity.OrdersDetailEntity> getOrderDetails() {
        return orderDetails;
    }

    /**
     * The order as JSON in the GsonUtils format, which ZMService parses back for printing.
     */
    @Override
    public String toString() {
        // Builds a new Gson through GsonUtils.createGson on each call and serializes this object
        // with it.
        return GsonUtils.createGson().toJson(this);
    }
}
