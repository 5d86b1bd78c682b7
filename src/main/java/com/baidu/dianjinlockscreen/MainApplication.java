/*
 * Application object that runs one-time setup when the process starts, in this order. It starts
 * the lock service, initialises the account SDK for the online environment with product-line
 * identifiers and debug output on, and refreshes the preload service. It then initialises the
 * image loader and the stats agent.
 */
package com.baidu.dianjinlockscreen;

import android.app.Application;
import android.content.Context;

import com.baidu.dianjinlockscreen.util.AppUtils;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.service.ServiceLocator;

/**
 * App的global Application对象，用于一些初始化操作
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.startLockService(this);
        // 百度帐号sdk注册
        SapiConfiguration config = new SapiConfiguration.Builder(this).setProductLineInfo("YOUR_PRODUCT_LINE", "YOUR_APP_ID", "YOUR_SIGN_KEY").setRuntimeEnvironment(Domain.DOMAIN_ONLINE).debug(true).build();
        SapiAccountManager.getInstance().init(config);
        ServiceLocator.preloadService().refresh(this);
        // 初始化图片库
        initImageLoader(this);
        // 初始化数据统计代理
        StatsAgent.init(this);
    }

    /**
     * Synchronized on the application instance; initialises the ImageLoader singleton with the
     * application as its context.
     */
    private synchronized void initImageLoader(Context context) {
        ImageLoader.getInstance().init(context);
    }
}
