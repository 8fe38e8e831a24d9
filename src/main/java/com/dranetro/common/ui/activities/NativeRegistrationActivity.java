package com.dranetro.common.ui.activities;

import android.os.Bundle;

/**
 * Self registration: the registration form on its own, sent online, ending with RESULT_OK for
 * StartActivity once the registration is confirmed.
 */
public class NativeRegistrationActivity extends FieldIntakeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read by FieldIntakeActivity.onCreate, which opens the form.
        this.isStandalone = true;
        this.logTag = "NRA";
        app.client.main.core.fieldintake.FieldIntakeSession.getInstance().reset(null);
        super.onCreate(savedInstanceState);
    }

}
