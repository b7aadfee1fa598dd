/*
 * Stand-in for the Android support library's AppCompatActivity (no registry here serves the
 * support library). Only what this app calls: the toolbar becomes the framework action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
