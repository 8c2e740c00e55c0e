/* Stand-in for the Kalle HTTP client's exception of the same name (Kalle is not served). */
package com.yanzhenjie.kalle.exception;

public class ReadTimeoutError extends Exception {
    public ReadTimeoutError(Throwable cause) {
        super(cause);
    }
}
