// Stand-in for Novate's error type, written from the app's callers.
package com.tamic.novate;

public class Throwable extends Exception {

    public Throwable(String message, java.lang.Throwable cause) {
        super(message, cause);
    }
}
