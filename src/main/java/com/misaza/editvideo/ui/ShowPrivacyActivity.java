/*
 * Shows a bundled text asset in a WebView. A "flag" extra equal to "u" picks the user terms, and
 * any other value picks the privacy text.
 */
package com.misaza.editvideo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.misaza.editvideo.R;

public class ShowPrivacyActivity extends AppCompatActivity {
    private String policyName = "my_policy_privacy";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_privacy);
        webView = findViewById(R.id.web_view);
        try{
            Bundle bundle = getIntent().getExtras();
            String flag = bundle.getString("flag");
            if("u".equals(flag)){
                webView.loadUrl("file:///android_asset/userterms_md.txt");
            }else{
                webView.loadUrl("file:///android_asset/privacy.txt");
            }
        }catch (Exception e){
            // Any failure, such as an intent with no extras leaving bundle null, falls back to the
            // privacy text.
            webView.loadUrl("file:///android_asset/privacy.txt");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
