/*
 * Maps the top-rank JSON response with Gson: a success flag, plus a Data block that holds a city
 * name, an error string and two TopItem lists, one global and one for the city. Every field has
 * @Expose and an explicit @SerializedName, so it is matched by the quoted JSON key and not by the
 * Java field name, and a Gson set to require @Expose still fills it. RankRemoteDataSource reads
 * isSuccess first, then either both lists with the city name or only the error. Gson fills the
 * fields by reflection, so the setters are needed only when an instance is built by hand.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopRankModel {

    /**
     * If the key is missing, this keeps Java's default of false, which callers read as a server
     * error.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * If the key is missing, this stays null, and both the success and error paths in
     * RankRemoteDataSource dereference it.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * On success the lists and cityName are read. On failure only error is read.
     */
    public static class Data {

        @Expose
        @SerializedName("cityName")
        private String cityName;
        @Expose
        @SerializedName("error")
        private String error;
        /**
         * Stays null if the key is missing. Gson leaves missing reference fields unset rather than
         * using an empty list.
         */
        @Expose
        @SerializedName("cityTopList")
        private List<TopItem> cityTopList;
        @Expose
        @SerializedName("globalTopList")
        private List<TopItem> globalTopList;

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setCityTopList(List<TopItem> cityTopList) {
            this.cityTopList = cityTopList;
        }

        public void setGlobalTopList(List<TopItem> globalTopList) {
            this.globalTopList = globalTopList;
        }

        public String getCityName() {
            return cityName;
        }

        public String getError() {
            return error;
        }

        public List<TopItem> getCityTopList() {
            return cityTopList;
        }

        public List<TopItem> getGlobalTopList() {
            return globalTopList;
        }

    }

    /**
     * One ranked entry. The numeric fields are Integer, not int, so a missing or null JSON value
     * stays null instead of becoming 0, and unboxing it would throw.
     */
    public static class TopItem {

        @Expose
        @SerializedName("championName")
        private String championName;
        /**
         * The level number is paired with expLvImg, and each can be present without the other.
         */
        @Expose
        @SerializedName("expLv")
        private Integer expLv;
        @Expose
        @SerializedName("expLvImg")
        private String expLvImg;
        @Expose
        @SerializedName("headPath")
        private String headPath;
        /**
         * merchantId and storeId are separate keys, so one entry carries both identifiers.
         */
        @Expose
        @SerializedName("merchantId")
        private Integer merchantId;
        @Expose
        @SerializedName("storeId")
        private Integer storeId;
        @Expose
        @SerializedName("storeName")
        private String storeName;

        public void setChampionName(String championName) {
            this.championName = championName;
        }

        public void setExpLv(Integer expLv) {
            this.expLv = expLv;
        }

        public void setExpLvImg(String expLvImg) {
            this.expLvImg = expLvImg;
        }

        public void setHeadPath(String headPath) {
            this.headPath = headPath;
        }

        public void setMerchantId(Integer merchantId) {
            this.merchantId = merchantId;
        }

        public void setStoreId(Integer storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getChampionName() {
            return championName;
        }

        public Integer getExpLv() {
            return expLv;
        }

        public String getExpLvImg() {
            return expLvImg;
        }

        public String getHeadPath() {
            return headPath;
        }

        public Integer getMerchantId() {
            return merchantId;
        }

        public Integer getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
