// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql;

/**
 * A part of an expression that yields a value for a record; toString gives its text.
 */
public interface Operand {

    Object operate(EntityMap entityMap);

    Object operate(Object[] entityArray);

    boolean booleanOperate(EntityMap entityMap);

    String getName();
}
