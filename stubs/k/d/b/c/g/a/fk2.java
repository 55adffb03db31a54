// Stand-in for a Google Mobile Ads internal (obfuscated name): the ad client factory.
package k.d.b.c.g.a;

public class fk2 {
}
