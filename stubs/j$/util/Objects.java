// Stand-in for the desugared-library class that Android's D8 rewrites java.util.Objects to; imported, never used.
package j$.util;

public class Objects {
}
