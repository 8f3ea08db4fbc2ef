/*
 * Checks that `cast` returns its input value unchanged while declaring the requested type. Here
 * the text "7" stays text, but `getReturnType` reports long.
 */
package org.gardavan.funcx.dataType;

import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.gardavan.funcx.FuncxTestSupport.record;
import static org.junit.Assert.assertEquals;

import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.Funcx;
import org.junit.Test;

public class CastTest {

    @Test
    public void castKeepsTheValueAndDeclaresTheType() throws Exception {
        Funcx function = (Funcx) create("cast", "a", "'long'");
        assertEquals("7", function.operate(record("{a:'7'}")));
        assertEquals(DataTypeUtils.LONG_TYPE, function.getReturnType());
    }
}
