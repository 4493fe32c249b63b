/*
 * Places DemandManagementFragment straight into the window's content view, with no layout of its
 * own. replace runs on every onCreate, including after a configuration change.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import calrafen.tm.com.calrafen.fragment.DemandManagementFragment;

/**
 * 需求管理: shows DemandManagementFragment, which brings its own title bar.
 */
public class DemandManagementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new DemandManagementFragment()).commit();
    }
}
