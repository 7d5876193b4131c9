/*
 * Shared Robolectric helpers. They set up the installed app's state and start ZeusSDK, poll for
 * asynchronous results while draining the main looper, and search captured log lines.
 */
package com.zeus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.zeus.core.ZeusSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

public final class TestSupport {

    // The installed app's part (INTERNET, debuggable flag, channel meta-data), then ZeusSDK.init.
    public static Application startApp(boolean debuggable, String channel) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Edits the package manager's own record, which getChannelNameTag reads, rather than a
        // copy of it.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // A fresh bundle drops meta-data left by an earlier call; a null channel stores a null
        // ZEUS_CHANNEL value.
        info.metaData = new Bundle();
        info.metaData.putString("ZEUS_CHANNEL", channel);
        // The flag is cleared first, then set only when debuggable is true. Both the package
        // record and the Application's own ApplicationInfo get it, because isDebugMode reads the
        // latter.
        int flags = info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        app.getApplicationInfo().flags = info.flags = debuggable ? flags | ApplicationInfo.FLAG_DEBUGGABLE : flags;
        ZeusSDK.getInstance().init(app);
        return app;
    }

    // Polls for ten seconds at most, running the main looper's tasks.
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep bound the wait at roughly ten seconds, plus the time the
        // condition checks take.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Runs the tasks posted to the main thread, which Robolectric's looper would otherwise
            // leave undelivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more, so a condition that became true during the last sleep still counts.
        return condition.getAsBoolean();
    }

    public static boolean logged(String tag, String text) {
        // Substring match against every message logged under the tag in the current test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }
}
