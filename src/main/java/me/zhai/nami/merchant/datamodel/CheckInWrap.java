/*
 * The top-up reply is parsed into a StatementEntity or an error string. The StatementEntity holds
 * an amount, a statement number and a subject. All three are kept as strings, so whatever text the
 * server sends is passed on unchanged.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of POST /balance/recharge: the top-up statement handed to the Alipay payment.
 */
public class CheckInWrap {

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
        @SerializedName("statement")
        private StatementEntity statement;
        @Expose
        @SerializedName("error")
        private String error;

        /**
         * This is null when the reply carries only an error, so check it before reading the
         * statement fields.
         */
        public StatementEntity getStatement() {
            return statement;
        }

        public String getError() {
            return error;
        }

        public static class StatementEntity {

            /**
             * The field is a String rather than a number, so Gson keeps the JSON text itself. A
             * value sent as 10.00 stays "10.00" instead of becoming 10.0.
             */
            @Expose
            @SerializedName("amount")
            private String amount;
            @Expose
            @SerializedName("statementNo")
            private String statementNo;
            @Expose
            @SerializedName("subject")
            private String subject;

            public String getAmount() {
                return amount;
            }

            public String getStatementNo() {
                return statementNo;
            }

            public String getSubject() {
                return subject;
            }
        }
    }
}
