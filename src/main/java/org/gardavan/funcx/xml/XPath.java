/*
 * Evaluates a constant XPath expression against each row's XML and returns the result as a string.
 * The constructor compiles the expression once. evaluate uses a DOM Node as it is, or parses text
 * through ToXmlElement.parse, then runs the shared expression under a lock. Compile errors surface
 * as IllegalArgumentException when the function is built; parse and evaluation errors surface as
 * DydkRuntimeException on the row.
 */
package org.gardavan.funcx.xml;

import java.util.List;

import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;
import org.w3c.dom.Node;

/**
 * Evaluates an XPath expression, a string constant compiled once, over XML given as text or as an
 * org.w3c.dom.Node, and gives the string value of the result.
 */
public class XPath extends AbstractFuncx {

    public static final String FUNCTION_NAME = "xPath";

    protected XPathExpression expression;

    public XPath(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        if (!(parameters.get(1) instanceof StringConstant)) {
            throw new IllegalArgumentException(
                    "The second parameter should be a string constant in xPath function!");
        }
        String text = (String) parameters.get(1).operate((EntityMap) null);
        try {
            // Each function makes its own XPathFactory and XPath. compile checks only the
            // expression's syntax, so an expression that fails here stops the function from being
            // created at all.
            expression = XPathFactory.newInstance().newXPath().compile(text);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(
                    String.format("Invalid expression %s in xPath function!", text), e);
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return evaluate(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return evaluate(parameters.get(0).operate(entityArray));
    }

    protected String evaluate(Object obj) {
        if (obj == null) {
            return null;
        }
        // Text is parsed again on every call, and its document element becomes the context node.
        // For "<a><b>x</b></a>", the absolute "/a/b" and the relative "b" both give "x".
        Node node = obj instanceof Node ? (Node) obj
                : ToXmlElement.parse(obj.toString(), FUNCTION_NAME);
        try {
            // An XPathExpression is not thread-safe, so evaluations are serialized on it.
            synchronized (expression) {
                // evaluate(Object) returns the XPath string value: the text of the first matching
                // node in document order. A count() or comparison result comes back in its string
                // form, such as "2" or "true".
                return expression.evaluate(node);
            }
        } catch (XPathExpressionException e) {
            throw new DydkRuntimeException("Evaluate xpath failed in xPath function!", e);
        }
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
