/* Stand-in for the Kalle HTTP client (not served): POST requests with a JSON body, cancelled by tag. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

public class Kalle {

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }

    public static void cancel(Object tag) {
        SimpleBodyRequest.cancel(tag);
    }
}
