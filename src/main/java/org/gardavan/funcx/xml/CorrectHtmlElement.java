/*
 * Normalizes an HTML fragment into XML-compatible markup. It parses the text with jsoup as body
 * content, then serializes the body's children again. Null input gives null, and both evaluation
 * paths call the same correct method.
 */
package org.gardavan.funcx.xml;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;

/**
 * Rewrites an HTML fragment as well-formed XHTML: tags closed, void elements self-closed
 * (jsoup with XML output syntax, no pretty print).
 */
public class CorrectHtmlElement extends AbstractFuncx {

    public static final String FUNCTION_NAME = "correctHtmlElement";

    public CorrectHtmlElement(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return correct(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return correct(parameters.get(0).operate(entityArray));
    }

    protected String correct(Object obj) {
        if (obj == null) {
            return null;
        }
        // parseBodyFragment wraps the text in a generated html/head/body document and repairs
        // unclosed or misnested tags, so an unclosed <p> gets its closing tag. body().html() then
        // returns only the inner markup, without the wrapper.
        Document document = Jsoup.parseBodyFragment(obj.toString());
        // The XHTML escape mode limits named entities to those XML knows, so a no-break space is
        // written as a numeric reference. prettyPrint(false) keeps jsoup from adding newlines and
        // indentation.
        document.outputSettings().syntax(Document.OutputSettings.Syntax.xml).prettyPrint(false)
                .escapeMode(Entities.EscapeMode.xhtml);
        return document.body().html();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
