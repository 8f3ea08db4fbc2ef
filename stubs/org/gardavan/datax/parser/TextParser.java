// Stand-in for the org.gardavan.datax library, which can't be had: only what funcx calls.
package org.gardavan.datax.parser;

import java.util.function.IntPredicate;

import org.gardavan.base.lang.BiCircularList;

/**
 * Splits text into tokens: a run of letters is a String, of digits an Integer, digits.digits a
 * Float, a run of whitespace a Symbol of sub type WhiteSpace (left out unless whitespace is
 * reserved), and any other character a Symbol; with mergeSymbols a run of one repeated symbol is
 * one token.
 */
public class TextParser {

    protected boolean reserveWhiteSpace = true;

    public void setReserveWhiteSpace(boolean reserveWhiteSpace) {
        this.reserveWhiteSpace = reserveWhiteSpace;
    }

    public BiCircularList<TextToken> parse(String text) {
        return parse(text, true);
    }

    public BiCircularList<TextToken> parse(String text, boolean mergeSymbols) {
        BiCircularList<TextToken> tokens = new BiCircularList<>();
        for (int i = 0, j; i < text.length(); i = j) {
            char ch = text.charAt(i);
            TextType type = TextType.Symbol;
            TextType subType = TextType.Symbol;
            if (Character.isLetter(ch)) {
                j = skip(text, i, Character::isLetter);
                type = subType = TextType.String;
            } else if (Character.isDigit(ch)) {
                j = skip(text, i, Character::isDigit);
                type = subType = TextType.Integer;
                if (j + 1 < text.length() && text.charAt(j) == '.'
                        && Character.isDigit(text.charAt(j + 1))) {
                    j = skip(text, j + 1, Character::isDigit);
                    type = subType = TextType.Float;
                }
            } else if (Character.isWhitespace(ch)) {
                j = skip(text, i, Character::isWhitespace);
                subType = TextType.WhiteSpace;
                if (!reserveWhiteSpace) {
                    continue;
                }
            } else {
                j = mergeSymbols ? skip(text, i, c -> c == ch) : i + 1;
            }
            tokens.add(new TextToken(text.substring(i, j), new TokenType(type, subType)));
        }
        return tokens;
    }

    protected int skip(String text, int i, IntPredicate match) {
        while (i < text.length() && match.test(text.charAt(i))) {
            i++;
        }
        return i;
    }
}
