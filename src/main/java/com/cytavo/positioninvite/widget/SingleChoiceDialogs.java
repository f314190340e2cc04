/*
 * Builds and shows an AlertDialog listing the items as single-choice rows, with checkedItem
 * preselected. A tap reports the item through SingleChoiceClickListener.
 */
package com.cytavo.positioninvite.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

public class SingleChoiceDialogs {
    public static void showSingleChoice(Context ctx, List items, OnItemChosenListener listener, int checkedItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String[] itemTexts = new String[items.size()];
        // toArray throws ArrayStoreException if any item is not a String.
        items.toArray(itemTexts);
        builder.setSingleChoiceItems(itemTexts, checkedItem, new SingleChoiceClickListener(listener, items));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
