/*
 * Carries one Alipay account string under the JSON key alipayAccount.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlipayAccount {

    @Expose
    @SerializedName("alipayAccount")
    private String alipayAccount;

    /**
     * The only constructor takes the account, so there is no empty instance to fill in later.
     */
    public AlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
}
