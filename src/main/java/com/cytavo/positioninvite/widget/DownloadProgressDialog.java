/*
 * Shows the overall percentage of a download made of several files. Callers set the file index and
 * total count with setFileCounts and the current file's size with setFileSize. They then call
 * updateProgress with the bytes received so far in that file. The percentage combines the files
 * already finished with the fraction done of the current one.
 */
package com.cytavo.positioninvite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

import java.text.NumberFormat;

public class DownloadProgressDialog extends Dialog {

    private TextView titleView;
    private TextView percentView;
    private NumberFormat percentFormat;

    private int fileCount;
    private int fileIndex;
    private int fileSize;
    private String percentPattern;
    private Context context;

    public DownloadProgressDialog(Context ctx) {
        super(ctx, R.style.dialog);
        this.context = ctx;
        percentFormat = NumberFormat.getPercentInstance();
        // Percentages show whole numbers only, e.g. 0.456 is shown as 46%.
        percentFormat.setMaximumFractionDigits(0);
        percentPattern = "%d/%d";
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_download_progress, null);
        setContentView(v);
        titleView = (TextView) v.findViewById(R.id.txtTitle);
        percentView = (TextView) v.findViewById(R.id.txtDownloadPercent);
    }

    public void updateProgress(int currentSize) {
        // Zero bytes always shows a fixed 0% without looking at the counts, even while a later
        // file is being downloaded.
        if (currentSize == 0) {
            percentView.setText(context.getString(R.string.message_updateing_percent)
                    + "0%");
        } else {
            // fileIndex is 1-based. With 4 files, fileIndex 2, fileSize 1000 and currentSize 500:
            // current = 500/4000 + 1/4 = 0.375, shown as 38%.
            double current = currentSize / ((double) fileSize * fileCount)
                    + (fileIndex - 1) / (double) fileCount;
            // Caps the result at 100% when currentSize is larger than fileSize on the last file.
            if (current > 1.0d)
                current = 1.0d;
            percentView
                    .setText(context.getString(R.string.message_updateing_percent)
                            + percentFormat.format(current));
        }
    }

    public void setFileCounts(int fileIndex, int totalCount) {
        fileCount = totalCount;
        this.fileIndex = fileIndex;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

}
