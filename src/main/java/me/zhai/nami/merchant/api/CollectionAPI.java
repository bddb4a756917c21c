/*
 * Declares calls on /package collections in three styles. Callback methods run asynchronously,
 * methods that return a type block the calling thread, and the Observable method gives its result
 * only when subscribed. Two methods read the same /package/{id} resource, one blocking and one as
 * an Observable.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CollectionImageWrap;
import me.zhai.nami.merchant.datamodel.CollectionItemWrap;
import me.zhai.nami.merchant.datamodel.CollectionWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface CollectionAPI {

    @GET("/package")
    void getCollectionList(Callback<CollectionWrap> callback);

    /**
     * This overload of getCollectionList takes an id and returns a single collection synchronously
     * instead of through a Callback.
     */
    @GET("/package/{id}")
    CollectionItemWrap getCollectionList(@Path("id") int id);

    @GET("/package/{id}")
    Observable<CollectionItemWrap> getCollectionListOb(@Path("id") int id);

    @DELETE("/package/{id}")
    void delCollection(@Path("id") int id, Callback<CommonWrap> callback);

    /**
     * The call sends no body and declares Object as its return type, so Gson builds generic maps
     * and lists instead of a specific model.
     */
    @PATCH("/package/confirmPackage")
    Object confirm();

    @POST("/package")
    void sendCollectionInfo(@Body Map<String, Object> map, Callback<CommonWrap> callback);

    // 收集夹修改信息
    @PATCH("/package/{id}")
    void changeInfo(@Path("id") int id, @Body Map<String, Object> map, Callback<CommonWrap> callback);

    // 获得图标
    @GET("/package/getImage")
    void getCollectionIcons(Callback<CollectionImageWrap> callback);

}
