package calrafen.tm.com.calrafen.model;

/**
 * 资金池 - 提现信息
 *
 */
public class setEcAccountManageModel {
	/**
	 * id
	 */
	public String accountId;
	/**
	 * 帐户名称
	 */
	public String name;
	/**
	 * 卡号
	 */
	public String cardNumber;
	/**
	 * 支付宝账号
	 */
	public String alipayAccount;
	/**
	 * 添加时间
	 */
	public String addTime;
	/**
	 * 错误字符码
	 */
	public String errorCode;
	/**
	 * 错误信息
	 */
	public String errorMsg;
}
