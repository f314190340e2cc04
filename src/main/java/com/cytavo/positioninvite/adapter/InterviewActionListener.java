/*
 * Callback that receives the clicked card button and the Position that card shows.
 */
package com.cytavo.positioninvite.adapter;

import android.view.View;

import com.cytavo.positioninvite.model.Position;

public interface InterviewActionListener {
    void onInterviewAction(View view, Position position);
}
