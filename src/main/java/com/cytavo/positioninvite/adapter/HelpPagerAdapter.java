/*
 * Supplies a fixed array of help images to a list-style view, one image per row, and can reveal an
 * end button on the last image. The constructor sets the shared static image array and stores the
 * listener. getView reuses rows through a HelpViewHolder kept as the row's tag. On the last row it
 * attaches a HelpEndClickListener, which reads this adapter's listener field only when the button
 * is clicked.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.positioninvite.R;

public class HelpPagerAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares this array, and each constructor call reassigns it.
     */
    private static int[] helpImages = new int[] { R.drawable.help1, R.drawable.help2, R.drawable.help3 };

    private LayoutInflater inflater;
    private boolean showEndButton;
    /**
     * Package-private so HelpEndClickListener can read it at click time; it may be null.
     */
    OnHelpEndListener listener;

    public HelpPagerAdapter(Context context, boolean showEndButton, OnHelpEndListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.showEndButton = showEndButton;
        this.listener = listener;

        if (this.showEndButton)
            helpImages = new int[] { R.drawable.help1, R.drawable.help2, R.drawable.help3 };
        else
            helpImages = new int[] { R.drawable.help1, R.drawable.help2, R.drawable.help3 };
    }

    @Override
    public int getCount() {
        // The row count equals the image count, so with three images getView is asked for
        // positions 0 to 2.
        return helpImages.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpViewHolder viewHolder;
        
        if (convertView == null) {
            viewHolder = new HelpViewHolder(this);
            convertView = inflater.inflate(R.layout.item_help_image, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgView);
            viewHolder.endButtonContainer = convertView.findViewById(R.id.linearLayoutEndButton);
            // The tag lets a recycled row skip the findViewById lookups above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HelpViewHolder) convertView.getTag();
        }

        viewHolder.image.setImageResource(helpImages[position]);
        
        View endButtonContainer = viewHolder.endButtonContainer;
        // 最后一个时显示结束按钮
        if (showEndButton && position == (helpImages.length - 1)) {
            endButtonContainer.setVisibility(View.VISIBLE);
            Button btnEnd = (Button) convertView.findViewById(R.id.helpEndButton);
            // A new click handler is attached on each bind of the last row, so a recycled view
            // always gets one when it lands there.
            btnEnd.setOnClickListener(new HelpEndClickListener(this));
        } else {
            endButtonContainer.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
