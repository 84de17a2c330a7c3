/*
 * Empty activity; all of its behaviour comes from BaseActivity.
 */
package com.zalrivan.juyouai.newedition.ui;

import com.zalrivan.juyouai.base.BaseActivity;

public class BouldPhoneActivity extends BaseActivity {

}
