// Stand-in for Fetch2 core's Func (obfuscated name): a callback with one value.
package k.g.b;

public interface m_2<T> {
    void a(T result);
}
