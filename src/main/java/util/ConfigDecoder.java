/*
 * Identity decoding: the result is the same String object that was passed in, null included.
 */
package util;

/**
 * The shipped config is plain JSON, so decode hands the text back unchanged; no decoder is
 * written here. ConfigLoader still drops the filler character at index 10 and the last one.
 */
public class ConfigDecoder {
    public static String decode(String text) {
        return text;
    }
}
