/*
 * Rebuilds a text by parsing it into tokens and joining them again, so spacing comes from the
 * kinds of tokens. canonical walks the tokens once, carrying a blank flag that says whether the
 * next word token gets one space in front. Both innerOperate overloads evaluate the one operand,
 * pass null through and hand the value to canonical.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.lang.BiCircularList;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.datax.parser.TextParser;
import org.gardavan.datax.parser.TextToken;
import org.gardavan.datax.parser.TextType;
import org.gardavan.datax.util.text.DataxCharUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * canonical writing funcx, rebuilds a text from its tokens with normalized
 * blanks between words and after sentence separators and end punctuations
 */
public class CanonicalWriting extends AbstractFuncx {

	public static final String FUNCTION_NAME = "canonicalWriting";

	/**
	 * One parser per instance, configured in the constructor and reused by every canonical call.
	 */
	protected TextParser textParser = new TextParser();

	public CanonicalWriting(List<Operand> parameters) {
		super(FUNCTION_NAME, 1, parameters);
		textParser.setReserveWhiteSpace(false);
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		Object obj = parameters.get(0).operate(entityMap);
		if (obj == null) {
			return null;
		}

		return canonical(obj);
	}

	/**
	 * Values that are not strings come back as their toString form without parsing. For the tokens
	 * Hi , there . the result is "Hi, there.": the comma sets the flag, so there gets a space, and
	 * symbols never get a space before them.
	 */
	protected String canonical(Object obj) {
		if (!(obj instanceof String)) {
			return obj.toString();
		}

		String t = (String) obj;
		BiCircularList<TextToken> textTokens = textParser.parse(t);
		StringBuilder sbud = new StringBuilder();
		boolean blank = false;
		for (TextToken textToken : textTokens) {
			// Nothing goes before the first token; a leading symbol sets no flag.
			if (sbud.length() > 0 || textToken.getTokenType().getMainType() != TextType.Symbol) {
				if (textToken.getTokenType().getMainType() != TextType.Symbol) {
					if (blank) {
						sbud.append(' ');
					}
					blank = true;
				} else if (textToken.getToken().length() > 1) {
					blank = false;
				} else {
					char ch = textToken.getToken().charAt(0);
					if (isSentenceSeparator(ch)) {
						blank = true;
					} else if (DataxCharUtils.isEndPunctutaions(ch)) {
						blank = true;
					} else {
						blank = false;
					}
				}
			}

			sbud.append(textToken.getToken());
		}
		return sbud.toString();
	}

	protected boolean isSentenceSeparator(char ch) {
		if (ch == '.' || ch == ',' || ch == '\"' || ch == '?' || ch == ';'
				|| ch == ':') {
			return true;
		}
		return false;
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		Object obj = parameters.get(0).operate(entityArray);
		if (obj == null) {
			return null;
		}
		return canonical(obj);
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.STRING_TYPE;
	}

}
