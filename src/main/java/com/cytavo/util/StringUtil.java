/*
 * Small string checks used by Validator; blank means null, or nothing left after trim.
 */
package com.cytavo.util;

public class StringUtil
{

    public static int countChar(String content, char ch)
    {
        int r = 0;
        // Blank content returns 0 even when ch is a space, so counting ' ' in "   " gives 0.
        if (!StringUtil.isBlank(content))
        {
            char[] chs = content.toCharArray();
            for (char c : chs)
            {
                if (c == ch)
                {
                    r++;
                }
            }
        }
        return r;
    }

    public static boolean isBlank(String content)
    {
        return (content == null) || "".equals(content.trim());
    }

    /**
     * 检查是否为合法的4-20字符的字符串
     */
    public static boolean isValidLength(String content)
    {
        boolean isValid = false;
        if (!isBlank(content))
        {
            // Length is measured before trimming, so "  ab" counts as 4 and passes.
            int length = content.length();
            if ((length >= 4) && (length <= 20))
            {
                isValid = true;
            }
        }

        return isValid;
    }
}
