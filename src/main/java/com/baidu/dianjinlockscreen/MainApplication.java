package com.baidu.dianjinlockscreen;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.dianjinlockscreen.util.AppUtils;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.norvania.library.b.a.b.a.b;
import com.norvania.library.b.b.c_2;
import com.norvania.library.b.b.d_2;
import com.norvania.library.b.b.e_2;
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

    private synchronized void initImageLoader(Context context) {
        c_2 options = new c_2.a().a(com.norvania.library.b.b.a.d.EXACTLY).a(Bitmap.Config.RGB_565).c().a().b().d().e();
        e_2 configuration = new e_2.a(context).a(new com.norvania.library.b.a.a.b.c()).a(com.norvania.library.b.b.a.g.FIFO).a(new b()).b().a().a(options).c();
        d_2.a().a(configuration);
        d_2.a().d();
    }
}
