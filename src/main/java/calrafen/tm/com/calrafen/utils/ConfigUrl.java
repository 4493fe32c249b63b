/*
 * Holds the server and third-party endpoint addresses as static string constants. Most app
 * endpoints are HOST plus a page name, so changing HOST moves them all; a few hang off URL
 * instead, and the WeChat ones are absolute. The constants are joined when the class initialises,
 * so a change to HOST or URL takes effect only through a rebuild, not at run time.
 */
package calrafen.tm.com.calrafen.utils;

public class ConfigUrl {

    /**
     * Base for almost every API endpoint below; it already ends in a slash, so page names are
     * appended directly.
     */
    public static final String HOST = "https://app.backend.example/palm/";
    /**
     * Root of the same server without the palm segment; used for uploaded files and uploadImg.
     */
    public static final String URL = "https://app.backend.example/";

    /**
     * Not final, so code can reassign it at run time; its initial value is derived from URL once.
     */
    public static String URL_YS = URL + "mnt/upload/app/";

    /**
     * Absolute base for banner images on a separate admin host, unaffected by HOST or URL.
     */
    public static final String BANNER_IMAGE_URL = "https://admin.backend.example/mnt/upload/file/";

    /**认证*/
    public static final String loginWX = HOST + "loginWX.html";
    /**
     * Each of these is HOST plus its page name, e.g. getPersonInfo becomes HOST followed by
     * "getPersonInfo.html".
     */
    public static final String getPersonInfo = HOST + "getPersonInfo.html";
    public static final String loginSms = HOST + "loginSms.html";
    public static final String setPersonInfo = HOST + "setPersonInfo.html";
    public static final String realNameAuto = HOST + "realNameAuto.html";
    public static final String getWithdrawalList = HOST + "getWithdrawalList.html";
    public static final String login = HOST + "login.html";
    /**
     * Built on URL rather than HOST, and the leading slash is kept as written, so the path is URL
     * plus "/picture/uploadImg.html".
     */
    public static final String uploadImg = URL + "/picture/uploadImg.html";

    /**微信*/
    public static String access_token = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Both WeChat OAuth addresses are absolute public endpoints and not final, unlike the app
     * endpoints.
     */
    public static String wxUserInfo = "https://api.weixin.qq.com/sns/userinfo";
    /**主页数据*/
    // 投诉举报
    public static final String complainReport = HOST + "complainReport.html";
    // 弹出公告
    public static final String popNotice = HOST + "popNotice.html";

// 发布技术
    public static final String publishTechnical = HOST+"publishTechnical.html";
    // 技术认证
    public static final String setTechCertifi = HOST+"setTechCertifi.html";
    // 技术认证信息查看
    public static final String getTechCertifiInfo = HOST+"getTechCertifiInfo.html";
    // 技术留言查看
    public static final String getTechnicalMessage = HOST+"getTechnicalMessage.html";
    // 技术留言设置
    public static final String setTechnicalMessage = HOST+"setTechnicalMessage.html";
    // 技术管理
    public static final String techManage = HOST+"techManage.html";
    // 发布需求
    public static final String publishDemand = HOST+"publishDemand.html";
    // 需求管理
    public static final String demandManage = HOST+"demandManage.html";
    // 需求查看
    public static final String getDemandInfo = HOST+"getDemandInfo.html";
    // 技术查看
    public static final String getTechnicalInfo = HOST+"getTechnicalInfo.html";
    // 微信支付
    public static final String callWXPayment = HOST+"callWXPayment.html";
    // qb支付
    public static final String callQBPayment = HOST+"callQBPayment.html";
    // 支付宝支付
    public static final String callZFBPayment = HOST+"callZFBPayment.html";
    // 订单列表
    public static final String getOrderList = HOST+"getOrderList.html";
    // 设置订单状态
    public static final String setOrderStatus = HOST+"setOrderStatus.html";
    // 文章列表
    public static final String list = HOST+"article/list.html";
    // 技术详情
    public static final String getTechnicalInfoDetail = HOST+"getTechnicalInfoDetail.html";
    // 提交技术订单
    public static final String submitTechOrder = HOST+"submitTechOrder.html";
    // 设置邀单
    public static final String setDemandInvited = HOST+"setDemandInvited.html";
    // 设置转报价
    public static final String setInvitedPrice = HOST+"setInvitedPrice.html";
    // 设置转化状态
    public static final String setInvitedStatus = HOST+"setInvitedStatus.html";
    // 获取技术评论
    public static final String getTechnicalComment = HOST+"getTechnicalComment.html";
    // 帖子点赞
    public static final String memberPraise = HOST+"memberPraise.html";
    // 获取广告列表
    public static final String getAdvertisementList = HOST+"getAdvertisementList.html";
    // 获取资讯
    public static final String getNewsInfo = HOST+"getNewsInfo.html";
// 获取话题
    public static final String getTopic = HOST+"getTopic.html";
    // 获取话题评论
    public static final String getTopicComment = HOST+"getTopicComment.html";
    // 设置话题评论
    public static final String saveTopicComment = HOST+"saveTopicComment.html";
    /**
     * Like its neighbours, this is HOST plus its page name.
     */
    public static final String getOpportunitySinks = HOST+"getOpportunitySinks.html";
    // 获取圈子
    public static final String getMemberCircle = HOST+"getMemberCircle.html";
    // 发布圈子
    public static final String saveMemberCircle = HOST+"saveMemberCircle.html";
// 收藏
    public static final String setFavorites = HOST+"setFavorites.html";
    // 获取我的邀单列表
    public static final String getMyMemberInvited = HOST+"getMyMemberInvited.html";
// 获取金额流水
    public static final String getAmountInfo = HOST+"getAmountInfo.html";
// 获取举报内容
    public static final String getReportContent = HOST+"getReportContent.html";
    // 获取二级代理
    public static final String getSecondAgent = HOST+"getSecondAgent.html";
    // 获取代理人信息
    public static final String getAgentInfo = HOST+"getAgentInfo.html";
    // 获取邀单信息
    public static final String getMemberInvited = HOST+"getMemberInvited.html";
// 设置支付密码
    public static final String setPayPwd = HOST+"setPayPwd.html";
// 设置收货地址
    public static final String setAddress = HOST+"setAddress.html";
// 设置代理人
    public static final String saveAgent = HOST+"saveAgent.html";
    /**
     * Another HOST-relative page; its name is used as it stands by callers.
     */
    public static final String getRidioList = HOST+"getRidioList.html";
    // 设置收款账户
    public static final String setEcAccountManage = HOST+"setEcAccountManage.html";
    // 获取技术类型列表
    public static final String getTypeList = HOST+"getTypeList.html";
    // 获取技术子类型列表
    public static final String getSubTypeList = HOST+"getSubTypeList.html";
// 商品类型
    public static final String getSkuTypeList = HOST+"getSkuTypeList.html";
    public static final String getMemberinfoFromRadio = HOST+"getMemberinfoFromRadio.html";
    // 通过关键字获取代理人
    public static final String getAgentList = HOST+"getAgentList.html";
    // 一级代理
    public static final String getAreaAgent = HOST+"getAreaAgent.html";
    /**
     * HOST plus the page name, like the payment endpoints above.
     */
    public static final String comPayment = HOST+"comPayment.html";


    /**实名认证*/
    public static final String  realNamezhima = HOST + "realNamezhima.html";
}
