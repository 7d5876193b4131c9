/*
 * Process-wide singleton that holds the Application passed to init; ZeusCache gets its Context
 * from here. init also starts the OAID lookup through MdidHelper. Every getter except getInstance
 * needs init to have run first, because before that mApplication is null and the getters either
 * return null or throw.
 */
package com.zeus.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zeus.core.oaid.MdidHelper;

public class ZeusSDK {

    private static final ZeusSDK INSTANCE = new ZeusSDK();
    private Application mApplication;

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
        MdidHelper.init(application);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    public boolean isDebugMode() {
        // The flag mirrors the manifest's debuggable attribute, and TestSupport.startApp sets it
        // both ways. It is read from the Application's own ApplicationInfo.
        return (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getChannelNameTag() {
        try {
            ApplicationInfo info = mApplication.getPackageManager()
                    .getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the ZEUS_CHANNEL meta-data entry, for example "huawei" in the tests. The
            // result is null when the app has no meta-data bundle or the key is absent.
            return info.metaData != null ? info.metaData.getString("ZEUS_CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
