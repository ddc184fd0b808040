/*
 * Shows the multi-import layout full screen and keeps the display awake; init only sets these
 * window flags.
 */
package com.am.shitan.ui.record;

import android.os.Bundle;
import android.view.WindowManager;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;

public class MultiImportActivity extends BaseActivity{

    private String mLocal_path;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_import;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Hides the status bar for the whole window before any content is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 不需要自动休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
