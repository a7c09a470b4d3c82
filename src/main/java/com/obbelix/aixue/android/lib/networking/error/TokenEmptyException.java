/*
 * Extends IOException, so it can leave an OkHttp interceptor and reach the caller as a failed
 * call.
 */
package com.obbelix.aixue.android.lib.networking.error;

import java.io.IOException;

/** Thrown by CommonInterceptor when a request needs a token that is not set. */
public final class TokenEmptyException extends IOException {
    public TokenEmptyException(String message) {
        super(message);
    }
}
