/*
 * Launch screen that calls AppBootstrap.restartMainActivity and finishes at once, leaving nothing
 * of its own on screen.
 */
package net.lannovik.enru;

import android.os.Bundle;

import lib.wordbit.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBootstrap.restartMainActivity(this);
        finish();
    }

}
