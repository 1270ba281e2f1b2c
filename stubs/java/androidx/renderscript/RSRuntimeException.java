// Stand-in for androidx.renderscript (not served here; a native renderer): its failure type. The
// stand-in RenderScript never fails, so nothing throws it (the blur engines catch it).
package androidx.renderscript;

/**
 * There is no message constructor here, unlike the library's, which takes a string.
 */
public class RSRuntimeException extends RuntimeException {
}
