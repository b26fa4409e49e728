/*
 * Shows the about screen: the app's version label and four links, each opening the in-app web page
 * with a title. Each link handler picks a Chinese or English URL string resource based on the
 * current language. It then passes that URL and a title to WebViewActivity under the "URL" and
 * "TitleStr" keys. A long press on the version label opens the server environment screen instead.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.SuperTextView;
import com.valderia.com.R;
import com.valderia.com.utils.AppKit;
import com.xiaochao.lcrapiddeveloplibrary.kit.Kits;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

public class AboutActivity extends XActivity {
    @BindView(R.id.version_tv)
    TextView versionTv;//版本号

    @BindView(R.id.third_stv)
    SuperTextView third_stv;

    @BindView(R.id.infornation_stv)
    SuperTextView infornation_stv;

    /**
     * Shared by all four click handlers; each overwrites it just before launching, so its value
     * only matters for the click in progress.
     */
    private String urlStr = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public Object newP() {
        return null;
    }


    /**
     * Serves as the version label's long-click listener; returning true marks the long press as
     * handled.
     */
    private boolean openServerEnvironment(View v) {
        Router.newIntent(context)
                .to(ServerEnvironmentActivity.class)
                .launch();
        return true;
    }

    TextView ttvyong,tvyin;
    @Override
    public void initView() {
        ttvyong = (TextView)findViewById(R.id.yong);
        tvyin = (TextView)findViewById(R.id.yin);

        TextView beianhaoText = (TextView) findViewById(R.id.beianhaoText);
        versionTv.setOnLongClickListener(this::openServerEnvironment);

        ttvyong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the exact language code "zh" selects the Chinese URL; any other value, such
                // as "en" or "zh-TW", falls through to the English one.
                if (AppKit.GetLanguage().equals("zh")) {
                    urlStr = getString(R.string.UserAgreement_URL_ZH);

                }else {
                    urlStr = getString(R.string.UserAgreement_URL_EN);
                }
                // The page title comes from a fixed string resource; only the URL depends on the
                // language.
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", urlStr)
                        .putString("TitleStr", getString(R.string.UserAgreement))
                        .launch();
            }
        });
        tvyin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppKit.GetLanguage().equals("zh")) {
                    urlStr = getString(R.string.PrivacyPolicy_URL_ZH);

                }else {
                    urlStr = getString(R.string.PrivacyPolicy_URL_EN);
                }
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", urlStr)
                        .putString("TitleStr", getString(R.string.PrivacyPolicy))
                        .launch();
            }
        });

        // These two rows get their labels in code, and the same strings are reused as page titles
        // in their click handlers.
        third_stv.setLeftString(getString(R.string.third_tv));
        infornation_stv.setLeftString(getString(R.string.infornation_tv));
        third_stv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppKit.GetLanguage().equals("zh")) {
                    urlStr = getString(R.string.ThirdParty_URL_ZH);

                }else {
                    urlStr = getString(R.string.ThirdParty_URL_EN);
                }
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", urlStr)
                        .putString("TitleStr", getString(R.string.third_tv))
                        .launch();
            }
        });
        infornation_stv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppKit.GetLanguage().equals("zh")) {
                    urlStr = getString(R.string.InforParty_URL_ZH);

                }else {
                    urlStr = getString(R.string.InforParty_URL_EN);
                }
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", urlStr)
                        .putString("TitleStr", getString(R.string.infornation_tv))
                        .launch();
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Prefixes the version name with ": ", so a version name of 1.2.0 shows as ": 1.2.0".
        versionTv.setText(": " + Kits.Package.getVersionName(context));

    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.MyInfoVC_AboutUs);
    }
}
