/*
 * Evaluates its single operand on an EntityMap or an entity array, reads the PRI through the
 * package-private ParseSyslogFacility.readPri, and picks a name by the PRI's remainder modulo 8. A
 * null operand value gives null.
 */
package org.gardavan.funcx.biz;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Names the syslog severity of a PRI value (PRI % 8); the PRI is read as ParseSyslogFacility
 * reads it.
 */
public class ParseSyslogSeverity extends AbstractFuncx {

    public static final String FUNCTION_NAME = "parseSyslogSeverity";

    /**
     * Indexed by the remainder PRI % 8, so each name's position, 0 through 7, is the severity
     * number it stands for.
     */
    private static final String[] SEVERITIES = { "emerg", "alert", "crit", "err", "warning",
            "notice", "info", "debug" };

    public ParseSyslogSeverity(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return severity(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return severity(parameters.get(0).operate(entityArray));
    }

    protected String severity(Object obj) {
        if (obj == null) {
            return null;
        }
        // PRI 13 gives 13 % 8 = 5, "notice". A PRI such as -3 gives index -3 and an
        // ArrayIndexOutOfBoundsException, and text readPri cannot parse throws
        // NumberFormatException.
        return SEVERITIES[ParseSyslogFacility.readPri(obj) % 8];
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
