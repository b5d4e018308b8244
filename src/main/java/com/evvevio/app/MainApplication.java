/*
 * Keeps a static handle on the running Application and prepares the process: attachBaseContext
 * installs MultiDex, then onCreate replaces the SERIF typeface with a font from the app's assets.
 * The constructor and onCreate both record the instance; getInstance returns it as is, while
 * getApp and getAppContext construct one if none has been recorded yet.
 */
package com.evvevio.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.evvevio.app.utils.TypefaceUtil;

public class MainApplication extends Application {
    public static MainApplication application;
    private String errorMessage;

    /*
     * Instantiates a new singleton instance
     */

    public MainApplication() {
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
                "font/corbel.ttf"); // font from assets

        application = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is in place before other classes
        // load.
        MultiDex.install(this);
    }

    /**
     * Gets the Singleton application instance
     *
     * @return instance
     */
    public synchronized static MainApplication getInstance() {
        return application;
    }

    public void onTerminate() {
        super.onTerminate();
    }

    public static MainApplication getApp() {
        if (application == null) {
            application = new MainApplication();
        }

        return application;
    }

    public static Context getAppContext() {
        if (application == null) {
            application = new MainApplication();
        }

        return application;
    }


}
