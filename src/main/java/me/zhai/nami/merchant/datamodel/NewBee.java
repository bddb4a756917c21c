/*
 * Carries one flat JSON object of account, payout, store and delivery settings, with each private
 * field bound to its key by @SerializedName and exposed to Gson through @Expose. Every field has a
 * plain getter and setter that only copy the value, so the object does no validation and callers
 * must check required fields themselves.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewBee {



    /**
     * Both passwords are kept as separate plain strings; nothing in this class compares them, so
     * any match check happens outside this object.
     */
    @Expose
    @SerializedName("onePassword")
    private String onePassword;
    @Expose
    @SerializedName("twoPassword")
    private String twoPassword;
    /**
     * Stored as a boolean, so its getter takes the JavaBean form isGender() rather than
     * getGender().
     */
    @Expose
    @SerializedName("gender")
    private boolean gender;
    @Expose
    @SerializedName("idNum")
    private String idNum;
    @Expose
    @SerializedName("studentID")
    private String studentID;
    @Expose
    @SerializedName("alipayAccount")
    private String alipayAccount;
    @Expose
    @SerializedName("receiveName")
    private String receiveName;
    @Expose
    @SerializedName("storeName")
    private String storeName;
    /**
     * Left at 0 when the key is absent, so 0 cannot be told apart from a missing building id.
     */
    @Expose
    @SerializedName("bindBuildingId")
    private int bindBuildingId;
    /**
     * Opening and closing times stay as raw strings; no format or ordering check is done here.
     */
    @Expose
    @SerializedName("beginOnStoreTime")
    private String beginOnStoreTime;
    @Expose
    @SerializedName("endOnStoreTime")
    private String endOnStoreTime;
    /**
     * deliverySpend is an int and deliveryInitiation a float, so 9.5 fits the second field, while
     * Gson rejects a fractional value for the first with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("deliverySpend")
    private int deliverySpend;
    @Expose
    @SerializedName("deliveryInitiation")
    private float deliveryInitiation;

    public String getOnePassword() {
        return onePassword;
    }

    public void setOnePassword(String onePassword) {
        this.onePassword = onePassword;
    }

    public String getTwoPassword() {
        return twoPassword;
    }

    public void setTwoPassword(String twoPassword) {
        this.twoPassword = twoPassword;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getBindBuildingId() {
        return bindBuildingId;
    }

    public void setBindBuildingId(int bindBuildingId) {
        this.bindBuildingId = bindBuildingId;
    }

    public String getBeginOnStoreTime() {
        return beginOnStoreTime;
    }

    public void setBeginOnStoreTime(String beginOnStoreTime) {
        this.beginOnStoreTime = beginOnStoreTime;
    }

    public String getEndOnStoreTime() {
        return endOnStoreTime;
    }

    public void setEndOnStoreTime(String endOnStoreTime) {
        this.endOnStoreTime = endOnStoreTime;
    }

    public int getDeliverySpend() {
        return deliverySpend;
    }

    public void setDeliverySpend(int deliverySpend) {
        this.deliverySpend = deliverySpend;
    }

    public float getDeliveryInitiation() {
        return deliveryInitiation;
    }

    public void setDeliveryInitiation(float deliveryInitiation) {
        this.deliveryInitiation = deliveryInitiation;
    }
}
