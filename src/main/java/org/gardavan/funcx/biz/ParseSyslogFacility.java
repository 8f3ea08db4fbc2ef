package org.gardavan.funcx.biz;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Names the syslog facility of a PRI value (PRI / 8); the PRI is a Number, numeric text or a
 * syslog line starting with "&lt;PRI&gt;".
 */
public class ParseSyslogFacility extends AbstractFuncx {

    public static final String FUNCTION_NAME = "parseSyslogFacility";

    /**
     * The index is the facility code, so the order must stay; PRI 0 to 191 fall within it.
     */
    private static final String[] FACILITIES = { "kern", "user", "mail", "daemon", "auth", "syslog",
            "lpr", "news", "uucp", "cron", "authpriv", "ftp", "ntp", "security", "console",
            "solaris-cron", "local0", "local1", "local2", "local3", "local4", "local5", "local6",
            "local7" };

    public ParseSyslogFacility(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return facility(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return facility(parameters.get(0).operate(entityArray));
    }

    /**
     * PRI 34 gives 34 / 8 = 4, "auth". A PRI of 192 or more throws ArrayIndexOutOfBoundsException.
     */
    protected String facility(Object obj) {
        if (obj == null) {
            return null;
        }
        return FACILITIES[readPri(obj) / 8];
    }

    /**
     * Reads the PRI of a Number, of numeric text, or of the "&lt;PRI&gt;" that starts a syslog
     * line; shared with ParseSyslogSeverity.
     */
    static int readPri(Object obj) {
        if (obj instanceof Number) {
            // A fractional Number is truncated, so 34.9 reads as 34.
            return ((Number) obj).intValue();
        }
        String text = obj.toString().trim();
        // Only the digits between '<' and the first '>' count, so "<34>1 ..." reads 34. A '<' with
        // no '>' throws StringIndexOutOfBoundsException.
        if (text.startsWith("<")) {
            text = text.substring(1, text.indexOf('>'));
        }
        return Integer.parseInt(text);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
