/*
 * Maps one value to another; inputs and outputs are untyped.
 */
package parsing;

public interface ParserFunction {
    Object apply(Object value);
}
