/* Stand-in for the Kalle HTTP client's exception of the same name (Kalle is not served). */
package com.yanzhenjie.kalle.exception;

public class URLError extends Exception {
    public URLError(Throwable cause) {
        super(cause);
    }
}
