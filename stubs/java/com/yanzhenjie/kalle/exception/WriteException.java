/* Stand-in for the Kalle HTTP client's exception of the same name (Kalle is not served). */
package com.yanzhenjie.kalle.exception;

public class WriteException extends Exception {
    public WriteException(Throwable cause) {
        super(cause);
    }
}
