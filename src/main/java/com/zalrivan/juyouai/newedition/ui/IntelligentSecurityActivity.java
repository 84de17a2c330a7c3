/*
 * Screen with a back button and a scan button that opens ZXingCodeActivity. AndroidAnnotations
 * generates the IntelligentSecurityActivity_ subclass, which sets the layout, binds the title
 * view, calls init once the views exist and routes both clicks to Click.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 智能安防（服务人员）：扫描二维码，扫描页把结果和手机号发给服务器
 */
@EActivity(R.layout.activity_intelligent_security)
public class IntelligentSecurityActivity extends BaseActivity {
    @ViewById
    TextView title;

    @AfterViews
    void init() {
        title.setText("智能安防");
        // White status bar. setStatusBarView pads the layout on 4.4, and light mode turns the
        // icons dark on 6.0+ so they stay visible on white.
        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
    }

    @Click({R.id.left_action, R.id.tvScan})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                finish();
                break;
            case R.id.tvScan:
                ZXingCodeActivity_.intent(this).start();
                break;
        }
    }
}
