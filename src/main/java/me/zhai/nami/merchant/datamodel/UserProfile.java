/*
 * Gson maps the profile JSON onto these fields by their @SerializedName keys, with the store level
 * nested in StoreIntegralEntity. Keys missing from the reply leave fields at Java defaults: null
 * for the strings and the nested level, 0 for numbers, false for the flag.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The merchant's profile: account, payee, wallet, points and store level.
 */
public class UserProfile {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("schoolName")
    private String schoolName;
    @Expose
    @SerializedName("alipayAccount")
    private String alipayAccount;
    @Expose
    @SerializedName("receiverName")
    private String receiverName;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    /**
     * Held as text rather than a number, so the value reaches callers as the server wrote it, with
     * no rounding or formatting applied here.
     */
    @Expose
    @SerializedName("balance")
    private String balance;
    /**
     * A double, unlike balance; a reply without "points" reads as 0.0 and cannot be told apart
     * from a real zero.
     */
    @Expose
    @SerializedName("points")
    private double points;
    @Expose
    @SerializedName("bonusCount")
    private int bonusCount;
    /**
     * False both when no withdraw password is set and when the key is absent from the reply.
     */
    @Expose
    @SerializedName("setWithdrawPassword")
    private boolean setWithdrawPassword;
    /**
     * Null when the reply carries no "storeIntegral" object, so callers reaching lv, lvName or
     * imgUrl must check it first.
     */
    @Expose
    @SerializedName("storeIntegral")
    private StoreIntegralEntity storeIntegral;
    /**
     * An error message carried inside the profile itself, separate from the wrapper's success
     * flag.
     */
    @Expose
    @SerializedName("error")
    private String error;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getBalance() {
        return balance;
    }

    public double getPoints() {
        return points;
    }

    public int getBonusCount() {
        return bonusCount;
    }

    public boolean isSetWithdrawPassword() {
        return setWithdrawPassword;
    }

    public StoreIntegralEntity getStoreIntegral() {
        return storeIntegral;
    }

    public String getError() {
        return error;
    }

    /**
     * The store level: its number, its display name and the address of its image, all read from
     * the nested "storeIntegral" object.
     */
    public static class StoreIntegralEntity {

        @Expose
        @SerializedName("lv")
        private int lv;
        @Expose
        @SerializedName("lvName")
        private String lvName;
        @Expose
        @SerializedName("imgUrl")
        private String imgUrl;

        public int getLv() {
            return lv;
        }

        public String getLvName() {
            return lvName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
