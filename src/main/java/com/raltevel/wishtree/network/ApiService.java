/*
 * Declares the server's HTTP endpoints as Retrofit methods, each returning an RxJava Observable of
 * the common Response envelope, whose data field carries the typed payload.
 * ApiClient.createService turns the interface into a proxy, JsonConverterFactory parses bodies,
 * and every request passes through RequestInterceptor, which adds the token and deviceId headers.
 * GET calls put their values in the query string, @FormUrlEncoded POSTs send @Field values as a
 * form, and uploads go as multipart parts.
 */
package com.raltevel.wishtree.network;

import com.raltevel.wishtree.bean.Address;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.PayData;
import com.raltevel.wishtree.bean.Report;
import com.raltevel.wishtree.bean.SearchResult;
import com.raltevel.wishtree.bean.StoneStaticstics;
import com.raltevel.wishtree.bean.SystemMessage;
import com.raltevel.wishtree.bean.User;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of BASE_URL and drops any
 * path BASE_URL carries.
 */
public interface ApiService {

    @GET("/api/friends/request")
    Observable<Response<User>> requestFriend(@Query("beUserId") String userId, @Query("reqNotes") String reqNotes);

    /**
     * reqId is a String here, while acceptGroupInvite takes its reqId as an int; both end up as
     * plain query text.
     */
    @GET("/api/friends/accept")
    Observable<Response<String>> acceptFriendRequest(@Query("reqId") String reqId, @Query("operation") int operation);

    @GET("/api/group/invite/accept")
    Observable<Response<String>> acceptGroupInvite(@Query("reqId") int reqId, @Query("operation") int operation);

    @GET("/api/group/req/info")
    Observable<Response<String>> getGroupReqInfo(@Query("reqId") String reqId);

    /**
     * Same endpoint as login below; this variant sends a code field instead of password, with the
     * same loginType and osType fields.
     */
    @FormUrlEncoded
    @POST("/api/login")
    Observable<Response<String>> loginWithCode(@Field("mobileNo") String phoneNumber, @Field("code") String code, @Field("loginType") int loginType, @Field("osType") int osType);

    @FormUrlEncoded
    @POST("/api/register")
    Observable<Response<String>> register(@Field("mobile") String phoneNumber, @Field("code") String registerCode);

    /**
     * Overloaded by getUserInfo(String), which calls /api/user/info/others; this one sends no
     * parameter, so the only identifying data is the token header.
     */
    @GET("/api/user/info")
    Observable<Response<User>> getUserInfo();

    @GET("/api/group/isDismiss")
    Observable<Response<String>> isGroupDismiss(@Query("groupId") String groupId);

    @GET("/api/group/user/quit")
    Observable<Response<String>> exitGroup(@Query("groupId") String groupId);

    @GET("/api/group/dismiss")
    Observable<Response<String>> disbandGroup(@Query("groupId") String groupId);

    @GET("/api/pay/check")
    Observable<Response<String>> checkPayOrder(@Query("orderNo") String orderNo);

    @GET("/api/shippingAddress")
    Observable<Response<List<Address>>> getAddressList();

    /**
     * updateAddress sends these same four fields plus the id of the address to change.
     */
    @FormUrlEncoded
    @POST("/api/shippingAddress/new")
    Observable<Response<String>> addShippingAddress(
            @Field("shippingReceiverName") String shippingReceiverName,
            @Field("shippingMobileNo") String phoneNumber,
            @Field("shippingAddress") String address,
            @Field("shippingAddressDetail") String addressDetail);

    @FormUrlEncoded
    @POST("/api/shippingAddress/update")
    Observable<Response<String>> updateAddress(
            @Field("id") String addressId,
            @Field("shippingReceiverName") String contactName,
            @Field("shippingMobileNo") String phoneNumber,
            @Field("shippingAddress") String address,
            @Field("shippingAddressDetail") String addressDetail);

    @GET("/api/shippingAddress/delete")
    Observable<Response<String>> deleteAddress(@Query("id") String addressId);

    /**
     * The caller builds the MultipartBody.Part with its own form name and filename; the reply data
     * is a String.
     */
    @Multipart
    @POST("/api/upload")
    Observable<Response<String>> uploadFile(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("/api/tree/plant/pay")
    Observable<Response<PayData>> doPay(@Field("treeType") String treeType, @Field("payType") int paymentType);

    @Multipart
    @POST("/api/upload/avatar")
    Observable<Response<String>> uploadAvatar(@Part MultipartBody.Part file);

    /**
     * setAddress, setSex, setNickname and setWhatsUp all POST to /api/user/info, each with exactly
     * one form field, so each call carries one profile attribute.
     */
    @FormUrlEncoded
    @POST("/api/user/info")
    Observable<Response<String>> setAddress(@Field("address") String address);

    @FormUrlEncoded
    @POST("/api/user/info")
    Observable<Response<String>> setSex(@Field("sex") int sex);

    @FormUrlEncoded
    @POST("/api/user/info")
    Observable<Response<String>> setNickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("/api/user/info")
    Observable<Response<String>> setWhatsUp(@Field("whatsUp") String whatsUp);

    /**
     * Paged by currentPage and pageSize; the searchTime value is also sent by getStoneStatistics.
     * Data comes back as a raw String, which the caller must parse.
     */
    @GET("/api/gem/records")
    Observable<Response<String>> getStoneRecords(@Query("searchTime") String searchTime,
                                              @Query("current") int currentPage,
                                              @Query("size") int pageSize);

    @GET("/api/gem/sum")
    Observable<Response<StoneStaticstics>> getStoneStatistics(@Query("searchTime") String searchTime);

    /**
     * All user ids travel as one String query value, as do the id lists of inviteToGroup and
     * groupKickOut.
     */
    @GET("/api/group/create")
    Observable<Response<Group>> createGroup(@Query("userIds") String userIds);

    @GET("/api/group/invite")
    Observable<Response<String>> inviteToGroup(@Query("groupId") String groupId, @Query("userIds") String friendIds);

    /**
     * updateGroupName and updateGroupAnnouncement share /api/group/config/update, each sending
     * groupId plus the one field to change.
     */
    @FormUrlEncoded
    @POST("/api/group/config/update")
    Observable<Response<String>> updateGroupName(@Field("groupId") String groupId, @Field("groupName") String groupName);

    @GET("/api/group/user/list")
    Observable<Response<List<User>>> getGroupUserList(@Query("groupId") String groupId);

    @GET("/api/group/user")
    Observable<Response<List<Group>>> getGroupList();

    @FormUrlEncoded
    @POST("/api/group/config/update")
    Observable<Response<String>> updateGroupAnnouncement(@Field("groupId") String groupId, @Field("groupAnnouncement") String announcement);

    @GET("/api/group/user/config")
    Observable<Response<Group>> getGroupInfo(@Query("groupId") String groupId);

    @GET("/api/friends/intimacy/list")
    Observable<Response<List<User>>> getIntimacyList();

    /**
     * With a Void payload, only the code and msg of the envelope carry information.
     */
    @GET("/api/friends/delete")
    Observable<Response<Void>> deleteFriend(@Query("friendUserId") String friendUserId);

    @GET("/api/friends/normal/list")
    Observable<Response<List<User>>> getFriendList();

    @GET("/api/friends/req/list")
    Observable<Response<List<User>>> getFriendRequestList();

    @GET("/api/sys/init")
    Observable<Response<String>> getAppConfig(@Query("channel") String channel, @Query("versionCode") int versionCode);

    @GET("/api/pwd2/check")
    Observable<Response<Boolean>> checkPwd2();

    @FormUrlEncoded
    @POST("/api/pwd2/modify")
    Observable<Response<String>> modifyPwd2(@Field("oldPwd2") String oldPwd2, @Field("newPwd2") String newPwd2);

    @FormUrlEncoded
    @POST("/api/pwd2/reset")
    Observable<Response<Void>> resetPwd2(@Field("code") String code);

    @FormUrlEncoded
    @POST("/api/pwd/modify")
    Observable<Response<String>> modifyPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * getRegisterCode, getLoginCode, getResetCode and getPwd2Code differ only in path; each sends
     * mobileNo and has no data.
     */
    @GET("/api/code/register")
    Observable<Response<Void>> getRegisterCode(@Query("mobileNo") String phoneNumber);

    @GET("/api/code/login")
    Observable<Response<Void>> getLoginCode(@Query("mobileNo") String phoneNumber);

    @GET("/api/code/reset")
    Observable<Response<Void>> getResetCode(@Query("mobileNo") String phoneNumber);

    @GET("/api/user/logoff")
    Observable<Response<Void>> logout();

    @FormUrlEncoded
    @POST("/api/pwd2/new")
    Observable<Response<String>> newPwd2(@Field("newPassword") String newPwd);

    @GET("/api/code/pwd2")
    Observable<Response<Void>> getPwd2Code(@Query("mobileNo") String mobileNo);

    /**
     * updateGroupTop, updateUserGroupName, updateGroupDisturb and updateGroupConfirm all post
     * groupId plus one field to /api/group/user/config/update, a different path from
     * updateGroupName.
     */
    @FormUrlEncoded
    @POST("/api/group/user/config/update")
    Observable<Response<String>> updateGroupTop(@Field("groupId") String groupId, @Field("configTop") String top);

    @GET("/api/world/chat")
    Observable<Response<String>> getWorldChatRoomInfo();

    @FormUrlEncoded
    @POST("/api/group/user/config/update")
    Observable<Response<String>> updateUserGroupName(@Field("groupId") String groupId, @Field("userGroupName") String userGroupName);

    @GET("/api/group/transfer")
    Observable<Response<String>> transferGroup(@Query("groupId") String groupId, @Query("transferUserId") String transferUserId);

    @GET("/api/friends/group/search")
    Observable<Response<SearchResult>> searchFriend(@Query("searchContent") String searchContent);

    @FormUrlEncoded
    @POST("/api/advise")
    Observable<Response<String>> feedback(@Field("content") String content);

    /**
     * Same path as kickOut below, with the parameters in the other order; Retrofit writes query
     * values in parameter order, but each keeps its name.
     */
    @GET("/api/group/kick/out")
    Observable<Response<String>> groupKickOut(@Query("membersId") String memberIds, @Query("groupId") String groupId);

    @FormUrlEncoded
    @POST("/api/group/user/config/update")
    Observable<Response<String>> updateGroupDisturb(@Field("groupId") String groupId, @Field("configDisturb") String disturb);

    @GET("/api/user/info/others")
    Observable<Response<User>> getUserInfo(@Query("theUserId") String userId);

    /**
     * No page size is sent, only the page number.
     */
    @GET("/api/system/msg/list")
    Observable<Response<List<SystemMessage>>> getNotificationList(@Query("current") int current);

    @GET("/api/black/list")
    Observable<Response<List<User>>> blackList();

    @FormUrlEncoded
    @POST("/api/black/list/remove")
    Observable<Response<String>> removeBlack(@Field("hitUserId") String hitUserId);

    @FormUrlEncoded
    @POST("/api/black/list/add")
    Observable<Response<String>> addBlack(@Field("hitUserId") String hitUserId);

    @FormUrlEncoded
    @POST("/api/pwd2/verify")
    Observable<Response<Boolean>> verifyPwd2(@Field("oldPwd2") String oldPwd2);

    /**
     * Not form-encoded: JsonConverterFactory's request converter writes the Report as a JSON body,
     * and the Accept header asks for JSON back.
     */
    @POST("/api/complains")
    @Headers("Accept: application/json")
    Observable<Response<String>> report(@Body Report report);

    @FormUrlEncoded
    @POST("/api/group/user/config/update")
    Observable<Response<String>> updateGroupConfirm(@Field("groupId") String groupId, @Field("configConfirm") String confirm);

    @GET("/api/group/kick/out")
    Observable<Response<String>> kickOut(@Query("groupId") String groupId, @Query("membersId") String memberIds);

    /**
     * Unlike the other password calls, the reply data is parsed as a User.
     */
    @FormUrlEncoded
    @POST("/api/pwd/new")
    Observable<Response<User>> setPassword(@Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("/api/login")
    Observable<Response<String>> login(@Field("mobileNo") String phoneNumber, @Field("password") String password, @Field("loginType") int loginType, @Field("osType") int osType);

    /**
     * Sends the field mobile, not mobileNo as login does.
     */
    @FormUrlEncoded
    @POST("/api/pwd/reset")
    Observable<Response<String>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);
}
