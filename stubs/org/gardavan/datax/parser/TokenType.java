// Stand-in for the org.gardavan.datax library, which can't be had: only what funcx calls.
package org.gardavan.datax.parser;

/**
 * A token's main type and its finer sub type (a whitespace run is a Symbol of sub type WhiteSpace).
 */
public class TokenType {

    protected final TextType mainType;
    protected final TextType subType;

    public TokenType(TextType mainType, TextType subType) {
        this.mainType = mainType;
        this.subType = subType;
    }

    public TextType getMainType() {
        return mainType;
    }
}
