/*
 * Describes the backend's HTTP API as one Retrofit service interface. It covers loan platform
 * listings and comments, credit certificates and diagnosis goods, the user profile, bank cards,
 * orders and payment, and photo upload. Each method maps to exactly one endpoint. There is no
 * shared state, and nothing in the interface enforces an order of calls. Paths beginning with "/"
 * resolve against the host root of the Retrofit base URL, so any path part of that base URL is
 * dropped. zmxyAuthenticate and postLoan instead take a complete address through @Url.
 */
package com.rensator.android.app.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.rensator.android.app.http.model.request.BankCardParam;
import com.rensator.android.app.http.model.request.BankCardParams;
import com.rensator.android.app.http.model.request.CommentParams;
import com.rensator.android.app.http.model.request.CommitLoanParams;
import com.rensator.android.app.http.model.request.FieldvalueParams;
import com.rensator.android.app.http.model.request.GoodReliabilityParam;
import com.rensator.android.app.http.model.request.GoodsParam;
import com.rensator.android.app.http.model.request.LoanDictionaryParam;
import com.rensator.android.app.http.model.request.LoanPlatformParam;
import com.rensator.android.app.http.model.request.LoginParam;
import com.rensator.android.app.http.model.request.PageRequestParams;
import com.rensator.android.app.http.model.request.ShowOrderParams;
import com.rensator.android.app.http.model.request.VersionParam;
import com.rensator.android.app.http.model.request.ZmxyParam;
import com.rensator.android.app.http.model.response.ActivationPlatformRes;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.http.model.response.AllComments2Res;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.BorrowingRecordsRes;
import com.rensator.android.app.http.model.response.CommentRes;
import com.rensator.android.app.http.model.response.CreditDetailRes;
import com.rensator.android.app.http.model.response.CreditDiagnosisRes;
import com.rensator.android.app.http.model.response.DiagnosisDescribeRes;
import com.rensator.android.app.http.model.response.DiagnosisProcessRes;
import com.rensator.android.app.http.model.response.DiagnosisPromotionRes;
import com.rensator.android.app.http.model.response.DiagnosisReportRes;
import com.rensator.android.app.http.model.response.GivenGoodsRes;
import com.rensator.android.app.http.model.response.GoodsItemRes;
import com.rensator.android.app.http.model.response.HeadImgRes;
import com.rensator.android.app.http.model.response.HomeLoanPlatform;
import com.rensator.android.app.http.model.response.LianlianRes;
import com.rensator.android.app.http.model.response.LoanDictionaryRes;
import com.rensator.android.app.http.model.response.LoanPlatformsRes;
import com.rensator.android.app.http.model.response.LoanRecommendationRes;
import com.rensator.android.app.http.model.response.LoanfieldParams;
import com.rensator.android.app.http.model.response.PicRes;
import com.rensator.android.app.http.model.response.PlattitleParams;
import com.rensator.android.app.http.model.response.PostLoanRes;
import com.rensator.android.app.http.model.response.ProcessRes;
import com.rensator.android.app.http.model.response.ProfileInfoOptionRes;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.http.model.response.ProfileRes;
import com.rensator.android.app.http.model.response.PurchaseRecordsRes;
import com.rensator.android.app.http.model.response.QuotaParams;
import com.rensator.android.app.http.model.response.ScoreCardRes;
import com.rensator.android.app.http.model.response.ServiceRes;
import com.rensator.android.app.http.model.response.ShowOrderRes;
import com.rensator.android.app.http.model.response.VersionRes;
import com.rensator.android.app.http.model.response.ZmxySignRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface OkhttpTask {

    //首页贷款平台
    @POST("/rest/config/allow/dictionary")
    Call<HashMap<String, ArrayList<LoanDictionaryRes>>> getLoanDictionary(@Body ArrayList<LoanDictionaryParam> params);

    //首页搜索贷款平台
    @POST("/rest/thirdpartychannel/allow/list")
    Call<ArrayList<LoanPlatformsRes>> getLoanPlatformList(@Body LoanPlatformParam param);

    //首页贷款平台
    @GET("/rest/thirdpartychannel/allow/amountrange")
    Call<ArrayList<HomeLoanPlatform>> getLoanPlatform();

    //激活平台
    @GET("/rest/activedchannel/match")
    Call<ArrayList<ActivationPlatformRes>> getActivationPlatform();

    //点赞
    @POST("/rest/thirdpartychannel/clicklike/{commentId}")
    Call<BaseResponse> clickLike(@Path("commentId") String commentId);

    //取消点赞
    @DELETE("/rest/thirdpartychannel/clicklike/{commentId}")
    Call<BaseResponse> deleteLike(@Path("commentId") String commentId);

    //授权升级
    @POST("/rest/diagnosis/{goodsKey}")
    Call<BaseResponse> commitDiagnosis(@Path("goodsKey") String goodsKey);

    //返回贷款平台首页广告
    @GET("/rest/product/allow")
    Call<List<LoanRecommendationRes>> getLoanRecommendation();

    //平台首页搜索
    @POST("/rest/showorder/allow")
    Call<ArrayList<ShowOrderRes>> getShowOrder(@Body ShowOrderParams params);

    //安全中心头像
    @GET("/rest/profile/userinit")
    Call<HeadImgRes> getHeadImage();


    //是否更新版本
    @POST(" /rest/config/allow/appversion")
    Call<VersionRes> postVersion(@Body VersionParam param);

    /**
     * Sends the client name and an integer version as two path segments rather than as a body,
     * unlike postVersion, which posts a VersionParam to the same base path. The int is rendered
     * with its decimal string form, so version 12 becomes the segment "12".
     */
    @GET(" /rest/config/allow/appversion/{client}/{version}")
    Call<VersionRes> checkVersion(@Path("client") String client, @Path("version") int version);

    /**
     * Puts the phone string straight into the last path segment. Characters such as "+" or spaces
     * are percent-encoded by Retrofit because the path is encoded by default. The reply is a
     * generic BaseResponse with no typed payload.
     */
    @GET("/rest/test/allow/login/{phone}")
    Call<BaseResponse> getLogin(@Path("phone") String phone);

    /**
     * Combines a client path segment with a LoginParam JSON body in one POST. For example,
     * login("android", p) posts p's serialized fields to /rest/root/allow/android. The result is
     * parsed only as a BaseResponse.
     */
    @POST("/rest/root/allow/{client}")
    Call<BaseResponse> login(@Path("client") String client, @Body LoginParam param);

    //获取验证码
    @GET("/rest/captcha/allow/sms/{phoneNo}")
    Call<BaseResponse> getSms(@Path("phoneNo") String phoneNo);

    /**
     * Returns the same List<AllCertRes> shape as getAllCert and getAllCerts, so callers can share
     * parsing and display code. Only the path differs: this one sits under the "allow/init"
     * segments.
     */
    @GET("/rest/cert/allow/init")
    Call<List<AllCertRes>> getAllCertNoLogin();

    /**
     * Same response type as the method above, but requested from /rest/cert without the "allow"
     * segment that many other paths in this interface carry.
     */
    @GET("/rest/cert")
    Call<List<AllCertRes>> getAllCert();

    //全部评论
    @GET("/rest/comment/allow/channel")
    Call<List<AllComments2Res>> getAllCommentsByKey(@Query("channelKey") String channelKey,@Query("limit") int limit, @Query("offset") int offset);

    //评论
    @POST("/rest/comment/channel")
    Call<CommentRes> postComment(@Body CommentParams params);

    //获取信用报告
    @GET("/rest/creditReport/{curretPage}/{pageSize}")
    Call<List<DiagnosisReportRes>> getDiagnosisReport(@Path("curretPage") int curretPage,@Path("pageSize") int pageSize);

    //返回所有信用报告
    @GET("/rest/cert/allow/group/all/android")
    Call<List<AllCertRes>> getAllCerts();

    //返回信用评分卡
    @GET("/rest/scorecard/allow/goal/{client}")
    Call<ScoreCardRes> getScoreCard(@Path("client") String client);


    //获取信用评分卡商品
    @GET("/rest/goods/allow/analysis/item")
    Call<List<CreditDiagnosisRes.GoodsInfosBean>> getCreditDiagnosis();

    //获取信用评分卡问题
    @GET("/rest/config/allow/help/question")
    Call<List<CreditDiagnosisRes.QuestionsBean>> getCreditDiagnosisQuestion();

    //正在参与
    @GET("/rest/goods/diagnosis/{goodsKey}")
    Call<DiagnosisDescribeRes> getDiagnosisInfo(@Path("goodsKey") String goodsKey);

    //获取巅峰榜所有商品
    @GET("/rest/goods/allow/analysis/goodsItem")
    Call<List<GoodsItemRes>> getDiagnosisGoodsItem(@Query("isFreeRefuze") boolean isFreeRefuze);

    //获取信用评估商品具体信息
    @GET("/rest/goods/{goodsKey}")
    Call<CreditDetailRes> getGoodsDetail(@Path("goodsKey") String goodsKey);

    //统计好信金额
    @GET("/rest/bankcard/default")
    Call<BankCardRes> getGoodReliability();

    //好信信用认证全部证件认证
    @GET("/rest/cert/diagnosis/{goodsKey}/{client}")
    Call<List<AllCertRes.CertsBean>> getDiagnosis(@Path("goodsKey") String goodsKey ,@Path("client") String client);

    //上传好信全部信息
    @POST("/rest/bankcard/certhaoxin")
    Call<BaseResponse> postGoodReliability(@Body GoodReliabilityParam param);

    //个人信息
    @POST("/rest/profile")
    Call<BaseResponse> postProfile(@Body ProfileRes profileRes);

    /**
     * Reads the same ProfileRes type that postProfile sends to this path. A fetched object can
     * therefore be edited and posted back to /rest/profile unchanged in shape.
     */
    @GET("/rest/profile")
    Call<ProfileRes> getProfile();

    //个人区域信息
    @POST("/rest/profile/userInfo")
    Call<BaseResponse> postProfileInfo(@Body ProfileInfoRes profileRes);

    /**
     * Mirrors postProfileInfo. GET and POST share /rest/profile/userInfo and both use
     * ProfileInfoRes, so the read and write forms of this data stay the same class.
     */
    @GET("/rest/profile/userInfo")
    Call<ProfileInfoRes> getProfileInfo();

    /**
     * Fetches a single ProfileInfoOptionRes from a config path under "allow". It takes no
     * parameters, so every call hits the same URL.
     */
    @GET("/rest/config/allow/option")
    Call<ProfileInfoOptionRes> getProfileInfoOption();

    //新增银行卡
    @POST("rest/bankcard")
    Call<GivenGoodsRes> addBankCard(@Body BankCardParam bankCardParam);

    /**
     * Overloaded with the getBankCard below. Java selects this one when no argument is given, and
     * it returns the whole list instead of a single card.
     */
    @GET("/rest/bankcard")
    Call<List<BankCardRes>> getBankCard();

    /**
     * Selected by passing a certKey, which becomes the last path segment. For example,
     * getBankCard("k1") requests /rest/bankcard/k1 and parses one BankCardRes, while the
     * no-argument overload parses a list.
     */
    @GET("/rest/bankcard/{certKey}")
    Call<BankCardRes> getBankCard(@Path("certKey")String  certKey);

    //认证银行卡
    @POST("/rest/bankcard/certbankcard/{certKey}")
    Call<BaseResponse> certBankCard(@Path("certKey")String certKey, @Body BankCardParams params);

    //获取审核流程
    @GET("/rest/loanguide/process")
    Call<ProcessRes> getProcess();


    //创建订单
    @POST("/rest/order/create/{goodsKey}")
    Call<GivenGoodsRes> createOrder(@Path("goodsKey") String goodsKey);


    /**
     * Unlike createOrder, which carries its goods key in the path with no body, this order call
     * sends a GoodsParam JSON body to a fixed path. Both parse the reply as GivenGoodsRes, the
     * same type addBankCard returns.
     */
    @POST("/rest/order/givenGoods")
    Call<GivenGoodsRes> givenGoods(@Body GoodsParam goodsParam);

    //信用档案所有信息
    @POST("/rest/timeline/cert")
    Call<List<Map<String, Object>>> getTimeline(@Body PageRequestParams param);

    //获得购买记录
    @GET("/rest/order/{curretPage}/{pageSize}")
    Call<List<PurchaseRecordsRes>> getPurchaseRecords(@Path("curretPage") int curretPage ,@Path("pageSize") int pageSize);

    //获取借款记录里面的HTML
    @GET("/rest/loanhistory")
    Call<BorrowingRecordsRes> getBorrowingRecords(@Query("page") int page , @Query("limit") int limit);

    //获取额度
    @GET("/rest/thirdpartychannel/quota/{channelKey}")
    Call<QuotaParams> getQuota(@Path("channelKey") String channelKey);

    //提交借款表单
    @POST("/rest/thirdpartychannel/quota/{channelKey}")
    Call<BaseResponse> postCommitLoan(@Path("channelKey") String channelKey, @Body CommitLoanParams params);

    //获取标题
    @GET("/rest/thirdpartychannel/allow/plattitle/{channelKey}")
    Call<PlattitleParams> getPlattitle(@Path("channelKey") String channelKey);

    //获得待添加字段
    @GET("/rest/thirdpartychannel/loanfield/{channelKey}")
    Call<Map<String,List<LoanfieldParams>>> getLoanfield(@Path("channelKey") String channelKey);


    //获取从认证中跳转APP标签关联ID
    @GET
    Call<ZmxySignRes> zmxyAuthenticate(@Url String url);

    //调用上传接口
    @POST("/zmxy/sdkCallback")
    Call<BaseResponse> postZmxy(@Body ZmxyParam param);

    //POST上传认证信息中图片
    @Multipart
    @POST("/rest/photo/{type}")
    Call<BaseResponse> uploadAuthPicUrl(@PartMap Map<String, RequestBody> params, @Path("type") String type,@Part("delta") String data);

    //GET 认证信息GET全部
    @GET("/rest/photo")
    Call<PicRes> getPic();

    //GET 是否是超级会员
    @GET("/rest/diagnosis/promotion")
    Call<DiagnosisPromotionRes> getDiagnosisPromotion();

    //获取好借钱一键申请的数据
    @POST
    Call<PostLoanRes> postLoan(@Url String url, @Body DiagnosisPromotionRes.PostBodyBean postBodyBean);

    //一键申请
    @POST("/rest/thirdpartychannel/apply/{channelKey}")
    Call<BaseResponse> postOneKeyApplication(@Path("channelKey") String channelKey);

    //信用问题检测
    @GET("/rest/freediagnosis/process")
    Call<DiagnosisProcessRes> getDiagnosisProcess();

    //GET 生活服务
    @GET("/rest/config/allow/service")
    Call<List<ServiceRes>> getService();

    //添加额度试探成功后的数据
    @POST("/rest/thirdpartychannel/fieldvalue")
    Call<BaseResponse> postFieldvalue(@Body FieldvalueParams fieldvalue);

    /**
     * Both identifiers become path segments in order, orderNo first and cardKey second. For
     * example, getlianlian("A1", "B2") requests /rest/pay/lianlian/A1/B2. Swapping the arguments
     * would silently target a different URL, since both are plain Strings.
     */
    @GET("/rest/pay/lianlian/{orderNo}/{cardKey}")
    Call<LianlianRes> getlianlian(@Path("orderNo") String orderNo, @Path("cardKey") String cardKey);

}
