/*
 * A checked exception that keeps its message in a public field as well as in getMessage.
 */
package app.epg;

public final class InvalidUrlException extends Exception {
    public final String errorMessage;

    public InvalidUrlException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
