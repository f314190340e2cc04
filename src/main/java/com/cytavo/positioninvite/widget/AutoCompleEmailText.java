/*
 * Email field that offers completions once the text holds an '@' after at least one character.
 * Each completion is the name part joined to a suffix from the email_suffix.txt dictionary. The
 * suffixes are read once into a static list shared by every instance and kept until clearSuffixes
 * empties it.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.dictionary.DictionaryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框：输入“@”后按字典中的邮箱后缀（email_suffix.txt）提示补全。
 */
public class AutoCompleEmailText extends AutoCompleteTextView {

    /**
     * Static, so one load serves every field; an empty list is reloaded on the next filter pass.
     */
    private static List<String> suffixes = new ArrayList<String>();

    public AutoCompleEmailText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
                new ArrayList<String>()));
    }

    /**
     * 字典更新后清空缓存的后缀，下次输入时重新读取
     */
    public static void clearSuffixes() {
        suffixes.clear();
    }

    private static List<String> getSuffixes(Context context) {
        if (suffixes.isEmpty()) {
            JSONArray array = DictionaryManager.getInstance().getDataArray(context, "email_suffix.txt");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    suffixes.add(array.getString(i));
                }
            }
        }
        return suffixes;
    }

    @Override
    public boolean enoughToFilter() {
        // Example: "a@" filters, but "@gmail" and "abc" do not, since the '@' must sit past index
        // 0.
        return getText().toString().indexOf('@') > 0;
    }

    /**
     * Offers "name@" plus every suffix; the adapter's own filter keeps those that start with the
     * typed text.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String s = text.toString();
        // Example: "bob@gm" gives the name "bob@", so each suffix s becomes "bob@" + s.
        String name = s.substring(0, s.indexOf('@') + 1);
        List<String> items = new ArrayList<String>();
        for (String suffix : getSuffixes(getContext())) {
            items.add(name + suffix);
        }
        // A new adapter is installed on every filter pass, so the list always uses the current
        // name.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
        super.performFiltering(text, keyCode);
    }
}
