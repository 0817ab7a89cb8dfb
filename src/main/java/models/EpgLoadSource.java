/*
 * There is one source only, and defaultSource returns it.
 */
package models;

public enum EpgLoadSource {
    DATABASE;

    public static EpgLoadSource defaultSource() {
        return DATABASE;
    }
}
