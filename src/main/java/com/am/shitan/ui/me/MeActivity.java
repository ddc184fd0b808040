/*
 * Activity that only shows the activity_me layout; it keeps no state and handles no input.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.am.shitan.R;

public class MeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
    }
}
