// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql;

/**
 * A condition over a record.
 */
public interface Filter {

    boolean isMatch(EntityMap entityMap);
}
