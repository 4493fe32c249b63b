/*
 * Hosts the two main tabs after login. Both fragments are added once into the same container, and
 * switching only shows one and hides the other, so each keeps its state. select recolours the tab
 * labels to mark the active one. The activity registers with the application so that exit can
 * close it.
 */
package calrafen.tm.com.calrafen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import calrafen.tm.com.calrafen.fragment.mainactivity.HomeFragment;
import calrafen.tm.com.calrafen.fragment.mainactivity.NewPersonalFragment;

/**
 * 登录后的主页：首页、我的 两个标签
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_home, tv_personal;
    private Fragment home, personal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CalraFenApplication.getInstance().addActivity(this);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_personal = (TextView) findViewById(R.id.tv_personal);
        tv_home.setOnClickListener(this);
        tv_personal.setOnClickListener(this);

        home = new HomeFragment();
        personal = new NewPersonalFragment();
        // Both fragments are added up front with personal hidden, so the first screen is home and
        // later clicks never re-create fragments.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, home)
                .add(R.id.fl_content, personal)
                .hide(personal)
                .commit();
        select(tv_home);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                getSupportFragmentManager().beginTransaction().show(home).hide(personal).commit();
                break;
            case R.id.tv_personal:
                getSupportFragmentManager().beginTransaction().show(personal).hide(home).commit();
                break;
        }
        // The cast holds because in this class only the two tab labels get this listener.
        select((TextView) v);
    }

    private void select(TextView tab) {
        // The active tab gets the orange colour and the other gets grey. A reference comparison is
        // enough because tab is always one of the two fields.
        tv_home.setTextColor(Color.parseColor(tab == tv_home ? "#F48857" : "#999999"));
        tv_personal.setTextColor(Color.parseColor(tab == tv_personal ? "#F48857" : "#999999"));
    }
}
