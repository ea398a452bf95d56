package com.zentezo.lizhimobileshop;

import com.facebook.soloader.SoLoader;
import com.zentezo.lizhimobileshop.application.MobileApplication;

/** The app's Application on the JVM: Fresco's native loader must be in test mode before Fresco starts. */
public class TestMobileApplication extends MobileApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
