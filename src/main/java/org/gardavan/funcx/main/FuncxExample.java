package org.gardavan.funcx.main;

import com.google.gson.Gson;

import java.util.Map;

import org.gardavan.datax.util.json.JsonConvertor;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.EntityMapImpl;
import org.gardavan.moql.Operand;
import org.gardavan.moql.engine.MoqlEngine;
import org.gardavan.moql.operand.function.AggregationFunction;
import org.gardavan.moql.operand.function.factory.FunctionFactory;
import org.gardavan.moql.operand.function.factory.FunctionFactoryImpl;

/**
 * Evaluates an expression over JSON records with every registered function, as a host does.
 * Arguments: the expression, then optionally the JSON of one record (an object whose top-level keys
 * are its entities) or of an array of records. Prints one line a record; an aggregation function is
 * incremented with every record and its value printed once.
 */
public class FuncxExample {

    private static final Gson GSON = new Gson();

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: FuncxExample expression [json]");
            System.exit(1);
        }
        try {
            FunctionFactory functionFactory = new FunctionFactoryImpl();
            // Functions are registered before createOperand so the expression can name them.
            FuncxRegister.getAllFunctions().forEach(functionFactory::forceRegistFunction);
            Operand operand = MoqlEngine.createOperand(args[0], functionFactory);
            // With no JSON argument, one empty record is used, so the expression still runs once.
            Object json = JsonConvertor.fromJson(args.length > 1 ? args[1] : "{}");
            Object[] records = json instanceof Object[] ? (Object[]) json : new Object[] {json};
            for (Object record : records) {
                // A fresh EntityMap for each record keeps entities from carrying over. A record
                // that is not a Map fails the cast and exits with an error.
                EntityMap entityMap = new EntityMapImpl();
                ((Map<?, ?>) record).forEach((key, value) -> entityMap.putEntity((String) key, value));
                if (operand instanceof AggregationFunction) {
                    ((AggregationFunction) operand).increment(entityMap);
                } else {
                    print(operand.operate(entityMap));
                }
            }
            if (operand instanceof AggregationFunction) {
                print(((AggregationFunction) operand).getValue());
            }
        } catch (Exception e) {
            // When the message is null, the exception itself is printed so its type shows.
            System.err.println("error: " + (e.getMessage() == null ? e : e.getMessage()));
            System.exit(1);
        }
    }

    private static void print(Object value) {
        // Arrays and maps print as JSON, since an array's toString would show only its type and
        // hash.
        boolean json = value instanceof Object[] || value instanceof Map;
        System.out.println(json ? GSON.toJson(value) : String.valueOf(value));
    }
}
