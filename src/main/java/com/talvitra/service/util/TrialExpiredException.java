/*
 * Unchecked exception thrown once the trial period has run out, carrying a message.
 */
package com.talvitra.service.util;

public final class TrialExpiredException extends RuntimeException {
    public TrialExpiredException(String message) {
        super(message);
    }
}
