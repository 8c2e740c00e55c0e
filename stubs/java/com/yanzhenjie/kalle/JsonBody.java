/* Stand-in for the Kalle HTTP client (not served): a JSON request body. */
package com.yanzhenjie.kalle;

public class JsonBody {
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    public String string() {
        return json;
    }
}
