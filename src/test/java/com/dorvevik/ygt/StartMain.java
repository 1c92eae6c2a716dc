/*
 * Command-line entry that runs the AppLaunch test with JUnitCore, passing an optional organization
 * code and the screenshot path as system properties, printing each failure's trace and exiting
 * with 0 on success or 1 on failure.
 */
package com.dorvevik.ygt;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: runs the app as its users do, with Robolectric as the Android host.
 * Arguments: [organization code] (optional). Writes the screenshot to target/start-screen.png.
 */
public class StartMain {
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].trim().isEmpty()) {
            System.setProperty("ygt.start.code", args[0].trim());
        }
        // A ygt.start.png value set beforehand is kept; only a missing one gets the default path.
        System.setProperty("ygt.start.png", System.getProperty("ygt.start.png", "target/start-screen.png"));
        Result result = new JUnitCore().run(AppLaunch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
