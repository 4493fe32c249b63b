/*
 * Gathers user profile, activity counts, certification flags, balance and withdrawal settings in
 * public fields, plus int state fields with defaults (type 1, alltype -1). Counts and amounts are
 * Strings, so callers parse them before doing arithmetic.
 */
package calrafen.tm.com.calrafen.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息
 *
 */
public class UseInfoModel {
	public int type = 1;
	/**
	 * 默认为-1
	 */
	public int alltype = -1 ;
	/**
	 * 发布类型：0 发布需求，1 发布技能
	 */
	public int fbtype;
	/**
	 * Both maps are keyed by String: types holds ArrayList values and types2 accepts any List.
	 * Both start empty rather than null.
	 */
	public HashMap<String ,ArrayList<String>>types = new HashMap<>();
	public HashMap<String ,List<String>> types2  = new HashMap<>();

	/**
	 * Stored as an int, so an unset value reads 0.
	 */
	public int errcode;
	/**
	 * 用户昵称
	 */
	public String nickName;
	public String starLevel;
	/**
	 * 技能个数
	 */
	public String countTech;
	/**
	 * 服务个数
	 */
	public String countAllService;
	/**
	 * 需求个数
	 */
	public String countAllDemand;
	/**
	 * 服务城市
	 */
	public String serverCity;

	/**
	 * 用户微信头像
	 */
	public String head;

    public String isAgent;
	/**
	 * 文化部认证
	 */
	public String isWbCertification;
	/**
	 * 质检总局认证
	 */
	public String isZmCertification;
	/**
	 * 商务部认证
	 */
	public String isSmCertification;
	public String isMbCertification;
	/**
	 * 商家认证状态
	 */
	public String merchantsCertificationStatus;
	public String openId;
	/**
	 * 资金池可用余额
	 */
	public String amount;

	/**
	 * 等级标识
	 */
	public String levelId;
	/**
	 * 新的未读消息数
	 */
	public String noticeCount;
	public String withdraw_line;
	/**
	 * 手续费系数
	 */
	public String withdraw_poundage;
	/**
	 * Starts as an empty string rather than null, unlike the other String fields.
	 */
	public String jpushid = "";
	/**
	 * 性别
	 */
	public String sex;
	public String isJNCertification;
	public String wxcity;
	/**
	 * 生日
	 */
	public String birthday;
	/**
	 * 所在城市
	 */
	public String city;
	public String latitude;
	public String location;

	/**
	 * 用户手机号
	 */
	public String mobile;
}
