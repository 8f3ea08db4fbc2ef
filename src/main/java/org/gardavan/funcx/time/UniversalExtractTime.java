/*
 * Finds the first date-time mentioned in free text. The field value is turned into a string and
 * handed to a token-based extractor, and the time of the first segment found is returned. An
 * optional second parameter, a string constant read once at construction, sets the single language
 * given to the extractor. Both innerOperate forms run the same steps and differ only in how the
 * field operand is evaluated.
 */
package org.gardavan.funcx.time;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;
import org.gardavan.txtx.time.TimeSegment;
import org.gardavan.txtx.time.TokenBasedIntTimeExtractor;
import org.gardavan.txtx.time.TokenBasedTimeExtractor;

public class UniversalExtractTime extends AbstractFuncx {

	public static final String FUNCTION_NAME = "universalExtractTime";

	protected Operand field;
	/**
	 * Defaults to English; the constructor only ever replaces it with a one-element array.
	 */
	protected String[] langs = new String[] { "en" };

	public UniversalExtractTime(List<Operand> parameters) {
		super(FUNCTION_NAME, -1, parameters);
		field = parameters.get(0);
		if (parameters.size() > 1) {
			if (!(parameters.get(1) instanceof StringConstant)) {
				throw new IllegalArgumentException(
						"The second parameter should be a string constant in extractTime function!");
			}
			String lang = (String) parameters.get(1).operate((EntityMap) null);
			langs = new String[] { lang };
		}
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		Object obj = field.operate(entityMap);
		if (obj == null) {
			return null;
		}
		List<TimeSegment> timeSegments = null;
		// langs is non-null unless a subclass sets it to null, so the language-aware extractor is
		// the usual path.
		if (langs != null) {
			timeSegments = TokenBasedIntTimeExtractor.extract(obj.toString(),
					langs);
		} else {
			timeSegments = TokenBasedTimeExtractor.extract(obj.toString());
		}

		// Text with no recognizable time gives an empty list and so null.
		if (timeSegments.size() > 0) {
			return timeSegments.get(0).getTime();
		}
		return null;
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		Object obj = field.operate(entityArray);
		if (obj == null) {
			return null;
		}
		List<TimeSegment> timeSegments = null;
		if (langs != null) {
			timeSegments = TokenBasedIntTimeExtractor.extract(obj.toString(),
					langs);
		} else {
			timeSegments = TokenBasedTimeExtractor.extract(obj.toString());
		}

		if (timeSegments.size() > 0) {
			return timeSegments.get(0).getTime();
		}
		return null;
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.TIMESTAMP_TYPE;
	}

}
