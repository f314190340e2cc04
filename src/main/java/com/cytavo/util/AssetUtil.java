/*
 * Reads a whole asset into one string through a UTF-8 reader, catching any failure and printing
 * its stack trace, so callers always get a string back and never an exception.
 */
package com.cytavo.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetUtil
{

    /**
     * 读取 assets 下的文本文件 (UTF-8)。Lines are joined without separators and trimmed, as
     * DictionaryManager.readFileText does for files; a missing asset gives "".
     */
    public static String readAssetText(Context context, String fileName)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName), "utf-8"));
            String line = null;
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
            br.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Whatever was appended before a failure is still returned, trimmed; with no lines read
        // the result is empty.
        return sb.toString().trim();
    }
}
