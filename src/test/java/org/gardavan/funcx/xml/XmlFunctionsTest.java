/*
 * Checks the HTML and XML functions: closing HTML elements, parsing text into a DOM `Element`, and
 * evaluating XPath on an element or on raw text. Malformed XML fails with a DydkRuntimeException
 * that names the function, and the XPath must be a valid string constant at creation.
 */
package org.gardavan.funcx.xml;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.junit.Test;
import org.w3c.dom.Element;

public class XmlFunctionsTest {

    private static final String REC = "{'x':'<r><a>1</a><a>2</a></r>','bad':'<r>'}";

    @Test
    public void correctHtmlElement() throws Exception {
        // The unclosed `<p>` is closed, and `<br>` is written as a self-closing element.
        assertEquals("<p>a<br />b</p>", call("correctHtmlElement", "{'h':'<p>a<br>b'}", "h"));
    }

    @Test
    public void toXmlElement() throws Exception {
        Element element = (Element) call("toXmlElement", REC, "x");
        assertEquals("r", element.getTagName());
        // The text content joins the text of both `<a>` children.
        assertEquals("12", element.getTextContent());
    }

    @Test
    public void xPath() throws Exception {
        assertEquals("2", call("xPath", REC, "toXmlElement(x)", "'/r/a[2]'"));
        // Text input is parsed first; with several matches, the first one's text is given.
        assertEquals("1", call("xPath", REC, "x", "'/r/a'"));
    }

    @Test
    public void malformedXmlThrows() throws Exception {
        DydkRuntimeException e = assertThrows(DydkRuntimeException.class,
                () -> call("toXmlElement", REC, "bad"));
        assertTrue(e.getMessage().contains("toXmlElement"));
        // The parser's exception is kept as the cause.
        assertNotNull(e.getCause());
        e = assertThrows(DydkRuntimeException.class, () -> call("xPath", REC, "bad", "'/r'"));
        assertTrue(e.getMessage().contains("xPath"));
    }

    @Test
    public void expressionMustBeValidConstant() throws Exception {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> create("xPath", "x", "x"));
        // The message wording is checked exactly.
        assertEquals("The second parameter should be a string constant in xPath function!",
                e.getMessage());
        // An XPath that does not compile is refused at creation.
        assertThrows(IllegalArgumentException.class, () -> create("xPath", "x", "'/r['"));
    }
}
