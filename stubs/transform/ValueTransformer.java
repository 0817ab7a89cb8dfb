// Stand-in for datatransport's Transformer.
package transform;

public interface ValueTransformer {
    Object apply(Object input);
}
