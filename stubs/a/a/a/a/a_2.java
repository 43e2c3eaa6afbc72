// Stand-in for a class of the bundled zip helper library that the AC unzip task constructs once and never uses.
package a.a.a.a;

public class a_2 {

    public a_2() {
    }
}
