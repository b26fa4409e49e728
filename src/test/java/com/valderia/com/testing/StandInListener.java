package com.valderia.com.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test (Surefire listener). Its server writes the trust store
 * that every OkHttp client reads once, when it is built: the app's component builds one in App.onCreate,
 * before a test's own setup runs, and static services keep theirs for the whole run.
 */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StandInServer.start();
    }
}
