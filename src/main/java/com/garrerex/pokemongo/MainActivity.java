/*
 * Supplies BaseActivity with the layout, WebView and root view ids, the bundled web page path, and
 * debug mode off, and calls onIntersitialClick with null on every resume.
 */
package com.garrerex.pokemongo;

import android.os.Bundle;

import com.common.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onIntersitialClick(null);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getWebViewId() {
        return R.id.wv_web;
    }

    @Override
    protected int getRootViewId() {
        return R.id.rootView;
    }

    @Override
    protected String getWebFile() {
        return "web/index.html";
    }

    @Override
    protected boolean getDebugMode() {
        return false;
    }
}
