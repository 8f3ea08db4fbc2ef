/*
 * Checks the path-splitting functions on `/var/log/app.log.gz`. Only the last dot counts as the
 * extension, so `.log` stays part of the base name.
 */
package org.gardavan.funcx.file;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FileFunctionsTest {

    private static final String RECORD = "{f:{p:'/var/log/app.log.gz'}}";

    @Test
    public void getFileNameGivesTheLastPart() throws Exception {
        assertEquals("app.log.gz", call("getFileName", RECORD, "f.p"));
        // A missing path yields null, not an error.
        assertNull(call("getFileName", "{}", "f.p"));
    }

    @Test
    public void getFilePathGivesTheFolder() throws Exception {
        assertEquals("/var/log", call("getFilePath", RECORD, "f.p"));
    }

    @Test
    public void getFileNameExtensionGivesTheLastExtension() throws Exception {
        assertEquals("gz", call("getFileNameExtension", RECORD, "f.p"));
    }

    @Test
    public void getFileNameWithoutExtensionDropsTheLastExtension() throws Exception {
        assertEquals("app.log", call("getFileNameWithoutExtension", RECORD, "f.p"));
    }
}
