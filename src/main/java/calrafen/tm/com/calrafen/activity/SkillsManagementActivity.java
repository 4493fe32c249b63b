/*
 * Places SkillsManagementFragment straight into the window's content view, with no layout of its
 * own. replace runs on every onCreate, including after a configuration change.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import calrafen.tm.com.calrafen.fragment.SkillsManagementFragment;

/**
 * 技能管理: shows SkillsManagementFragment, which brings its own title bar.
 */
public class SkillsManagementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SkillsManagementFragment()).commit();
    }
}
