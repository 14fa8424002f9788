package com.calrolin.babycare.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.DataProccessor;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A signed-in user goes straight to the main screen, anyone else to sign up.
        Intent ii;
        if (DataProccessor.getBool("islogin")) {
            ii = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            ii = new Intent(SplashActivity.this, RegistrationActivity.class);
        }
        // A tapped notification's message goes on to the screen that shows it.
        ii.putExtras(getIntent());
        startActivity(ii);
        finish();
    }
}
