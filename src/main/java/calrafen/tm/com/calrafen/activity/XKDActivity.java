package calrafen.tm.com.calrafen.activity;

/**
 * 首页的闲客多入口：与“我的关注”一样的标题页
 */
public class XKDActivity extends AttentionActivity {

    @Override
    protected String title() {
        return "闲客多";
    }
}
