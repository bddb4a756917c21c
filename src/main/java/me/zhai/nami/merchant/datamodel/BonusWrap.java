/*
 * Gson unpacks the red-packet reply into DataEntity, which holds either the Bonus list or an error
 * string. Each Bonus carries an id and a name, plus two double amounts, amount and useAmount. It
 * also has a startDate and endDate validity window and a used flag. Reading a list goes through
 * getData().getBonus(), and either call can return null when the key is absent.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Response of GET /bonus: the red packets the owner holds, under data.bonus.
 */
public class BonusWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("bonus")
        private List<Bonus> bonus;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply has no "bonus" key, for example when only an error is sent.
         */
        public List<Bonus> getBonus() {
            return bonus;
        }

        public String getError() {
            return error;
        }

        public static class Bonus {

            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("bonusName")
            private String bonusName;
            /**
             * Both amounts are double, so a JSON value such as 5 or 5.5 is read without rounding
             * to an integer.
             */
            @Expose
            @SerializedName("amount")
            private double amount;
            @Expose
            @SerializedName("useAmount")
            private double useAmount;
            /**
             * Gson turns the date values into java.util.Date using the date handling of the Gson
             * instance doing the parsing. A value it cannot parse fails the whole reply with a
             * JsonSyntaxException.
             */
            @Expose
            @SerializedName("startDate")
            private Date startDate;
            @Expose
            @SerializedName("endDate")
            private Date endDate;
            /**
             * This is false when the "used" key is absent.
             */
            @Expose
            @SerializedName("used")
            private boolean used;

            public int getId() {
                return id;
            }

            public String getBonusName() {
                return bonusName;
            }

            public double getAmount() {
                return amount;
            }

            public double getUseAmount() {
                return useAmount;
            }

            public Date getStartDate() {
                return startDate;
            }

            public Date getEndDate() {
                return endDate;
            }

            public boolean isUsed() {
                return used;
            }
        }
    }
}
