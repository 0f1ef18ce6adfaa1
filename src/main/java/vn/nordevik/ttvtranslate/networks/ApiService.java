/*
 * Retrofit interface declaring HTTP endpoints; Retrofit generates the implementation, and each
 * method returns a Call that runs only when executed or enqueued, once per Call. Paths begin with
 * a slash, so Retrofit resolves them against the host root of the base URL and drops any path in
 * it. Many POST methods send one form field whose value is a JSON string, the form RequestBodies
 * builds. Others send plain fields, queries, a multipart map or a JSON body. Responses are parsed
 * into the OPO and model classes by the converter configured on the Retrofit instance.
 */
package vn.nordevik.ttvtranslate.networks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import vn.nordevik.ttvtranslate.models.BaseModel;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.AllModel;
import vn.nordevik.ttvtranslate.models.api.Banner;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.BuyItemOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterContentOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;
import vn.nordevik.ttvtranslate.models.api.CommentOPO;
import vn.nordevik.ttvtranslate.models.api.CreateThreadOPO;
import vn.nordevik.ttvtranslate.models.api.FeedOPO;
import vn.nordevik.ttvtranslate.models.api.FileModel;
import vn.nordevik.ttvtranslate.models.api.FilterOPO;
import vn.nordevik.ttvtranslate.models.api.GetItemsOPO;
import vn.nordevik.ttvtranslate.models.api.HistoryShop;
import vn.nordevik.ttvtranslate.models.api.NotifiesOPO;
import vn.nordevik.ttvtranslate.models.api.StoriesOPO;
import vn.nordevik.ttvtranslate.models.api.ThreadsOPO;
import vn.nordevik.ttvtranslate.models.api.Title;
import vn.nordevik.ttvtranslate.models.api.TitleOPO;
import vn.nordevik.ttvtranslate.models.api.TokenOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.models.api.UserTTV;
import vn.nordevik.ttvtranslate.models.api.UserWrap;
import vn.nordevik.ttvtranslate.models.api.Wallet;

public interface ApiService {

    /**
     * Fetches a static JSON file path rather than a ttv_apiv2 route, and the reply is parsed into
     * VersionModel.
     */
    @GET("/ttv/android-translate.json")
    Call<VersionModel> getAppVersion();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_nomination_vote")
    Call<BaseOPO> voteNomination(@Field("story_id") int storyId);

    /**
     * Both paging values go in the query string, so getNotifications(0, 2) requests
     * ?offset=0&page=2.
     */
    @GET("/ttv/ttv_apiv2/public/get_notification")
    Call<NotifiesOPO> getNotifications(@Query("offset") int offset, @Query("page") int page);

    @GET("/ttv/ttv_apiv2/public/get_threads")
    Call<ThreadsOPO> getThreads(@Query("box_id") int boxId, @Query("offset") int offset, @Query("page") int page);

    @GET("/ttv/ttv_apiv2/public/get_list_story_converter")
    Call<StoriesOPO> getConverterStories(@Query("offset") int offset, @Query("page") int page, @Query("converter_id") String converterId);

    /**
     * The single field carries the whole request as JSON text, so its keys come from that string,
     * not from this signature.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_comment")
    Call<CommentOPO> getComments(@Field("get_comment") String requestBody);

    @GET("/ttv/ttv_apiv2/public/get_user_nomination")
    Call<Wrapper<User>> getNominationUsers(@Query("offset") String offset, @Query("page") int page, @Query("story_id") int storyId);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/create_thread")
    Call<CreateThreadOPO> createThread(@Field("subject") String subject, @Field("box_id") int boxId, @Field("content_forum") String content);

    @GET("/ttv/ttv_apiv2/public/get_feed")
    Call<FeedOPO> getFeed(@Query("offset") String offset, @Query("page") String page);

    @GET("/ttv/ttv_apiv2/public/get_list_story_type")
    Call<StoriesOPO> getStoriesByType(@Query("offset") String offset, @Query("page") String page, @Query("type") String type);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/register")
    Call<AllModel> registerUser(@Field("fbid") String fbid, @Field("full_name") String fullName, @Field("imei") String imei, @Field("token_adr_translate") String tokenAdr);

    /**
     * Posts to a root path outside ttv_apiv2; credentials and client info go as plain form fields,
     * and the reply is a UserTTV.
     */
    @FormUrlEncoded
    @POST("/check_login_ttv_web")
    Call<UserTTV> checkLogin(@Field("username") String username, @Field("password") String password, @Field("clientname") String clientName, @Field("clientversion") String clientVersion, @Field("platformname") String platformName, @Field("platformversion") String platformVersion);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_stories_follow")
    Call<BaseOPO> followStories(@Field("imei") String imei, @Field("list_story[]") ArrayList<String> list_story);

    /**
     * category[] repeats once per id, like list_story[] above; the remaining filters are ints sent
     * as form fields.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_story_filter")
    Call<FilterOPO> filterStories(@Field("category[]") ArrayList<Integer> category, @Field("rank") int rank, @Field("date") int date, @Field("finish") int finish, @Field("type") int type, @Field("count_chapter") int countChapter, @Field("offset") int offset, @Field("page") int page);

    /**
     * Each map entry becomes one multipart part named by its key; the raw ResponseBody is returned
     * unparsed and must be closed by the caller.
     */
    @Multipart
    @POST("/ttv/ttv_apiv2/public/update_avatar")
    Call<ResponseBody> uploadAvatar(@PartMap Map<String, RequestBody> params);

    /**
     * Not form-encoded: the converter serializes the UserTTVItem into the request body.
     */
    @POST("/ttv/ttv_apiv2/public/login_ttv_app")
    Call<UserWrap> loginApp(@Body UserTTV.UserTTVItem user);

    @GET("/ttv/ttv_apiv2/public/get_list_story_home")
    Call<Wrapper<Story>> getHomeStories();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/set_title")
    Call<TitleOPO> setTitle(@Field("user_title_id") int user_title_id);

    /**
     * Uses GET with three int queries, and all three are always sent because primitive ints cannot
     * be null.
     */
    @GET("/ttv/ttv_apiv2/public/read_delete_notification")
    Call<BaseOPO> readOrDeleteNotification(@Query("type") int type, @Query("all") int all, @Query("notification_id") int notification_id);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_comment")
    Call<CommentOPO> postComment(@Field("post_comment") String body);

    @GET("/ttv/ttv_apiv2/public/get_rank_user")
    Call<Wrapper<User>> getRankUsers(@Query("offset") String offset, @Query("page") int page, @Query("type") int type);

    /**
     * Sends token as an HTTP header named token, alongside the JSON form field.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_content_chapter")
    Call<ChapterContentOPO> getChapterContent(@Header("token") String token, @Field("get_content_chapter") String body);

    @FormUrlEncoded
    @POST("/register_ttv_web_api_vbb")
    Call<BaseModel> registerWeb(@Field("username") String username, @Field("password") String password, @Field("email") String email);

    /**
     * Returns a bare JSON array parsed straight into List<Banner>, not wrapped in an OPO.
     */
    @GET("/ttv/banner.json")
    Call<List<Banner>> getBanners();

    @GET("/ttv/ttv_apiv2/public/check_cost_story")
    Call<BaseModel> checkStoryCost(@Query("id_story") int storyId);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_list_story")
    Call<StoriesOPO> getStories(@Field("get_list_story") String body);

    @GET("/ttv/ttv_apiv2/public/get_title")
    Call<Wrapper<Title>> getTitles();

    /**
     * Another root path outside ttv_apiv2, queried by user id and parsed into Wallet.
     */
    @GET("/web/mobile/api/money/history")
    Call<Wallet> getWalletHistory(@Query("user_id") int userId);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_token")
    Call<TokenOPO> getToken(@Field("get_token") String body);

    @GET("/ttv/ttv_apiv2/public/get_items")
    Call<GetItemsOPO> getShopItems();

    @GET("/ttv/ttv_apiv2/public/get_suggest_story")
    Call<StoriesOPO> getSuggestedStories(@Query("id_story") int storyId);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_like_unlike")
    Call<BaseOPO> postLikeUnlike(@Field("post_like_unlike") String body);

    @GET("/ttv/ttv_apiv2/public/get_user_shop_histories")
    Call<Wrapper<HistoryShop>> getShopHistories();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_list_story_author")
    Call<AllModel> getAuthorStories(@Field("id_story") String storyId);

    /**
     * Uses the same Banner element type as getBanners, read from a different JSON file.
     */
    @GET("/ttv/news.json")
    Call<List<Banner>> getNews();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_list_chapter")
    Call<ChapterOPO> getChapterList(@Field("get_list_chapter") String body);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_fail")
    Call<BaseOPO> postFail(@Field("post_fail") String body);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_stories_follow")
    Call<StoriesOPO> getFollowedStories(@Field("get_stories_follow") String body);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/list_download")
    Call<Wrapper<FileModel>> getDownloadList(@Field("list_download") String body);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/buy_item")
    Call<BuyItemOPO> buyItem(@Field("buy_item") String body);
}
