/*
 * Gson model of the experience ranking reply. resultList holds the ranked stores as
 * NormalRankItem, and selfNormalRankInfo holds the viewer's store with extra rank fields. Keys
 * missing from the reply leave ints at 0, booleans false and objects null.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the experience ranking: the ranked stores and the viewer's own entry.
 */
public class NormalRankModel {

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
         * Null, not empty, when the reply omits the key, so check it before iterating.
         */
        @Expose
        @SerializedName("resultList")
        private List<NormalRankItem> resultList;
        /**
         * The viewer's entry has its own type because it adds generalRank, generalRankTrend and
         * expDiffWithPre to the fields NormalRankItem has.
         */
        @Expose
        @SerializedName("selfNormalRankInfo")
        private SelfNormalRankInfo selfNormalRankInfo;

        public String getError() {
            return error;
        }

        public List<NormalRankItem> getResultList() {
            return resultList;
        }

        public SelfNormalRankInfo getSelfNormalRankInfo() {
            return selfNormalRankInfo;
        }

        /**
         * One ranked store; it carries no rank field of its own.
         */
        public static class NormalRankItem {

            @Expose
            @SerializedName("storeId")
            private int storeId;
            /**
             * Keyed merchantName, unlike storeName in AgentRankModel.RankInfo, so code reading
             * both rankings needs separate getters.
             */
            @Expose
            @SerializedName("merchantName")
            private String merchantName;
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
             * Experience points as a plain int; expLv and expLvImg carry the level and its image
             * separately.
             */
            @Expose
            @SerializedName("expValue")
            private int expValue;

            public int getStoreId() {
                return storeId;
            }

            public String getMerchantName() {
                return merchantName;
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

            public int getExpValue() {
                return expValue;
            }
        }

        public static class SelfNormalRankInfo {

            @Expose
            @SerializedName("storeId")
            private int storeId;
            @Expose
            @SerializedName("merchantName")
            private String merchantName;
            @Expose
            @SerializedName("headPath")
            private String headPath;
            @Expose
            @SerializedName("expLv")
            private int expLv;
            @Expose
            @SerializedName("expLvImg")
            private String expLvImg;
            @Expose
            @SerializedName("expValue")
            private int expValue;
            /**
             * 0 when the reply omits it, which Gson makes indistinguishable from an actual rank of
             * 0.
             */
            @Expose
            @SerializedName("generalRank")
            private int generalRank;
            /**
             * A raw integer trend; this class gives its values no meaning.
             */
            @Expose
            @SerializedName("generalRankTrend")
            private int generalRankTrend;
            /**
             * Kept as the reply gives it; nothing in this class derives it from expValue or from
             * the list.
             */
            @Expose
            @SerializedName("expDiffWithPre")
            private int expDiffWithPre;

            public int getStoreId() {
                return storeId;
            }

            public String getMerchantName() {
                return merchantName;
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

            public int getExpValue() {
                return expValue;
            }

            public int getGeneralRank() {
                return generalRank;
            }

            public int getGeneralRankTrend() {
                return generalRankTrend;
            }

            public int getExpDiffWithPre() {
                return expDiffWithPre;
            }
        }
    }
}
