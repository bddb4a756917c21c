/*
 * Holds three nullable Integer values and an error string read from JSON keys of the same names.
 * The with* methods set a value and return the same object, so calls chain, for example new
 * QSPriceData().withJd(1).withZm(2).
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QSPriceData {
    /**
     * These are Integer rather than int, so a key missing from the JSON stays null instead of 0,
     * and callers must check for null before unboxing.
     */
    @Expose
    @SerializedName("jd")
    private Integer jd;
    @Expose
    @SerializedName("zm")
    private Integer zm;
    @Expose
    @SerializedName("cd")
    private Integer cd;
    @Expose
    @SerializedName("error")
    private String error;

    public Integer getJd() {
        return jd;
    }

    public void setJd(Integer jd) {
        this.jd = jd;
    }

    public QSPriceData withJd(Integer jd) {
        this.jd = jd;
        return this;
    }

    public Integer getZm() {
        return zm;
    }

    public void setZm(Integer zm) {
        this.zm = zm;
    }

    public QSPriceData withZm(Integer zm) {
        this.zm = zm;
        return this;
    }

    public Integer getCd() {
        return cd;
    }

    public void setCd(Integer cd) {
        this.cd = cd;
    }

    public QSPriceData withCd(Integer cd) {
        this.cd = cd;
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
