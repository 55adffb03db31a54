package o.a.a.g;

/**
 * Marks the application class; it declares no members.
 */
public interface a {
}
