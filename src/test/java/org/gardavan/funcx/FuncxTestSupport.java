package org.gardavan.funcx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.gardavan.datax.util.json.JsonConvertor;
import org.gardavan.funcx.main.FuncxRegister;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.EntityMapImpl;
import org.gardavan.moql.MoqlException;
import org.gardavan.moql.Operand;
import org.gardavan.moql.engine.MoqlEngine;
import org.gardavan.moql.operand.function.Function;
import org.gardavan.moql.operand.function.factory.FunctionFactory;
import org.gardavan.moql.operand.function.factory.FunctionFactoryImpl;

/**
 * Joins FuncxRegister, the query engine's operands and a record as the example does.
 */
public final class FuncxTestSupport {

    /** Every registered name, so operands may call functions too. */
    public static final FunctionFactory FACTORY = new FunctionFactoryImpl();

    static {
        // Runs once, when the class is loaded and before any create. Operand texts that call
        // registered functions can then be parsed.
        FuncxRegister.getAllFunctions().forEach(FACTORY::forceRegistFunction);
    }

    private FuncxTestSupport() {
    }

    /** Creates the function through FuncxRegister.createFunction with operands parsed by MoqlEngine. */
    public static Function create(String functionName, String... operandTexts) throws MoqlException {
        List<Operand> operands = new ArrayList<>();
        for (String text : operandTexts) {
            // Each text is parsed on its own and becomes exactly one operand, in the order given.
            operands.add(MoqlEngine.createOperand(text, FACTORY));
        }
        return FuncxRegister.createFunction(functionName, operands);
    }

    /** A record whose entities are the top-level keys of a JSON object; single quotes may stand for double ones. */
    public static EntityMap record(String json) {
        // Every single quote is replaced, including those inside values, so a record's text cannot
        // hold an apostrophe. "{'a':1}" becomes {"a":1}. The JSON must be an object, or the cast
        // to Map fails.
        EntityMap entityMap = new EntityMapImpl();
        ((Map<?, ?>) JsonConvertor.fromJson(json.replace('\'', '"')))
                .forEach((key, value) -> entityMap.putEntity((String) key, value));
        return entityMap;
    }

    /** Creates the function and evaluates it on the record. */
    public static Object call(String functionName, String json, String... operandTexts) throws MoqlException {
        // A new function is created on every call, so constant operands are checked again each
        // time.
        return create(functionName, operandTexts).operate(record(json));
    }
}
