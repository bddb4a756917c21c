/*
 * Declares asynchronous feedback calls: listing feedback, reading one entry and its dialog,
 * posting new feedback and replies, and uploading an attachment.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.AttachWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.FeedBackDialogWrap;
import me.zhai.nami.merchant.datamodel.FeedBackInfoWrap;
import me.zhai.nami.merchant.datamodel.FeedWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface FeedAPI {

    @GET("/feedbacks")
    void listFeed(@QueryMap Map<String, Object> map, Callback<FeedWrap> callback);

    /**
     * The map is written as a JSON object, and the reply only carries the common wrapper.
     */
    @POST("/feedbacks")
    void sendFeedback(@Body Map<String, Object> map, Callback<CommonWrap> callback);

    /**
     * This reads the dialog for a feedback id, which is a separate resource from /feedbacks/{id}
     * read by getFeedInfo.
     */
    @GET("/feedbackdialogs/{id}")
    void getFeedDialogs(@Path("id") int id, Callback<FeedBackDialogWrap> callback);

    @POST("/feedbackdialogs")
    void sendFeedMessage(@Body Map<String, Object> map, Callback<CommonWrap> callback);

    /**
     * The request is sent as multipart form data, with the file in the part named attach.
     */
    @Multipart
    @POST("/attach")
    void updateAttach(@Part("attach") TypedFile image, Callback<AttachWrap> callback);

    @GET("/feedbacks/{id}")
    void getFeedInfo(@Path("id") int id, Callback<FeedBackInfoWrap> callback);
}
