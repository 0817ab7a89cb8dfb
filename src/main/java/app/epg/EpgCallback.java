/*
 * One-method callback taking an untyped value, which implementers must cast.
 */
package app.epg;

public interface EpgCallback {
    void accept(Object value);
}
