/*
 * Places PersonalFragment in the window content only on a fresh start. After recreation the
 * fragment manager restores the existing fragment, and adding it again would stack a second copy.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import calrafen.tm.com.calrafen.fragment.PersonalFragment;

/**
 * 个人中心：显示 PersonalFragment
 */
public class PersonlInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commit();
        }
    }
}
