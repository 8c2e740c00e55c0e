/* Stand-in for the Kalle HTTP client's exception of the same name (Kalle is not served). */
package com.yanzhenjie.kalle.exception;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
