package calrafen.tm.com.calrafen.activity;

import android.support.v4.app.Fragment;

import calrafen.tm.com.calrafen.fragment.FuWuZheFragment;

/**
 * 服务订单: the orders I serve as a provider (FuWuZheFragment), on the same screen as 求助订单.
 */
public class NewFwOrderActivity extends QZOrderActivity {

    @Override
    protected String title() {
        return "服务订单";
    }

    @Override
    protected Fragment orders() {
        return new FuWuZheFragment();
    }
}
