/*
 * Empty screen: onCreate only runs ForwardActivity's setup and sets no layout.
 */
package com.peldalio.xczyz_app.activity.grzx;

import android.os.Bundle;

import com.peldalio.xczyz_app.util.ForwardActivity;

 public class YhmActivity extends ForwardActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
