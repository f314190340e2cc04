/*
 * Receives the outcome of a manual update check from CheckUpdateTask on the main thread.
 */
package com.cytavo.util;

import com.cytavo.positioninvite.model.UpdateInfo;

public interface UpdateCallback
{
    void onUpdateResult(UpdateInfo update);

    void onUpdateFailed();
}
