// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql;

/**
 * Thrown for expression text that can't be read.
 */
public class MoqlException extends Exception {

    public MoqlException(String message) {
        super(message);
    }
}
