/*
 * Carries three subsidy figures, read from JSON by Gson and passed between Android components as a
 * Parcelable. The no-argument constructor marks each figure unset with -1, and isPrepared reports
 * true only once all three differ from -1. writeToParcel and the Parcel constructor move the
 * values in one fixed order.
 */
package me.zhai.nami.merchant.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreSubsidyDetail implements Parcelable {
    @Expose
    @SerializedName("gitAmount")
    private double gitAmount;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("passAmount")
    private double passAmount;

    public static final Creator<StoreSubsidyDetail> CREATOR = new Creator<StoreSubsidyDetail>() {
        @Override
        public StoreSubsidyDetail createFromParcel(Parcel in) {
            return new StoreSubsidyDetail(in);
        }

        @Override
        public StoreSubsidyDetail[] newArray(int size) {
            return new StoreSubsidyDetail[size];
        }
    };

    /**
     * Gson uses this constructor, so keys absent from the JSON keep -1 and isPrepared stays false.
     * A genuine value of -1 also reads as unset.
     */
    public StoreSubsidyDetail() {
        gitAmount = -1;
        count = -1;
        passAmount = -1;
    }

    /**
     * Reads a double, an int, then a double, in the order writeToParcel wrote them; reordering
     * either side scrambles the values.
     */
    protected StoreSubsidyDetail(Parcel in) {
        gitAmount = in.readDouble();
        count = in.readInt();
        passAmount = in.readDouble();
    }

    public double getGitAmount() {
        return gitAmount;
    }

    public void setGitAmount(double gitAmount) {
        this.gitAmount = gitAmount;
    }

    public int getCount() {
        return count;
    }

    /**
     * Truncates toward zero: 3.9 stores 3, and -0.5 stores 0.
     */
    public void setCount(double count) {
        this.count = (int) count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPassAmount() {
        return passAmount;
    }

    public void setPassAmount(double passAmount) {
        this.passAmount = passAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(gitAmount);
        dest.writeInt(count);
        dest.writeDouble(passAmount);
    }

    public boolean isPrepared() {
        return gitAmount != -1 && count != -1 && passAmount != -1;
    }
}
