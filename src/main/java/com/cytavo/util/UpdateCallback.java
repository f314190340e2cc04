package com.cytavo.util;

import com.cytavo.positioninvite.model.Job2;

public interface UpdateCallback
{
    void onUpdateResult(Job2 update);

    void onUpdateFailed();
}
