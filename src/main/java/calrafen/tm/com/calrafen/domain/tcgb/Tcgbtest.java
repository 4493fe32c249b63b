package calrafen.tm.com.calrafen.domain.tcgb;

/**
 * 滚动播报的测试数据（首页只声明了它的列表，没有用到内容）
 */
public class Tcgbtest {
}
