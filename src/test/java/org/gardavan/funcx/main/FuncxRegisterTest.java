/*
 * Checks the function register, which maps each function name to a class name, and the example
 * command-line runner. The register is static and shared across tests, so a name added here is
 * removed again before the test ends.
 */
package org.gardavan.funcx.main;

import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Map;

import org.gardavan.funcx.convert.ToUppercase;
import org.junit.Test;

public class FuncxRegisterTest {

    @Test
    public void everyNameIsRegisteredUnderItsOwnClass() throws Exception {
        Map<String, String> functions = FuncxRegister.getAllFunctions();
        // The count pins the full set of registered functions; adding or removing one means
        // changing this number.
        assertEquals(69, functions.size());
        for (Map.Entry<String, String> entry : functions.entrySet()) {
            // Each class must have a public static `FUNCTION_NAME` equal to the name it is
            // registered under.
            assertEquals(entry.getKey(), Class.forName(entry.getValue()).getField("FUNCTION_NAME").get(null));
        }
    }

    @Test
    public void registFunctionAddsANameAndUnregistFunctionRemovesIt() {
        // Any name can point at an existing class; `shout` reuses the upper-case converter.
        FuncxRegister.registFunction("shout", ToUppercase.class.getName());
        assertEquals(ToUppercase.class.getName(), FuncxRegister.getFunction("shout"));
        FuncxRegister.unregistFunction("shout");
        assertNull(FuncxRegister.getFunction("shout"));
        // After the name is removed, creating a function by it is refused.
        assertThrows(IllegalArgumentException.class, () -> FuncxRegister.createFunction("shout", Collections.emptyList()));
    }

    @Test
    public void wrongParameterCountIsRefused() {
        // `calIpCount` is built with two operands here and is refused at creation.
        assertThrows(IllegalArgumentException.class, () -> create("calIpCount", "'a'", "'b'"));
    }

    @Test
    public void exampleEvaluatesEachRecordAndAggregatesOnce() {
        // A single JSON object is evaluated as one record.
        assertEquals("12", runExample("toInt(a.x)", "{\"a\":{\"x\":\"12\"}}"));
        // A JSON array of records feeds the aggregation once per record, and a single JSON result
        // is printed at the end.
        assertEquals("[\"a\",\"b\",\"c\"]",
                runExample("groupConcat(r.tags)", "[{\"r\":{\"tags\":[\"a\",\"b\"]}},{\"r\":{\"tags\":[\"c\"]}}]"));
    }

    /**
     * Captures what the example prints by swapping `System.out`; the `finally` restores it even if
     * `main` throws, so later tests still print normally. The trim drops the trailing line break.
     */
    private static String runExample(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            FuncxExample.main(args);
        } finally {
            System.setOut(out);
        }
        return bytes.toString().trim();
    }
}
