/*
 * Parses date-time text whose layout is worked out from the data itself. On the first non-empty
 * value, analyzeTimeFormat tokenizes the text and builds a SimpleDateFormat pattern one token at a
 * time, and that formatter is cached and reused for every later value. The field flag records
 * which pattern parts have been emitted (year 32, month 16, day 8, hour 4, minute 2, second 1), so
 * each numeric token fills the next free slot in that order. Text tokens can rewrite parts emitted
 * earlier. When no four-digit year was seen, the parsed Date is given the current year.
 */
package org.gardavan.funcx.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.base.lang.BiCircularList;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.datax.parser.TextParser;
import org.gardavan.datax.parser.TextToken;
import org.gardavan.datax.parser.TextType;
import org.gardavan.datax.parser.TokenType;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;
import org.gardavan.txtx.time.IntTimeExtractorHelper;

public class ExtractTime extends AbstractFuncx {

	public static final String FUNCTION_NAME = "extractTime";

	protected Operand field;
	/**
	 * Languages passed to the month, weekday, AM/PM and time zone lookups; the optional second
	 * parameter replaces this English default.
	 */
	protected String[] langs = new String[] { "en" };
	protected int flag = 0;
	/**
	 * Built lazily from the first value and then shared by all evaluations, so later values must
	 * have the same layout.
	 */
	protected SimpleDateFormat formater;
	protected Locale locale;

	public ExtractTime(List<Operand> parameters) {
		super(FUNCTION_NAME, -1, parameters);
		field = parameters.get(0);
		if (parameters.size() > 1) {
			if (!(parameters.get(1) instanceof StringConstant)) {
				throw new IllegalArgumentException(
						"The second parameter should be a string constant in extractTime function!");
			}
			String lang = (String) parameters.get(1).operate((EntityMap) null);
			langs = new String[] { lang };
			// The same language code sets the locale used to parse names and to build the
			// calendar.
			locale = new Locale(lang);
		} else {
			locale = new Locale(langs[0]);
		}
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		Object obj = field.operate(entityMap);
		return innerOperateProc(obj);
	}

	protected Object innerOperateProc(Object obj) {
		if (obj == null) {
			return null;
		}
		String data = obj.toString();
		if (data.isEmpty()) {
			return null;
		}
		if (formater == null) {
			String timeFormat = analyzeTimeFormat(data);
			formater = new SimpleDateFormat(timeFormat, locale);
		}

		try {
			Date date = null;
			// SimpleDateFormat keeps mutable state while parsing, so parsing is serialized on the
			// shared instance.
			synchronized(formater) {
				date = formater.parse(obj.toString());
			}
			// With a four-digit year in the pattern the parsed date is returned as is; otherwise
			// the year, which the pattern lacks, is replaced by the current year.
			if ((flag &= 32) != 0) {
				return date;
			}
			Calendar calendar = Calendar.getInstance(locale);
			int year = calendar.get(Calendar.YEAR);
			calendar.setTime(date);
			calendar.set(Calendar.YEAR, year);
			return calendar.getTime();
		} catch (ParseException e) {
			throw new DydkRuntimeException(
					"parse time failed!", e);
		}
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		Object obj = field.operate(entityArray);
		return innerOperateProc(obj);
	}

	protected String analyzeTimeFormat(String data) {
		TextParser textParser = new TextParser();
		StringBuilder sbud = new StringBuilder();
		BiCircularList<TextToken> textTokens = textParser.parse(data, false);
		TextToken prevToken = null;
		// Walks the circular list once by calling next size times, handing each token its
		// predecessor.
		for (int i = 0; i < textTokens.size(); i++) {
			TextToken textToken = textTokens.get();
			analyzeFormat(sbud, textToken, prevToken);
			prevToken = textToken;
			textTokens.next();
		}
		return sbud.toString();
	}

	protected void analyzeFormat(StringBuilder sbud, TextToken textToken,
			TextToken prevToken) {
		TokenType tokenType = textToken.getTokenType();
		if (tokenType.getMainType() == TextType.Symbol) {
			formatSymbolToken(sbud, textToken, prevToken);
		} else if (tokenType.getMainType() == TextType.Integer) {
			formatNumToken(sbud, textToken, prevToken);
		} else if (tokenType.getMainType() == TextType.String) {
			formtTextToken(sbud, textToken);
		} else if (tokenType.getMainType() == TextType.Float) {
			formatFloatToken(sbud, textToken, prevToken);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	protected void formatSymbolToken(StringBuilder sbud, TextToken symbolToken,
			TextToken prevToken) {
		// Two quote tokens in a row add only one quote to the pattern.
		if (symbolToken.getToken().charAt(0) == '\'' && prevToken != null
				&& prevToken.getToken().charAt(0) == '\'') {
			return;
		}
		sbud.append(symbolToken.getToken());
	}

	protected void formatNumToken(StringBuilder sbud, TextToken numToken,
			TextToken prevToken) {
		// The first four-digit number becomes the year; a later one drops the last pattern
		// character and appends X only if X is not already last, so X letters do not stack.
		if (numToken.getToken().length() == 4) {
			if ((flag & 32) == 0) {
				flag |= 32;
				sbud.append("yyyy");
			} else {
				sbud.deleteCharAt(sbud.length() - 1);
				if (sbud.charAt(sbud.length() - 1) != 'X') {
					sbud.append("X");
				}
			}

			return;
		}
		// Three digits are read as milliseconds.
		if (numToken.getToken().length() == 3) {
			sbud.append("SSS");
			return;
		}
		// Example: if the parser yields 03, /, 15, space, 10, :, 30, :, 45, the numbers fill MM,
		// dd, HH, mm and ss in turn, giving "MM/dd HH:mm:ss"; once all five are set, further
		// numbers take the X path.
		if ((flag & 16) > 0) {
			if ((flag & 8) > 0) {
				if ((flag & 4) > 0) {
					if ((flag & 2) > 0) {
						if ((flag & 1) > 0) {
							sbud.deleteCharAt(sbud.length() - 1);
							if (sbud.charAt(sbud.length() - 1) != 'X') {
								sbud.append("X");
							}
						} else {
							flag |= 1;
							sbud.append("ss");
						}
					} else {
						flag |= 2;
						sbud.append("mm");
					}
				} else {
					flag |= 4;
					sbud.append("HH");
				}
			} else {
				flag |= 8;
				sbud.append("dd");
			}
		} else {
			flag |= 16;
			sbud.append("MM");
		}
	}

	protected void formtTextToken(StringBuilder sbud, TextToken textToken) {
		String token = textToken.getToken().toLowerCase();
		if (IntTimeExtractorHelper.inMonth(token, langs) > -1) {
			// A month name after a numeric month means that number was the day, so the earlier
			// "MM" is turned into "dd" and the day is marked as set.
			if ((flag & 16) > 0) {
				int index = sbud.indexOf("MM");
				sbud.replace(index, index + 2, "dd");
				flag |= 8;
			}
			// One M per letter of the name, so long month names give the full-text month pattern.
			for (int i = 0; i < textToken.getToken().length(); i++) {
				sbud.append('M');
			}
			flag |= 16;
		} else if (IntTimeExtractorHelper.inMonth3(token, langs) > -1) {
			if ((flag & 16) > 0) {
				int index = sbud.indexOf("MM");
				sbud.replace(index, index + 2, "dd");
				flag |= 8;
			}
			sbud.append("MMM");
			flag |= 16;
		} else if (IntTimeExtractorHelper.inWeek(token, langs) > -1) {
			// Weekday names follow the same rule, one E per letter.
			for (int i = 0; i < textToken.getToken().length(); i++) {
				sbud.append('E');
			}
		} else if (IntTimeExtractorHelper.inWeek3(token, langs) > -1) {
			sbud.append("EEE");
		} else if (IntTimeExtractorHelper.inAm(token, langs)
				|| IntTimeExtractorHelper.inPm(token, langs)) {
			// AM/PM switches the hour to the 1-12 form and adds the marker. With no hour yet, the
			// numbers read as month and day were the hour and minute, as in "10:30 PM".
			if ((flag & 4) == 0) {
				// Example: "10:30 PM" first yields "MM:dd", which becomes "HH:mm" here and then
				// "hh:mm" followed by "a".
				sbud.replace(0, sbud.length(), sbud.toString().replace("dd", "mm").replace("MM", "HH"));
			}
			int index = sbud.indexOf("HH");
			sbud.replace(index, index + 2, "hh");
			sbud.append("a");
		} else if (IntTimeExtractorHelper.inTimeZone(token, langs)) {
			sbud.append("z");
		} else {
			// Unrecognized words are quoted so the formatter matches them literally.
			sbud.append("'");
			sbud.append(textToken.getToken());
			sbud.append("'");
		}
	}

	protected void formatFloatToken(StringBuilder sbud, TextToken floatToken,
			TextToken prevToken) {
		// A decimal number is accepted only when its fractional part parses as an int; it is then
		// mapped to seconds and bit 1 is set.
		int inx = floatToken.getToken().indexOf('.');
		String s = floatToken.getToken().substring(inx + 1);
		try {
			Integer.valueOf(s);
		} catch (Throwable t) {
			throw new UnsupportedOperationException();
		}
		flag |= 1;
		sbud.append("ss");
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.TIMESTAMP_TYPE;
	}

}
