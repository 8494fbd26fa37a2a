/*
 * Shows the privacy policy as a full-width, content-height dialog screen that the OK button
 * closes.
 */
package com.telbeza.slot;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

public class PrivacyPolicyActivity  extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_privacy_policy);
    }
    
    public void onOkAction(View v) {
    	finish();
    }
}
