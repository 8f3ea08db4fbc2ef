// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.exceptions;

public class DydkRuntimeException extends RuntimeException {

    public DydkRuntimeException(String message) {
        super(message);
    }

    public DydkRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
