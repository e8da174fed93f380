package be.mirenia.combinatorics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import net.vrallev.android.cat.Cat;

import store.Billing;

/**
 * The application: gives static access to its context, version, build date and paying state.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Returns the version name of the manifest.
     *
     * @return Version name, or an empty string when the package can't be read.
     */
    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Cat.e(e.getMessage());
            return "";
        }
    }

    /**
     * Returns the date the app was built, as the build put it in its resources.
     */
    public static String getBuildDate() {
        return context.getString(R.string.build_date);
    }

    /**
     * Asks the app store's billing service if the user bought the full version.
     */
    public static boolean isPayingUser() {
        return Billing.isPaid();
    }
}
