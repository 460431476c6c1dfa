package com.obsatro.online.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.common.base.Optional;

import timber.log.Timber;

/**
 * This class is for reading application resources.
 */
public class ResourceUtils {

    /**
     * Method for reading metadata from Manifest .xml file.
     *
     * @param context  Context of Application
     * @param property Property to be read
     * @return a string object from Manifest .xml, absent otherwise.
     * @throws PackageManager.NameNotFoundException Exception for not found package name.
     */
    private static Optional<String> getMetaDataFromManifest(final Context context,
                                                            final String property)
            throws PackageManager.NameNotFoundException {
        // Without GET_META_DATA, metaData is not filled in.
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the manifest declares no meta-data entries for the application.
        if (appInfo.metaData != null) {
            // getString gives null for a key whose value is not a string, such as a numeric
            // meta-data value, so that case is absent too.
            return Optional.fromNullable(appInfo.metaData.getString(property));
        }
        return Optional.absent();
    }

    /**
     * This method checks if an argument is missing.
     *
     * @param context     Context of application.
     * @param apiProperty Object to be check.
     * @return true if context is null or property is empty, false otherwise.
     */
    private static boolean isMissingArgument(final Context context, final String apiProperty) {
        // TextUtils.isEmpty is true for both null and "".
        return (context == null || TextUtils.isEmpty(apiProperty));
    }

    /**
     * Gets application ID.
     *
     * @param context Context of Application.
     * @return String value of application ID.
     */
    public static String getApplicationID(final Context context) {
        return context.getPackageName();
    }

    /**
     * Gets application User-Agent property value.
     *
     * @param context Context of Application.
     * @return String value of user-agent.
     */
    public static String getApplicationUserAgent(final Context context) {
        // The user agent is just the package name.
        return getApplicationID(context);
    }

    /**
     * Gets application Version.
     *
     * @param context Context of Application.
     * @return String value of application version.
     */
    public static String getApplicationVersion(final Context context) {
        try {
            // Flags 0 asks only for basic package info. versionName may be null if the manifest
            // sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d(e, "Version of app not available");
            // A placeholder is returned instead of an exception so crash report text can still be
            // built.
            return "NO_VERSION";
        }
    }

    /**
     * Gets particular metadata entry value from the AndroidManifest file located in the app source.
     *
     * @param context  Context of application.
     * @param property Property of metadata.
     * @return API Metadata String value.
     */
    public static Optional<String> getMetaData(final Context context, final String property) {
        // A null context or empty property returns absent without querying the PackageManager.
        if (isMissingArgument(context, property)) {
            return Optional.absent();
        } else {
            try {
                return getMetaDataFromManifest(context, property);
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e, "Error when reading metadata " + property);
                return Optional.absent();
            }
        }
    }
}
