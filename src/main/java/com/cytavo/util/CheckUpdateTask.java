/*
 * Fetches update info off the main thread through PositionInviteApi and handles the answer back on
 * the main thread: doInBackground calls requestUpdateInfo, and onPostExecute calls handleResult. A
 * null callback marks an automatic check, so UpdateChecker may prompt the user itself; with a
 * callback, the result goes to the caller.
 */
package com.cytavo.util;

import android.os.AsyncTask;

import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UpdateInfo;

final class CheckUpdateTask extends AsyncTask<Void, Void, NameValue>
{
    final UpdateCallback callback;

    CheckUpdateTask(UpdateCallback cb)
    {
        super();
        this.callback = cb;
    }

    protected NameValue requestUpdateInfo(Void... args)
    {
        return PositionInviteApi.getInstance().getUpdateInfo(null);
    }

    protected void handleResult(NameValue nameValue)
    {
        // Key "0" means success, with an UpdateInfo in the extra; any other key goes to
        // onUpdateFailed and is logged.
        if (nameValue.getKey() == "0")
        { // success
            UpdateInfo update = (UpdateInfo) nameValue.getExtra();
            UpdateChecker.handleUpdateResponse(update, callback == null);
            if (callback != null)
            {
                callback.onUpdateResult(update);
            }
        }
        else
        {
            if (callback != null)
            {
                callback.onUpdateFailed();
            }

            Logger.logInfo("UpdateUtil", "CheckUpdate error");
        }
    }

    @Override
    protected NameValue doInBackground(Void... params)
    {
        return requestUpdateInfo(params);
    }

    @Override
    protected void onPostExecute(NameValue result)
    {
        handleResult(result);
    }

}
