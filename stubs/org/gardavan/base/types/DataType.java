// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.types;

/**
 * The type of a value that a function gives.
 */
public interface DataType {

    String getName();
}
