package app.epg;

/** A mapping step run through CallbackFunction kinds 1 and 2. */
public interface Mapper {
    Object invoke(Object value);
}
