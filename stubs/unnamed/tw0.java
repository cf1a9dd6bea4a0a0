// Stand-in for a minified camera-pipeline type of the same name (a type only; R8 left it unrenamed).
package unnamed;

public class tw0 {
}
