// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.operand.function;

import org.gardavan.moql.Operand;

/**
 * An operand computed by a named function from its parameters.
 */
public interface Function extends Operand {
}
