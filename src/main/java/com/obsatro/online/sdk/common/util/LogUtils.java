package com.obsatro.online.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Class for enabling Timber logs and registering Crash observer.
 */
public class LogUtils {

    /**
     * Static helpers only, so no instances.
     */
    private LogUtils() {}

    /**
     * Enables logging for debugs.
     *
     * @param logPriority log level of logs: Integer value from Log class.
     */
    public static void enableLogs(int logPriority) {
        // Each call plants one more tree, so calling this twice logs every message twice.
        Timber.plant(new LevelFilterTree(logPriority));
    }

    /**
     * Debug tree that logs only messages at or above the given priority.
     */
    static class LevelFilterTree extends Timber.DebugTree {

        private int level;

        public LevelFilterTree(int level) {
            this.level = level;
        }

        @Override
        protected boolean isLoggable(String tag, int priority) {
            // Log priorities rise with severity. For example, a level of WARN (5) drops DEBUG (3)
            // and keeps ERROR (6).
            return level <= priority;
        }
    }

    /**
     * Registers log observer.
     *
     * @param context           Context of Activity or Application.
     * @param logFileUri        Local Uri of file where log report is stored.
     * @param emailRecipient    Recipient of the email.
     */
    public static void registerCrashObserver(Context context, Uri logFileUri,
                                             String emailRecipient) {
        // The current handler is read before it is replaced so the new one can pass the crash on
        // to it. Each call wraps the previous handler, so registering twice sends two reports per
        // crash.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler lives as long as the process, so it keeps the application context rather
        // than the caller's Activity.
        Thread.setDefaultUncaughtExceptionHandler(new DelegateUncaughtExceptionHandler(context.getApplicationContext(),
                currentHandler, emailRecipient, logFileUri));
    }

    /**
     * Observer class for catching crash.
     */
    public static class DelegateUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private final Context context;
        Thread.UncaughtExceptionHandler defaultHandler;
        private String recipientEmail;
        private final Uri logFileUri;

        public DelegateUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler
                currentHandler, String emailRecipient, Uri logFileUri) {
            this.context = context;
            this.defaultHandler = currentHandler;
            this.recipientEmail = emailRecipient;
            this.logFileUri = logFileUri;
        }

        private Uri getLogFileUri() {
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    new File(logFileUri.toString().replace("file://", "")));
        }

        /**
         * If the thread is interrupted, the sleep ends early and the interruption is only logged.
         */
        private void sleepSeconds(int seconds) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(seconds));
            } catch (InterruptedException e) {
                Timber.v(e, "wait for app crash");
            }
        }

        /**
         * Sends a crash report by e-mail to the recipient.
         *
         * @param throwable Root cause of crash.
         */
        private void sendCrashReport(Throwable throwable) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash "
                    + ResourceUtils.getApplicationID(context));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, logFileUri);
            } else {
                emailIntent.putExtra(Intent.EXTRA_STREAM, getLogFileUri());
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The application context is not an Activity, so starting an activity from it needs
            // NEW_TASK.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stack trace is printed through List.toString as one bracketed, comma-separated
            // line.
            emailIntent.putExtra(Intent.EXTRA_TEXT, buildReportBody() + "\n" + throwable.getMessage()
                    + "\n\n" + Arrays.asList(throwable.getStackTrace()));
            context.startActivity(emailIntent);
        }

        /**
         * Creates a body of crash report.
         *
         * @return The body of crash report;
         */
        private String buildReportBody() {
            return "Log file attached. \n Version name:\n"
                    + ResourceUtils.getApplicationUserAgent(context)
                    + " \nVersion code:\n" + ResourceUtils.getApplicationVersion(context)
                    + " \nApplication id\n" + ResourceUtils.getApplicationID(context);
        }

        /**
         * Sends the crash report, waits and passes the crash to the previous handler.
         *
         * @param thread Current thread
         * @param throwable Cause of crash.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Order matters: the report is sent first, then the sleep gives the mail activity time
            // to start, and only then does the previous handler get the crash, which may end the
            // process.
            sendCrashReport(throwable);
            sleepSeconds(10);
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Class for creating file crash collector in Application object.
     */
    public static class LogFileCollector {

        private static LogFileCollector instance;
        private String filePath;

        private LogFileCollector(final String filePath) {
            this.filePath = filePath;
        }

        /**
         * Starts writing logcat output to the file in the background.
         */
        private void startCollecting() {
            // shutdown lets the submitted task finish but accepts no new ones. Because logcat
            // keeps streaming, the task runs until that process exits.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new LogcatRunnable(filePath));
            executor.shutdown();
        }

        /**
         * Instantiates a LogFileCollector class.
         *
         * @param filePath Local path of file.
         * @return Class instance.
         */
        public static LogFileCollector collectLogsToFile(final String filePath) {
            // Only the first call's filePath is used. Later calls return the existing instance
            // even if they pass a different path.
            if (LogFileCollector.instance == null) {
                LogFileCollector.instance = new LogFileCollector(filePath);
                LogFileCollector.instance.startCollecting();
            }

            return LogFileCollector.instance;
        }
    }

    /**
     * Checks if current thread is the main UI thread.
     */
    public static void checkMainThread() {
        // A thread without a Looper gets null here, so it fails as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("code should be executed on main thread");
        }
    }
}
