/*
 * Null-safe emptiness test: null and zero-length sequences both count as empty.
 */
package iOS.util;

public class TextUtil
{
    public static boolean isEmpty(CharSequence str)
    {
        return str == null || str.length() == 0;
    }
}
