/*
 * Always throws a NullPointerException with the parameter name as message.
 */
package unnamed;

public final class NullChecks {
    public static void requireNonNullParameter(String name) {
        throw new NullPointerException(name);
    }
}
