// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql;

/**
 * The entities of one record, by name.
 */
public interface EntityMap {

    void putEntity(String name, Object entity);

    Object getEntity(String name);
}
