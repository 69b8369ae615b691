/*
 * Forwards a text key and its default unchanged to TextResolverCore.
 */
package sdk.bootstrap;

public final class TextResolver
{
    public static String resolve (String key, String defaultText)
    {
        return TextResolverCore.resolve(key, defaultText);
    }
}
