// Stand-in for the minified camera-callback pair i01 (fields a and b are passed on unread).
package unnamed;

public class i01 {
    public Object a;
    public Object b;
}
