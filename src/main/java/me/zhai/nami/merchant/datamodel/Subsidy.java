/*
 * Request body for one subsidy, serialized through Gson. The constructor fixes subsidyType and
 * sets objType to 2, and setters fill the other fields. Only name and details have getters, so an
 * instance is built to be sent rather than inspected.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subsidy {
    /***
     * 类型通过构造函数传入，其余使用set方法传入
     */
    public Subsidy(int type) {
        subsidyType = type;
        // objType has no setter or getter, so 2 is its only value for instances made here. If Gson
        // deserializes a Subsidy, it cannot call this constructor because there is no no-argument
        // form, and objType stays 0.
        objType = 2;
    }
    //补贴类型 是 有效日期补贴 及 返利
    @Expose
    @SerializedName("subsidyType")
    private int subsidyType;

    @Expose
    @SerializedName("objType")
    private int objType;

    //补贴类型 为 有效日期补贴时，有名字
    @Expose
    @SerializedName("name")
    private String name;

    //补贴描述
    @Expose
    @SerializedName("bonusDesc")
    private String bonusDesc;

    //补贴为 有效日期补贴时 补几天
    @Expose
    @SerializedName("effectiveDays")
    private int effectiveDays;

    //补贴 当 红包补贴时 ，有此 赠送金额
    @Expose
    @SerializedName("gitAmount")
    private double gitAmount;

    //补贴为满减时有此字段
    @Expose
    @SerializedName("passAmount")
    private double passAmount;

    //补贴为满减有此 ，满减具体细节
    @Expose
    @SerializedName("details")
    private List<StoreSubsidyDetail> details;

    //补贴为满减有此字段，订单最低余额
    @Expose
    @SerializedName("sumAmount")
    private double sumAmount;

    //补贴为 红包时此字段有值，用于凑单
    @Expose
    @SerializedName("useCondition")
    private int useCondition;

    //补贴为返利时此字段有值，分为利润的几分
    @Expose
    @SerializedName("splitNumber")
    private int splitNumber;

    public void setBonusDesc(String bonusDesc) {
        this.bonusDesc = bonusDesc;
    }

    public List<StoreSubsidyDetail> getDetails() {
        return details;
    }

    /**
     * Stores the list reference as given, so later changes to that list show up when the object is
     * serialized.
     */
    public void setDetails(List<StoreSubsidyDetail> details) {
        this.details = details;
    }

    public void setEffectiveDays(int effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public void setGitAmount(double gitAmount) {
        this.gitAmount = gitAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassAmount(double passAmount) {
        this.passAmount = passAmount;
    }

    public void setSplitNumber(int splitNumber) {
        this.splitNumber = splitNumber;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setUseCondition(int useCondition) {
        this.useCondition = useCondition;
    }
}
