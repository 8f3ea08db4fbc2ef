package org.gardavan.funcx.xml;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Parses XML text with the JDK's DocumentBuilder and gives its document element
 * (org.w3c.dom.Element); malformed XML throws DydkRuntimeException.
 */
public class ToXmlElement extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toXmlElement";

    public ToXmlElement(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        // Passing the name lets a failure message name this function.
        return obj == null ? null : parse(obj.toString(), FUNCTION_NAME);
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        return obj == null ? null : parse(obj.toString(), FUNCTION_NAME);
    }

    /**
     * Parses the XML text into its document element; shared with XPath, whose name goes into the
     * message of a failure.
     */
    static Element parse(String xml, String functionName) {
        // A fresh factory and builder are made on every call, because a DocumentBuilder is not
        // thread-safe and this one is not shared.
        try {
            // Not namespace-aware: xPath takes no namespace context, so names in a default
            // namespace are still reachable as plain names.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Without a handler the parser also prints each error to stderr.
            builder.setErrorHandler(null);
            // A character stream is read, so an encoding declared in the XML prolog is not used
            // for decoding. Empty text fails as malformed.
            return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            // Every failure, whether parsing, reading or configuration, is wrapped the same way.
            throw new DydkRuntimeException(
                    String.format("Parse xml failed in %s function!", functionName), e);
        }
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.OBJECT_TYPE;
    }
}
