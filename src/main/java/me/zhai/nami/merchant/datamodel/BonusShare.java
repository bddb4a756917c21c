/*
 * Holds one bonus share payload from JSON: a code and an error string, two bonus groups named
 * franky and nightCat with their ids, titles, details and amounts, plus an image path, a share URL
 * and a store id. It implements Serializable, so instances can be written with Java serialization.
 * Every field is a String, int or double, and these serialize without extra work.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field makes copies serialized earlier fail to read back.
 */
public class BonusShare implements Serializable
{

    /**
     * code and error are independent string keys, and either may be null when absent.
     */
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("frankyBonusDetail")
    private String frankyBonusDetail;
    @Expose
    @SerializedName("frankyBonusId")
    private int frankyBonusId;
    /**
     * Only the franky group has a size field; nightCat has no counterpart.
     */
    @Expose
    @SerializedName("frankyBonusSize")
    private int frankyBonusSize;
    /**
     * Amounts are doubles, so fractional values in the JSON keep their fraction.
     */
    @Expose
    @SerializedName("frankyBonusSumAmount")
    private double frankyBonusSumAmount;
    @Expose
    @SerializedName("frankyBonusTitle")
    private String frankyBonusTitle;
    /**
     * imagePath and shareUrl are kept as raw strings; nothing here builds or validates them.
     */
    @Expose
    @SerializedName("imagePath")
    private String imagePath;
    @Expose
    @SerializedName("nightCatBonusDetail")
    private String nightCatBonusDetail;
    @Expose
    @SerializedName("nightCatBonusId")
    private int nightCatBonusId;
    @Expose
    @SerializedName("nightCatBonusSumAmount")
    private double nightCatBonusSumAmount;
    @Expose
    @SerializedName("nightCatBonusTitle")
    private String nightCatBonusTitle;
    @Expose
    @SerializedName("shareUrl")
    private String shareUrl;
    /**
     * An int, so a missing storeId reads as 0.
     */
    @Expose
    @SerializedName("storeId")
    private int storeId;

    /**
     * The accessors below only read and write fields; Gson sets the fields directly and does not
     * call them.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getFrankyBonusId() {
        return frankyBonusId;
    }

    public void setFrankyBonusId(int frankyBonusId) {
        this.frankyBonusId = frankyBonusId;
    }

    public double getFrankyBonusSumAmount() {
        return frankyBonusSumAmount;
    }

    public void setFrankyBonusSumAmount(double frankyBonusSumAmount) {
        this.frankyBonusSumAmount = frankyBonusSumAmount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getFrankyBonusTitle() {
        return frankyBonusTitle;
    }

    public void setFrankyBonusTitle(String frankyBonusTitle) {
        this.frankyBonusTitle = frankyBonusTitle;
    }

    public String getFrankyBonusDetail() {
        return frankyBonusDetail;
    }

    public void setFrankyBonusDetail(String frankyBonusDetail) {
        this.frankyBonusDetail = frankyBonusDetail;
    }

    /**
     * Returns 0 when the JSON has no frankyBonusSize.
     */
    public int getFrankyBonusSize() {
        return frankyBonusSize;
    }

    public void setFrankyBonusSize(int frankyBonusSize) {
        this.frankyBonusSize = frankyBonusSize;
    }

    public String getNightCatBonusDetail() {
        return nightCatBonusDetail;
    }

    public void setNightCatBonusDetail(String nightCatBonusDetail) {
        this.nightCatBonusDetail = nightCatBonusDetail;
    }

    public int getNightCatBonusId() {
        return nightCatBonusId;
    }

    public void setNightCatBonusId(int nightCatBonusId) {
        this.nightCatBonusId = nightCatBonusId;
    }

    /**
     * Returned as parsed, with no rounding.
     */
    public double getNightCatBonusSumAmount() {
        return nightCatBonusSumAmount;
    }

    public void setNightCatBonusSumAmount(double nightCatBonusSumAmount) {
        this.nightCatBonusSumAmount = nightCatBonusSumAmount;
    }

    public String getNightCatBonusTitle() {
        return nightCatBonusTitle;
    }

    public void setNightCatBonusTitle(String nightCatBonusTitle) {
        this.nightCatBonusTitle = nightCatBonusTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
