package com.parse.starter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows no layout of its own; onCreate only runs the base Activity setup.
 */
public class ParseStarterProjectActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
