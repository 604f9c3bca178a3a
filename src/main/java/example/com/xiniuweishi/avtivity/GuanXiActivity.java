/*
 * Shows a screen built only from the activity_guan_xi layout, with no listeners, state or logic of
 * its own.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import example.com.xiniuweishi.R;

public class GuanXiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_xi);
    }
}
