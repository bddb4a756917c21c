/*
 * Gson model of the agent ranking reply. resultList carries the ranked stores, and selfRankInfo
 * carries the viewer's store in the same shape. Keys missing from the reply leave ints at 0,
 * booleans false and objects null.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the agent sales ranking: the ranked stores and the viewer's own entry.
 */
public class AgentRankModel {

    /**
     * Gson leaves this false when the key is missing.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("error")
        private String error;
        /**
         * Gson gives null, not an empty list, when resultList is absent, so check it before
         * iterating.
         */
        @Expose
        @SerializedName("resultList")
        private List<RankInfo> resultList;
        /**
         * Reuses RankInfo, so the viewer's entry has exactly the fields of a ranked store, which
         * include no rank number.
         */
        @Expose
        @SerializedName("selfRankInfo")
        private RankInfo selfRankInfo;

        public String getError() {
            return error;
        }

        public List<RankInfo> getResultList() {
            return resultList;
        }

        public RankInfo getSelfRankInfo() {
            return selfRankInfo;
        }
    }

    public static class RankInfo {

        @Expose
        @SerializedName("storeId")
        private int storeId;
        @Expose
        @SerializedName("storeName")
        private String storeName;
        @Expose
        @SerializedName("headPath")
        private String headPath;
        @Expose
        @SerializedName("expLv")
        private int expLv;
        @Expose
        @SerializedName("expLvImg")
        private String expLvImg;
        /**
         * Kept as text, exactly as the reply gives it; nothing here parses it as a number.
         */
        @Expose
        @SerializedName("moneyLevel")
        private String moneyLevel;
        /**
         * The raw integer from the reply, 0 when the key is missing; this class gives its values
         * no meaning.
         */
        @Expose
        @SerializedName("agentRankTrend")
        private int agentRankTrend;
        /**
         * A single object, not a list, holding one item's id, name and logo URL; null when the
         * reply omits it.
         */
        @Expose
        @SerializedName("comments")
        private Comments comments;

        public int getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getHeadPath() {
            return headPath;
        }

        public int getExpLv() {
            return expLv;
        }

        public String getExpLvImg() {
            return expLvImg;
        }

        public String getMoneyLevel() {
            return moneyLevel;
        }

        public int getAgentRankTrend() {
            return agentRankTrend;
        }

        public Comments getComments() {
            return comments;
        }

        public static class Comments {

            @Expose
            @SerializedName("itemId")
            private int itemId;
            @Expose
            @SerializedName("itemName")
            private String itemName;
            @Expose
            @SerializedName("logoUrl")
            private String logoUrl;

            public int getItemId() {
                return itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }
        }
    }
}
