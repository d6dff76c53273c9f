/*
 * Retrofit builds each request from these annotations; the paths lack a leading slash, so they
 * resolve against the base URL's path. In @FormUrlEncoded methods, @Field values go out as form
 * data and a null value drops that field. @Body objects become JSON through the Gson converter,
 * which skips null fields, and @Path values are URL-encoded. Call<Void> discards the reply body,
 * while Call<Object> lets Gson build maps and lists in which every number is a Double, so a count
 * of 5 arrives as 5.0.
 */
package com.lorberio.datingapp.retrofit;

import com.google.gson.JsonObject;
import com.lorberio.datingapp.model.AllPromptAnswerModel;
import com.lorberio.datingapp.model.LocationData;
import com.lorberio.datingapp.model.MatchesData;
import com.lorberio.datingapp.model.Prompt;
import com.lorberio.datingapp.model.SendMsgModel;
import com.lorberio.datingapp.model.UpdateImage;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.model.WidwAge;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's REST API. header is "Bearer <token>" from Constant.getheader.
 */
public interface RetrofitInterface {

    // answers {"token": "<bearer token>"}
    @FormUrlEncoded
    @POST("api/auth")
    Call<Object> authenticateWithFacebook(@Field("provider") String provider, @Field("access_token") String accessToken);

    // answers {"token": "<bearer token>"}
    @FormUrlEncoded
    @POST("api/auth")
    Call<Object> authenticateWithFirebase(@Field("provider") String provider, @Field("uid") String uid, @Field("id_token") String idToken);

    /**
     * Only the fields set on userData reach the body, because its boxed fields stay null and Gson
     * leaves nulls out.
     */
    @POST("api/login")
    Call<UserData> login(@Header("Authorization") String header, @Body UserData userData);

    @GET("api/profile")
    Call<UserData> getProfile(@Header("Authorization") String header);

    /**
     * Overloads getProfile above; Java picks the overload by argument count, and this one fetches
     * another user by id.
     */
    @GET("api/users/{id}")
    Call<UserData> getProfile(@Header("Authorization") String header, @Path("id") String userId);

    // body: a JSON object of the profile fields to change
    @PUT("api/profile")
    Call<UserData> updateProfile(@Header("Authorization") String header, @Body RequestBody body);

    /**
     * Takes a partly filled UserData, so only the settings that were set are written.
     */
    @PUT("api/settings")
    Call<UserData> updateSettings(@Header("Authorization") String header, @Body UserData userData);

    /**
     * Same endpoint as the overload above, but WidwAge holds primitive ints, so min_age, max_age
     * and range are always sent, including 0 when a setter was never called.
     */
    @PUT("api/settings")
    Call<UserData> updateSettings(@Header("Authorization") String header, @Body WidwAge widwAge);

    /**
     * active goes out as a form string, not as a JSON number.
     */
    @FormUrlEncoded
    @PUT("api/profile/active")
    Call<UserData> inactivate(@Header("Authorization") String header, @Field("active") String active);

    @DELETE("api/profile")
    Call<UserData> deleteUser(@Header("Authorization") String header);

    // answers the user's photos as an array of {image_id, image_url, place}
    @PUT("api/profile/images")
    Call<Object> updateImage(@Header("Authorization") String header, @Body UpdateImage updateImage);

    // answers {"success": true}
    @PUT("api/location")
    Call<Object> updateLocation(@Header("Authorization") String header, @Body LocationData locationData);

    // answers {"success": true}
    @FormUrlEncoded
    @POST("api/invite/claim")
    Call<Object> inviteclaim(@Header("Authorization") String header, @Field("user_id") int userId);

    @GET("api/deck")
    Call<ArrayList<UserData>> getRandom(@Header("Authorization") String header);

    /**
     * The reply is Void, so only the status code shows success.
     */
    @POST("api/deck/recharge")
    Call<Void> rechargeUsers(@Header("Authorization") String header);

    @GET("api/explore/most-eligible")
    Call<ArrayList<UserData>> getMostEligible(@Header("Authorization") String header);

    /**
     * Appends ?see_all=<seeAll> to the same path that getMostEligible uses.
     */
    @GET("api/explore/most-eligible")
    Call<ArrayList<UserData>> getMostEligibleSeeAllProfile(@Header("Authorization") String header, @Query("see_all") int seeAll);

    @GET("api/explore/recently-online")
    Call<ArrayList<UserData>> getRecentlyonline(@Header("Authorization") String header);

    @GET("api/explore/nearby")
    Call<ArrayList<UserData>> getNearby(@Header("Authorization") String header);

    @GET("api/explore/viewed-you")
    Call<ArrayList<UserData>> getViewedYou(@Header("Authorization") String header);

    @POST("api/users/{id}/view")
    Call<Void> viewProfile(@Header("Authorization") String header, @Path("id") String userId);

    /**
     * Null arguments are left out of the form, so a plain like sends only to_id.
     */
    @FormUrlEncoded
    @POST("api/likes")
    Call<Void> setLike(@Header("Authorization") String header, @Field("to_id") String toId, @Field("type") String type,
                       @Field("image_id") String imageId, @Field("prompt_answer_id") String promptAnswerId, @Field("comment") String comment);

    @POST("api/users/{id}/dislike")
    Call<Void> setDisLike(@Header("Authorization") String header, @Path("id") String userId);

    @POST("api/users/{id}/block")
    Call<Void> blockUser(@Header("Authorization") String header, @Path("id") String userId);

    /**
     * reason goes as a form field, while the user id goes in the path.
     */
    @FormUrlEncoded
    @POST("api/users/{id}/report")
    Call<Void> reportUser(@Header("Authorization") String header, @Path("id") String userId, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("api/users/{id}/bestie")
    Call<Void> sendBestie(@Header("Authorization") String header, @Path("id") String userId, @Field("message") String message);

    // answers {"remaining_likes": n}
    @GET("api/quotes")
    Call<JsonObject> getRemainingQuotes(@Header("Authorization") String header);

    @GET("api/likes/received")
    Call<ArrayList<WhoLikeMe>> getWhoLikeMe(@Header("Authorization") String header);

    @GET("api/likes/you")
    Call<ArrayList<UserData>> getLikeYou(@Header("Authorization") String header);

    // answers {"unread_msg_count": n, "unread_notifications": true|false}
    @GET("api/unread")
    Call<JsonObject> getUnReadMsgNoteNewMatchCount(@Header("Authorization") String header);

    @GET("api/matches")
    Call<MatchesData> getMatches(@Header("Authorization") String header);

    /**
     * The id here is a match id, not a user id.
     */
    @POST("api/matches/{id}/seen")
    Call<Void> setSeenMatch(@Header("Authorization") String header, @Path("id") String matchId);

    // answers {"count": n}
    @GET("api/second-look/count")
    Call<JsonObject> getSecondLookCount(@Header("Authorization") String header);

    // answers {"success": true}
    @POST("api/messages")
    Call<Object> sendMessage(@Header("Authorization") String header, @Body SendMsgModel sendMsgModel);

    @GET("api/prompts")
    Call<ArrayList<Prompt>> getPrompts(@Header("Authorization") String header);

    @GET("api/prompts/answers")
    Call<ArrayList<AllPromptAnswerModel>> getPromptAnswers(@Header("Authorization") String header);

    /**
     * The reply body is discarded, so the new answer's id is known only after getPromptAnswers.
     */
    @FormUrlEncoded
    @POST("api/prompts/answers")
    Call<Void> addPrompt(@Header("Authorization") String header, @Field("prompt_id") String promptId, @Field("answer") String answer);

    /**
     * The path holds the answer's id, while prompt_id in the form names the question; the
     * parameters come in the order answerId, then promptId.
     */
    @FormUrlEncoded
    @PUT("api/prompts/answers/{id}")
    Call<Void> editPrompt(@Header("Authorization") String header, @Path("id") String answerId,
                          @Field("prompt_id") String promptId, @Field("answer") String answer);

    /**
     * Deletes by answer id, the same id that editPrompt puts in its path.
     */
    @DELETE("api/prompts/answers/{id}")
    Call<Void> deletePrompt(@Header("Authorization") String header, @Path("id") String answerId);

    @GET("api/besties")
    Call<ArrayList<UserData>> getBesties(@Header("Authorization") String header);

    // answers the match's messages, oldest first: [{"from_id": "<user_id>", "text": "..."}]
    @GET("api/matches/{id}/messages")
    Call<ArrayList<JsonObject>> getMessages(@Header("Authorization") String header, @Path("id") String matchId);

    // the users the caller passed on and has not acted on again
    @GET("api/second-look")
    Call<ArrayList<UserData>> getSecondLook(@Header("Authorization") String header);
}
