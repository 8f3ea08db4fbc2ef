// Stand-in for the org.gardavan.datax library, which can't be had: only what funcx calls.
package org.gardavan.datax.parser;

/**
 * The kinds of text token.
 */
public enum TextType {
    String, Integer, Float, Symbol, WhiteSpace
}
