// Stand-in for the org.gardavan.datax library, which can't be had: only what funcx calls.
package org.gardavan.datax.parser;

/**
 * A piece of text and its type.
 */
public class TextToken {

    protected final String token;
    protected final TokenType tokenType;

    public TextToken(String token, TokenType tokenType) {
        this.token = token;
        this.tokenType = tokenType;
    }

    public String getToken() {
        return token;
    }

    public TokenType getTokenType() {
        return tokenType;
    }
}
