/*
 * Stand-in for the Megvii FaceID demo's ID-card scan camera screen. It is only opened once a
 * licence is held, which never happens here; opened anyway, it closes at once and returns no
 * result.
 */
package com.megvii.demo;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
