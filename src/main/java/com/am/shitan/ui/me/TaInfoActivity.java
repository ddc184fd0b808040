/*
 * Activity that only sets activity_other_people_info as its content view and adds no behavior of
 * its own.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.am.shitan.R;

public class TaInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_people_info);

    }

}
