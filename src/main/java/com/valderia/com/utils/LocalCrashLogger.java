/*
 * Writes a text report for uncaught exceptions to app storage, then passes the crash on. install
 * registers a single instance as the default uncaught-exception handler and remembers whatever
 * handler was there before. When a thread dies, uncaughtException writes a header and stack trace
 * to a new file. It tries the external files directory first and internal storage if that fails,
 * then calls the previous handler or ends the process itself.
 */
package com.valderia.com.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LocalCrashLogger implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_DIR_NAME = "crash_log";
    /**
     * Process-wide flag so that only the first crash writes a file; a second or nested crash goes
     * straight to forwarding.
     */
    private static final AtomicBoolean HANDLING_CRASH = new AtomicBoolean(false);

    private final Context context;
    /**
     * The default handler from before install. It receives every crash after the report step.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;

    private LocalCrashLogger(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        // Keeps the application context, so an Activity passed to install is not held for the life
        // of the process.
        this.context = context.getApplicationContext();
        this.previousHandler = previousHandler;
    }

    /**
     * Synchronized, and checked for an existing LocalCrashLogger, so repeated calls do not wrap
     * one instance inside another. A null context installs nothing.
     */
    public static synchronized void install(Context context) {
        if (context == null) {
            return;
        }

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler instanceof LocalCrashLogger) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new LocalCrashLogger(context, currentHandler));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // compareAndSet flips the flag once and never resets it, so later crashes in the same
        // process are forwarded without a report.
        if (HANDLING_CRASH.compareAndSet(false, true)) {
            // Any failure while writing is swallowed, so the crash still reaches the forwarding
            // step below.
            try {
                writeCrashFile(thread, throwable);
            } catch (Throwable ignored) {
            }
        }

        // The self check stops the handler from calling itself in a loop. With no previous
        // handler, the process is killed and then System.exit is called with status 10.
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    private void writeCrashFile(Thread thread, Throwable throwable) {
        // A millisecond timestamp plus the pid and thread id keep file names distinct across
        // crashes and processes. Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String fileName = "crash_" + time + "_pid" + Process.myPid()
                + "_thread" + thread.getId() + ".txt";

        File externalDir = context.getExternalFilesDir(null);
        // Returns early only when the external write succeeded. A null external directory or a
        // failed write falls through to internal storage.
        if (externalDir != null && writeToDirectory(new File(externalDir, CRASH_DIR_NAME), fileName, thread, throwable)) {
            return;
        }

        writeToDirectory(new File(context.getFilesDir(), CRASH_DIR_NAME), fileName, thread, throwable);
    }

    private boolean writeToDirectory(File crashDir, String fileName, Thread thread, Throwable throwable) {
        // Fails when the directory cannot be created or when the path exists as a plain file.
        if (!crashDir.exists() && !crashDir.mkdirs()) {
            return false;
        }
        if (!crashDir.isDirectory()) {
            return false;
        }

        File crashFile = new File(crashDir, fileName);
        // false opens the file in overwrite mode. The three resources close in reverse order after
        // the body.
        try (FileOutputStream outputStream = new FileOutputStream(crashFile, false);
             Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
             PrintWriter printWriter = new PrintWriter(writer)) {
            printWriter.println("Crash time: " + new Date());
            printWriter.println("Package: " + context.getPackageName());
            printWriter.println("Version: " + getVersionName());
            printWriter.println("Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            printWriter.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
            printWriter.println("Process id: " + Process.myPid());
            printWriter.println("Thread: " + thread.getName() + " (" + thread.getId() + ")");
            printWriter.println();
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            // flush pushes the text into the stream, and sync forces it to disk before the process
            // dies.
            outputStream.getFD().sync();
            // PrintWriter swallows IOExceptions, so checkError is how a failed write is detected
            // and reported as false.
            return !printWriter.checkError();
        } catch (Throwable ignored) {
            return false;
        }
    }

    private String getVersionName() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Formatted as name (code). Any lookup failure yields unknown, so the report is still
            // written.
            return packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        } catch (Throwable ignored) {
            return "unknown";
        }
    }
}
