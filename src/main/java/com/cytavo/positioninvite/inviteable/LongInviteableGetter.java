/*
 * Fetches recommended positions for the logged-in user, retrying up to five times at intervals of
 * 5 * 60 * 1000 ms, which is five minutes.
 */
package com.cytavo.positioninvite.inviteable;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;

public class LongInviteableGetter extends InviteableGetter {

    public LongInviteableGetter() {
        super(5, 5 * 60 * 1000);
    }

    @Override
    protected NameValue fetchInviteables() {

        UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
        // With no user profile it returns a NameValue keyed "1". isSuccess rejects that key, so
        // the attempt counts as a failure and is retried.
        if (user == null) {
            return new NameValue("1");
        } else {
            return PositionInviteApi.getInstance().getRecommendPositions(
                    user.getId(), null);
        }
    }

    @Override
    protected boolean isSuccess(NameValue result) {
        return "0".equals(result.getKey());
    }

}
