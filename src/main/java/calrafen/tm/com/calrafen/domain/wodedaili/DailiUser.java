package calrafen.tm.com.calrafen.domain.wodedaili;

/**
 * DailiUser  代理用户 (FirstgetAgentListActivity only declares fields of this type)
 */
public class DailiUser {
}
