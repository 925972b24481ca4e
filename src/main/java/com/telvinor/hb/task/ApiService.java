/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method stands for one request
 * and returns an unexecuted Call that the caller runs with execute or enqueue. Method paths are
 * relative, so they resolve against the base URL of the Retrofit instance, while the String
 * constants hold full addresses for use outside these methods. Every method from getUserDetail on
 * takes the token as its Authorization header, and the converter registered on that Retrofit
 * instance turns each response body into the declared type. GET methods put their arguments in the
 * query string, @FormUrlEncoded POST methods put them in a form body, and the film order upload is
 * sent as multipart.
 */
package com.telvinor.hb.task;

import com.telvinor.hb.model.ArriveModel;
import com.telvinor.hb.model.CinemaDetailModel;
import com.telvinor.hb.model.CinemaModel;
import com.telvinor.hb.model.CinemaSeatModel;
import com.telvinor.hb.model.CinemaSiteModel;
import com.telvinor.hb.model.CityIdLocation;
import com.telvinor.hb.model.CityModel;
import com.telvinor.hb.model.ElmLinkModel;
import com.telvinor.hb.model.ElmOrderModel;
import com.telvinor.hb.model.FilmListModel;
import com.telvinor.hb.model.FilmOrder;
import com.telvinor.hb.model.FollowerModel;
import com.telvinor.hb.model.HBJDModel;
import com.telvinor.hb.model.HBPDDModel;
import com.telvinor.hb.model.HBTBModel;
import com.telvinor.hb.model.HomeConfigModel;
import com.telvinor.hb.model.JDLinkModel;
import com.telvinor.hb.model.MTYXMdoel;
import com.telvinor.hb.model.MovieDetail;
import com.telvinor.hb.model.MovieOrderModel;
import com.telvinor.hb.model.MtLinkModel;
import com.telvinor.hb.model.PDDLinkModel;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.model.TBLinkModel;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.model.WXPayResult;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds an implementation of this interface at runtime. Fields declared in an interface
 * are implicitly public static final, so the URL strings below are constants shared by every
 * caller.
 */
public interface ApiService {

    /**
     * This and the next constant are complete page addresses rather than Retrofit paths, so they
     * are never joined to host.
     */
    String serviceUrl = "http://api.example/index/index/policy.html";
    String privacyUrl = "http://api.example/index/index/agreement.html";

    /**
     * Retrofit requires a base URL to end in a slash. The method paths below have no leading
     * slash, so with this base they are appended directly after it.
     */
    String host = "https://api.example/";
    String host1 = "https://movie-api.example/";
    /**
     * Built by plain concatenation when the interface is initialised. host ends in a slash and the
     * suffix starts without one, giving host followed by api/index/checkapp with no doubled slash.
     */
    String checkUpdate = host + "api/index/checkapp";

    @FormUrlEncoded
    @POST("api/login/smsLogin")
    Call<String> smsLogin(
            @Field("phone") String phone,
            @Field("device_tokens") String device_tokens,
            @Field("code") String code

    );

    /**
     * No phone or code is sent here. The token argument travels as a form field named token, not
     * as an Authorization header. The order of the method annotations makes no difference.
     */
    @POST("api/login/mobileLogin")
    @FormUrlEncoded
    Call<String> mobileLogin(
            @Field("device_tokens") String device_tokens,
            @Field("token") String token

    );

    /**
     * wxinfo is posted as a single form field, so any structured data must already be serialised
     * into one string by the caller.
     */
    @POST("api/login/login")
    @FormUrlEncoded
    Call<String> login(
            @Field("wxinfo") String wxinfo
    );

    /**
     * Only the phone number is posted, and the reply body is returned as an unparsed String.
     */
    @FormUrlEncoded
    @POST("api/login/sendCaptcha")
    Call<String> sendCaptcha(@Field("phone") String phone);

    /**
     * Posts the same phone and device_tokens fields as smsLogin but without a code.
     */
    @FormUrlEncoded
    @POST("api/login/initApp")
    Call<String> initApp(@Field("phone") String phone, @Field("device_tokens") String device_tokens);

    /**
     * The token string is sent verbatim as the Authorization header, so any scheme prefix the
     * server expects must already be part of it.
     */
    @GET("api/user/getUserDetail")
    Call<UserModel> getUserDetail(@Header("Authorization") String token);

    /**
     * alipay_id and alipay_name are posted as form fields. Result has no import, so it resolves to
     * a type in this package.
     */
    @FormUrlEncoded
    @POST("api/user/updateAlipay")
    Call<Result> updateAlipay(@Header("Authorization") String token, @Field("alipay_id") String id, @Field("alipay_name") String name);

    /**
     * Same parameters and element type as getFollowers below; only the path differs. page is an
     * int, so it is always sent, including 0.
     */
    @GET("api/user/getFollowers2")
    Call<List<FollowerModel>> getFollowers2(@Header("Authorization") String token, @Query("page") int page);

    @GET("api/user/getFollowers")
    Call<List<FollowerModel>> getFollowers(@Header("Authorization") String token, @Query("page") int page);
    /**
     * amount is a String, so its text form, such as the number of decimal places, is chosen by the
     * caller and posted unchanged.
     */
    @FormUrlEncoded
    @POST("api/user/establishWithDraw")
    Call<Result> establishWithDraw(@Header("Authorization") String token, @Field("amount") String amount);

    /**
     * The three search calls share ProductModel as their response type. The keyword is URL-encoded
     * into the query string by Retrofit.
     */
    @GET("api/search/tbSearch")
    Call<ProductModel> tbSearch(@Header("Authorization") String token, @Query("keyword") String keyword);

    @GET("api/search/jdSearch")
    Call<ProductModel> jdSearch(@Header("Authorization") String token, @Query("keyword") String keyword);

    @GET("api/search/pddSearch")
    Call<ProductModel> pddSearch(@Header("Authorization") String token, @Query("keyword") String keyword);

    /**
     * The detail and link calls that follow all send the item id under the itemid query key, but
     * each platform parses into its own response model.
     */
    @GET("api/taoke/TBProductDetail")
    Call<HBTBModel> TBProductDetail(@Header("Authorization") String token, @Query("itemid") String itemid);

    @GET("api/jd/getJDLink")
    Call<JDLinkModel> getJDLink(@Header("Authorization") String token, @Query("itemid") String itemid);

    @GET("api/taoke/JDProducDetail")
    Call<HBJDModel> JDProducDetail(@Header("Authorization") String token, @Query("itemid") String itemid);

    @GET("api/pdd/getPddLink")
    Call<PDDLinkModel> getPddLink(@Header("Authorization") String token, @Query("itemid") String itemid);

    @GET("api/taoke/getTBLink")
    Call<TBLinkModel> getTBLink(@Header("Authorization") String token, @Query("itemid") String itemid);

    @GET("api/taoke/PddProductDetail")
    Call<HBPDDModel> PddProductDetail(@Header("Authorization") String token, @Query("itemid") String itemid);

    @GET("api/mp/index")
    Call<HomeConfigModel> getConfigIndex(@Header("Authorization") String token);

    /**
     * Overloaded on parameter type. PddProductList(token, "12") sends cid=12, while
     * PddProductList(token, 12) sends price=12 to the same path. A null String leaves the query
     * out entirely.
     */
    @GET("api/taoke/PddProductList")
    Call<ProductModel> PddProductList(@Header("Authorization") String token, @Query("cid") String cid);

    @GET("api/taoke/PddProductList")
    Call<ProductModel> PddProductList(@Header("Authorization") String token, @Query("price") int price);

    /**
     * These overloads pair the same way: an int argument selects price, and a String argument
     * selects goodsType.
     */
    @GET("api/taoke/JDProductList")
    Call<ProductModel> JDProductList(@Header("Authorization") String token, @Query("price") int price);

    @GET("api/taoke/JDProductList")
    Call<ProductModel> JDProductList(@Header("Authorization") String token, @Query("goodsType") String goodsType);

    @GET("api/taoke/TBProductList")
    Call<ProductModel> TbProductList(@Header("Authorization") String token, @Query("price") int price);

    /**
     * The argument named cid is sent under the goodsType query key.
     */
    @GET("api/taoke/TBProductList")
    Call<ProductModel> TbProductList(@Header("Authorization") String token, @Query("goodsType") String cid);

    @GET("api/mp/mtIndexShops?v=3.1")
    Call<ArriveModel> mtIndexShops(@Header("Authorization") String token);

    /***
     * 获取优选商品
     * @param token
     */
    @GET("api/shop/getYouxuanProducts")
    Call<MTYXMdoel> getYouxuanProducts(@Header("Authorization") String token, @Query("latitude") String lat, @Query("longitude") String lon);

    /***
     * 获取美团外卖店铺列表
     * @param token
     */
    @GET("api/shop/nearbyShops")
    Call<ArriveModel> nearbyShops(@Header("Authorization") String token, @Query("keyword") String keyword,
                                  @Query("page") int page, @Query("catid") String catid, @Query("latitude") String lat,
                                  @Query("longitude") String lon, @Query("cityid") String city_id);

    /**
     * Uses the same ArriveModel type as mtIndexShops and nearbyShops, so list and detail responses
     * share one parsing model.
     */
    @GET("api/shop/nearbyShopsDetail")
    Call<ArriveModel> nearbyShopsDetail(@Header("Authorization") String token, @Query("shopid") String shopid);

    /**
     * Latitude and longitude are Strings, so their precision and format are sent exactly as the
     * caller wrote them.
     */
    @GET("api/shop/getCityIdByLocation")
    Call<CityIdLocation> getCityIdByLocation(@Header("Authorization") String token, @Query("latitude") String lat,
                                             @Query("longitude") String lon);

    @GET("api/mtlink/getMeituanLink")
    Call<MtLinkModel> getMeituanLink(@Header("Authorization") String token);

    /**
     * type is an int, so it is always present in the query.
     */
    @GET("api/elmlink/getElmeLinkV2")
    Call<ElmLinkModel> getElmeLinkV2(@Header("Authorization") String token, @Query("type") int type);

    /**
     * This and the next four order calls share ElmOrderModel as their element type and differ only
     * in path. status is always sent as an int query parameter.
     */
    @GET("api/wmorder/getEleMeOrders")
    Call<List<ElmOrderModel>> getEleMeOrders(@Header("Authorization") String token, @Query("status") int status);
    @GET("api/wmorder/getJDOrders")
    Call<List<ElmOrderModel>> getJDOrders(@Header("Authorization") String token, @Query("status") int status);
    @GET("api/wmorder/getMeituanPubcpsOrders")
    Call<List<ElmOrderModel>> getMeituanPubcpsOrders(@Header("Authorization") String token, @Query("status") int status);
    @GET("api/wmorder/getMeituanOrders")
    Call<List<ElmOrderModel>> getMeituanOrders(@Header("Authorization") String token, @Query("status") int status);
    @GET("api/wmorder/getPDDOrders")
    Call<List<ElmOrderModel>> getPDDOrders(@Header("Authorization") String token, @Query("status") int status);


    //影视模块
    //获取城市列表
    @FormUrlEncoded
    @POST("api/citys/list")
    Call<CityModel> getCityList(@Header("Authorization") String token, @Field("agent_id") String agent_id);

    //首页获取影院列表
    @FormUrlEncoded
    @POST("api/cinema/list")
    Call<CinemaModel> getCinemaList(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                    @Field("type") int type,
                                    @Field("page") int page,
                                    @Field("city_id") String city_id,
                                    @Field("longitude") String longitude,
                                    @Field("latitude") String latitude);

    //首页获取影院列表带搜索
    @FormUrlEncoded
    @POST("api/cinema/list")
    Call<CinemaModel> getSearchCinemaList(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                          @Field("type") int type,
                                          @Field("page_size") int page_size,
                                          @Field("city_id") String city_id,
                                          @Field("keyword") String keyword);

    //首页获取电影列表
    @FormUrlEncoded
    @POST("api/film/list")
    Call<FilmListModel> getMovieList(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                     @Field("type") int type,
                                     @Field("page_size") int page_size);

    //首页获取电影列表带搜索
    @FormUrlEncoded
    @POST("api/film/list")
    Call<FilmListModel> getSearchMovieList(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                           @Field("type") int type,
                                           @Field("keyword") String keyword);

    //按时间获取电影列表
    @GET("api/film/filmList")
    Call<FilmListModel> filmList(@Header("Authorization") String token, @Query("agent_id") String agent_id,
                                 @Query("page_size") int page_size,
                                 @Query("type") int type);

    //按时间获取影院列表
    @FormUrlEncoded
    @POST("api/film/cinema/list")
    Call<CinemaModel> getCinemaListByDate(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                          @Field("type") int type,
                                          @Field("page_size") int page_size,
                                          @Field("date") String date,
                                          @Field("film_id") String film_id,
                                          @Field("city_id") String city_id,
                                          @Field("longitude") String longitude,
                                          @Field("latitude") String latitude);

    //获取指定影院详细播放信息   film/sitelist
    @FormUrlEncoded
    @POST("api/film/sitelist")
    Call<CinemaSiteModel> getSitelist(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                      @Field("cinemaid") String cinemaid,
                                      @Field("date") String date,
                                      @Field("film_id") String film_id);

    //获取影院详细信息
    @FormUrlEncoded
    @POST("api/cinema/filmlist")
    Call<CinemaDetailModel> getCinemaDetail(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                            @Field("cinemaid") String cinemaid);

    //获取影片放映日期
    @FormUrlEncoded
    @POST("api/film/cinema/dates")
    Call<MovieDetail> getCinemaDates(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                     @Field("type") int type,
                                     @Field("film_id") String film_id,
                                     @Field("city_id") String city_id);

    /**
     * The showId key is camel case, unlike the snake_case keys elsewhere, so it must be kept
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("api/cinema/seat")
    Call<CinemaSeatModel> getSitesDetail(@Header("Authorization") String token, @Field("agent_id") String agent_id,
                                         @Field("showId") String showId);
    @Multipart
    @POST("api/filmOrder/submitFilmOrder")
    Call<FilmOrder> submitFilmOrder(@Header("Authorization") String token,
                                    @Part List<MultipartBody.Part> parts);

    /**
     * orderid is posted as one form field, and the converter parses the body into WXPayResult.
     */
    @FormUrlEncoded
    @POST("api/pay/prefilmWxpay")
    Call<WXPayResult> prefilmWxpay(@Header("Authorization") String token, @Field("orderid") String orderid);

    /**
     * status, size and page are ints, so all three always appear in the query string.
     */
    @GET("api/filmOrder/filmsOrderList")
    Call<List<MovieOrderModel>> filmsOrderList(@Header("Authorization") String token,
                                               @Query("status") int status,
                                               @Query("size") int size,
                                               @Query("page") int page);


    /**
     * The body comes back as a raw String rather than a model, so any decoding of its content is
     * left to the caller.
     */
    @GET("api/qrcode/getBase64")
    Call<String> getBase64(@Header("Authorization") String token);
}
