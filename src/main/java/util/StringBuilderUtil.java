/*
 * Appends the three strings, in order, to the given builder.
 */
package util;

public final class StringBuilderUtil {
    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
    }
}
