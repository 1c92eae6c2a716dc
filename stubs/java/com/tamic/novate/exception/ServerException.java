// Stand-in for Novate's server error, written from the app's callers.
package com.tamic.novate.exception;

public class ServerException extends RuntimeException {

    public ServerException(int code, String msg) {
        super(msg);
    }
}
