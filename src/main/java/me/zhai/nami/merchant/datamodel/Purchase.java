/*
 * Holds one purchase order exchanged as JSON through Gson. Each field carries @Expose and a
 * @SerializedName equal to its own name, so JSON keys map one-to-one onto fields, and a nested
 * list of DetailsEntity holds the order's line items. Objects are filled by reflection during
 * parsing or by the setters. The getters return the stored value unchanged, except
 * getMerchantPhone, which substitutes an empty string for null. toString turns the whole object,
 * line items included, back into JSON using the Gson built by GsonUtils, and no method checks one
 * field against another.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.zhai.nami.merchant.utils.GsonUtils;

/**
 * Gson can create instances through the implicit no-argument constructor, so any key absent from
 * the JSON leaves its field at the Java default: null for String and List fields, 0 for int
 * fields, 0.0f for totalPrice and false for isPaid.
 */
public class Purchase {
    /**
     * This timestamp, like updatedAt, deletedAt and the delivery and confirmation times, is kept
     * as the raw JSON string. Nothing in this class parses or orders them, so callers that compare
     * times must parse them first.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("purchaseOrderNo")
    private String purchaseOrderNo;
    @Expose
    @SerializedName("deliverExpectStartAt")
    private String deliverExpectStartAt;
    /**
     * The three amounts arrive in different types: this one is a String, totalPrice is a float and
     * payBackPrice is an int. A caller that adds or compares them has to convert this one itself.
     */
    @Expose
    @SerializedName("purchasePrice")
    private String purchasePrice;
    @Expose
    @SerializedName("payUrl")
    private String payUrl;
    @Expose
    @SerializedName("subOrder")
    private String subOrder;
    /**
     * A float holds about seven significant digits, so a total such as 123456.78 reads back as
     * 123456.78125 rather than the exact decimal; format it before display.
     */
    @Expose
    @SerializedName("totalPrice")
    private float totalPrice;
    @Expose
    @SerializedName("orderType")
    private int orderType;
    /**
     * As an int this holds whole numbers only, unlike the fractional totalPrice.
     */
    @Expose
    @SerializedName("payBackPrice")
    private int payBackPrice;
    @Expose
    @SerializedName("deliverExpectEndAt")
    private String deliverExpectEndAt;
    @Expose
    @SerializedName("merchantId")
    private int merchantId;
    @Expose
    @SerializedName("payMethod")
    private String payMethod;
    @Expose
    @SerializedName("tradeNo")
    private String tradeNo;
    /**
     * Holds the line items of the order and is null when the JSON has no details key, so loops
     * over getDetails() need a null check. setDetails stores the caller's list reference as given,
     * so later edits through either reference change this order.
     */
    @Expose
    @SerializedName("details")
    private List<DetailsEntity> details;
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Unlike isPaid, which is a boolean, this flag is kept as a String, so its value must be
     * compared as text rather than tested as true or false.
     */
    @Expose
    @SerializedName("isPayBack")
    private String isPayBack;
    @Expose
    @SerializedName("operatorConfirmedAt")
    private String operatorConfirmedAt;
    @Expose
    @SerializedName("operatorId")
    private String operatorId;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    @Expose
    @SerializedName("deliverTime")
    private String deliverTime;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("orderNo")
    private String orderNo;
    @Expose
    @SerializedName("receiverName")
    private String receiverName;
    @Expose
    @SerializedName("namiOrderId")
    private String namiOrderId;
    @Expose
    @SerializedName("storeId")
    private int storeId;
    @Expose
    @SerializedName("merchantReceivedAt")
    private String merchantReceivedAt;
    @Expose
    @SerializedName("alipayAccount")
    private String alipayAccount;
    /**
     * Read through isIsPaid and written through setIsPaid. A missing key leaves it false, which
     * cannot be told apart from an explicit false in the JSON.
     */
    @Expose
    @SerializedName("isPaid")
    private boolean isPaid;
    @Expose
    @SerializedName("deletedAt")
    private String deletedAt;
    @Expose
    @SerializedName("warehouseId")
    private int warehouseId;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The only field whose getter replaces null; see getMerchantPhone.
     */
    @Expose
    @SerializedName("merchantPhone")
    private String merchantPhone;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(String subOrder) {
        this.subOrder = subOrder;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getDeliverExpectStartAt() {
        return deliverExpectStartAt;
    }

    public void setDeliverExpectStartAt(String deliverExpectStartAt) {
        this.deliverExpectStartAt = deliverExpectStartAt;
    }

    public String getPurchaseOrderNo() {
        return purchaseOrderNo;
    }

    public void setPurchaseOrderNo(String purchaseOrderNo) {
        this.purchaseOrderNo = purchaseOrderNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getPayBackPrice() {
        return payBackPrice;
    }

    public void setPayBackPrice(int payBackPrice) {
        this.payBackPrice = payBackPrice;
    }

    public String getDeliverExpectEndAt() {
        return deliverExpectEndAt;
    }

    public void setDeliverExpectEndAt(String deliverExpectEndAt) {
        this.deliverExpectEndAt = deliverExpectEndAt;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsPayBack() {
        return isPayBack;
    }

    public void setIsPayBack(String isPayBack) {
        this.isPayBack = isPayBack;
    }

    public String getOperatorConfirmedAt() {
        return operatorConfirmedAt;
    }

    public void setOperatorConfirmedAt(String operatorConfirmedAt) {
        this.operatorConfirmedAt = operatorConfirmedAt;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getNamiOrderId() {
        return namiOrderId;
    }

    public void setNamiOrderId(String namiOrderId) {
        this.namiOrderId = namiOrderId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getMerchantReceivedAt() {
        return merchantReceivedAt;
    }

    public void setMerchantReceivedAt(String merchantReceivedAt) {
        this.merchantReceivedAt = merchantReceivedAt;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns an empty string when the field is null, so callers can put the result into text or
     * concatenate it without a null check. An omitted key and an explicit empty phone therefore
     * look the same here. toString reads the field, not this getter, so its output is unaffected
     * by the substitution.
     */
    public String getMerchantPhone() {
        return merchantPhone == null ? "" : merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    @Override
    public String toString() {
        Gson gson = GsonUtils.createGson();
        return gson.toJson(this);
    }

    /**
     * Represents one line item inside details, mapped field by field from the objects of that JSON
     * array in the same way as the outer class. Because it is a static nested class, it can be
     * created without an enclosing Purchase instance.
     */
    public static class DetailsEntity {
        @Expose
        @SerializedName("createdAt")
        private String createdAt;
        @Expose
        @SerializedName("productQuantity")
        private int productQuantity;
        /**
         * Stored as an int, unlike the String productUnit beside it; the code attaches no further
         * meaning to the number.
         */
        @Expose
        @SerializedName("productSpecification")
        private int productSpecification;
        @Expose
        @SerializedName("productId")
        private int productId;
        @Expose
        @SerializedName("thumb")
        private String thumb;
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("productUnit")
        private String productUnit;
        /**
         * This is an int, whereas the outer order keeps namiOrderId and orderNo as Strings, so
         * convert one side before comparing them.
         */
        @Expose
        @SerializedName("nightCatOrderId")
        private int nightCatOrderId;
        @Expose
        @SerializedName("productName")
        private String productName;
        /**
         * This is a double, while the outer totalPrice is a float. Summing productPrice times
         * productQuantity over the items gives a double, and comparing that sum with
         * getTotalPrice() directly can differ by float rounding: 0.1f widens to
         * 0.10000000149011612.
         */
        @Expose
        @SerializedName("productPrice")
        private double productPrice;
        @Expose
        @SerializedName("updatedAt")
        private String updatedAt;
        /**
         * Separate from id and productId; all three are ints and none is derived from another
         * here.
         */
        @Expose
        @SerializedName("itemId")
        private int itemId;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getProductQuantity() {
            return productQuantity;
        }

        public void setProductQuantity(int productQuantity) {
            this.productQuantity = productQuantity;
        }

        public int getProductSpecification() {
            return productSpecification;
        }

        public void setProductSpecification(int productSpecification) {
            this.productSpecification = productSpecification;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public void setProductUnit(String productUnit) {
            this.productUnit = productUnit;
        }

        public int getNightCatOrderId() {
            return nightCatOrderId;
        }

        public void setNightCatOrderId(int nightCatOrderId) {
            this.nightCatOrderId = nightCatOrderId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
