// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Filter;
import org.gardavan.moql.MoqlException;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.BooleanConstant;
import org.gardavan.moql.operand.constant.Constant;
import org.gardavan.moql.operand.constant.NullConstant;
import org.gardavan.moql.operand.constant.StringConstant;
import org.gardavan.moql.operand.function.factory.FunctionFactory;

/**
 * Reads expression text into operands: or, and, not; the comparisons = == != &lt;&gt; &lt; &lt;= &gt; &gt;=;
 * 'text' and "text", whole and decimal numbers, true, false, null; name(arg, ...) calls built by a
 * FunctionFactory; a.b.c columns (entity a of the record, then keys of Maps); parentheses.
 */
public abstract class MoqlEngine {

    public static Operand createOperand(String text) throws MoqlException {
        return createOperand(text, null);
    }

    public static Operand createOperand(String text, FunctionFactory functionFactory) throws MoqlException {
        if (text == null) {
            throw new MoqlException("No expression to read!");
        }
        return new Parser(text, functionFactory).parseAll();
    }

    public static Filter createFilter(String text) throws MoqlException {
        return createOperand(text)::booleanOperate;
    }

    /**
     * An operand whose value comes from other operands, each evaluated on the same record.
     */
    private abstract static class Node implements Operand {
        private final String text;

        Node(String text) {
            this.text = text;
        }

        abstract Object value(Function<Operand, Object> eval);

        @Override
        public Object operate(EntityMap entityMap) {
            return value(operand -> operand.operate(entityMap));
        }

        @Override
        public Object operate(Object[] entityArray) {
            return value(operand -> operand.operate(entityArray));
        }

        @Override
        public boolean booleanOperate(EntityMap entityMap) {
            return Boolean.TRUE.equals(operate(entityMap));
        }

        @Override
        public String getName() {
            return text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static final class Column extends Node {
        private final String[] path;

        Column(String text) {
            super(text);
            path = text.split("\\.");
        }

        @Override
        Object value(Function<Operand, Object> eval) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object operate(EntityMap entityMap) {
            Object value = entityMap == null ? null : entityMap.getEntity(path[0]);
            for (int i = 1; i < path.length; i++) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(path[i]) : null;
            }
            return value;
        }

        @Override
        public Object operate(Object[] entityArray) {
            throw new UnsupportedOperationException(String.format("Column %s can't be read from an array!", this));
        }
    }

    private static final class Parser {
        private final String text;
        private final FunctionFactory functionFactory;
        private int pos = 0;

        Parser(String text, FunctionFactory functionFactory) {
            this.text = text;
            this.functionFactory = functionFactory;
        }

        Operand parseAll() throws MoqlException {
            Operand operand = or();
            skipBlanks();
            if (pos < text.length()) {
                throw error();
            }
            return operand;
        }

        private Operand or() throws MoqlException {
            Operand left = and();
            while (keyword("or")) {
                Operand l = left;
                Operand r = and();
                left = new Node(l + " or " + r) {
                    @Override
                    Object value(Function<Operand, Object> eval) {
                        return Boolean.TRUE.equals(eval.apply(l)) || Boolean.TRUE.equals(eval.apply(r));
                    }
                };
            }
            return left;
        }

        private Operand and() throws MoqlException {
            Operand left = not();
            while (keyword("and")) {
                Operand l = left;
                Operand r = not();
                left = new Node(l + " and " + r) {
                    @Override
                    Object value(Function<Operand, Object> eval) {
                        return Boolean.TRUE.equals(eval.apply(l)) && Boolean.TRUE.equals(eval.apply(r));
                    }
                };
            }
            return left;
        }

        private Operand not() throws MoqlException {
            if (!keyword("not")) {
                return comparison();
            }
            Operand operand = not();
            return new Node("not " + operand) {
                @Override
                Object value(Function<Operand, Object> eval) {
                    return !Boolean.TRUE.equals(eval.apply(operand));
                }
            };
        }

        private Operand comparison() throws MoqlException {
            Operand left = primary();
            skipBlanks();
            for (String op : new String[] {"==", "!=", "<>", "<=", ">=", "=", "<", ">"}) {
                if (text.startsWith(op, pos)) {
                    pos += op.length();
                    Operand right = primary();
                    return new Node(left + " " + op + " " + right) {
                        @Override
                        Object value(Function<Operand, Object> eval) {
                            return compare(op, eval.apply(left), eval.apply(right));
                        }
                    };
                }
            }
            return left;
        }

        private Operand primary() throws MoqlException {
            skipBlanks();
            if (pos >= text.length()) {
                throw error();
            }
            char ch = text.charAt(pos);
            if (ch == '(') {
                pos++;
                Operand operand = or();
                expect(')');
                return operand;
            }
            if (ch == '\'' || ch == '"') {
                int end = text.indexOf(ch, pos + 1);
                if (end < 0) {
                    throw error();
                }
                String value = text.substring(pos + 1, end);
                pos = end + 1;
                return new StringConstant(value);
            }
            if (Character.isDigit(ch) || ch == '-' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))) {
                int start = pos++;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                String number = text.substring(start, pos);
                try {
                    return new Constant(number.contains(".") ? (Object) Double.valueOf(number) : Long.valueOf(number));
                } catch (NumberFormatException e) {
                    throw error();
                }
            }
            String name = identifier();
            skipBlanks();
            if (pos < text.length() && text.charAt(pos) == '(') {
                return call(name);
            }
            StringBuilder path = new StringBuilder(name);
            while (pos < text.length() && text.charAt(pos) == '.') {
                pos++;
                path.append('.').append(identifier());
            }
            if (path.indexOf(".") < 0) {
                switch (name.toLowerCase()) {
                    case "true": return new BooleanConstant(true);
                    case "false": return new BooleanConstant(false);
                    case "null": return new NullConstant();
                    default: break;
                }
            }
            return new Column(path.toString());
        }

        private Operand call(String name) throws MoqlException {
            if (functionFactory == null) {
                throw new MoqlException(String.format("No function factory to build %s!", name));
            }
            pos++;
            List<Operand> parameters = new ArrayList<>();
            if (!accept(')')) {
                do {
                    parameters.add(or());
                } while (accept(','));
                expect(')');
            }
            return functionFactory.createFunction(name, parameters);
        }

        private String identifier() throws MoqlException {
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            if (start == pos || Character.isDigit(text.charAt(start))) {
                throw error();
            }
            return text.substring(start, pos);
        }

        private boolean keyword(String word) {
            skipBlanks();
            int end = pos + word.length();
            if (text.regionMatches(true, pos, word, 0, word.length())
                    && (end == text.length() || !Character.isLetterOrDigit(text.charAt(end)) && text.charAt(end) != '_')) {
                pos = end;
                return true;
            }
            return false;
        }

        private boolean accept(char ch) {
            skipBlanks();
            if (pos < text.length() && text.charAt(pos) == ch) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char ch) throws MoqlException {
            if (!accept(ch)) {
                throw error();
            }
        }

        private void skipBlanks() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private MoqlException error() {
            return new MoqlException(String.format("Can't read expression %s at position %d!", text, pos));
        }
    }

    /**
     * Numbers compare as numbers, other values of one class with compareTo, the rest by their text; null
     * equals only null and is neither less nor greater than anything.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean compare(String op, Object left, Object right) {
        if (left == null || right == null) {
            boolean same = left == right;
            return op.startsWith("=") ? same : (op.equals("!=") || op.equals("<>")) && !same;
        }
        int c;
        if (left instanceof Number && right instanceof Number) {
            c = Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        } else if (left instanceof Comparable && left.getClass() == right.getClass()) {
            c = ((Comparable) left).compareTo(right);
        } else {
            c = String.valueOf(left).compareTo(String.valueOf(right));
        }
        switch (op) {
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            case ">=": return c >= 0;
            case "!=":
            case "<>": return c != 0;
            default: return c == 0;
        }
    }
}
