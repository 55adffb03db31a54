// Stand-in for a Google Mobile Ads internal (obfuscated name): the mediation adapter creator.
package k.d.b.c.g.a;

public class kb {
}
