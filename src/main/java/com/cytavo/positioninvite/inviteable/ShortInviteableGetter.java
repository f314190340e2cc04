/*
 * Fetches the logged-in user's invite list, retrying up to five times two seconds apart; a result
 * counts as success when its key is "0".
 */
package com.cytavo.positioninvite.inviteable;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;

public class ShortInviteableGetter extends InviteableGetter {

    public ShortInviteableGetter() {
        super(5, 2000);
    }

    @Override
    protected NameValue fetchInviteables() {

        UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
        // With no user profile it returns a NameValue keyed "1", which isSuccess rejects, so this
        // attempt counts as a failure.
        if (user == null) {
            return new NameValue("1");
        } else {
            return PositionInviteApi.getInstance().getInviteList(
                    user.getId(), -1, -1, 30, 0, null);
        }
    }

    @Override
    protected boolean isSuccess(NameValue result) {
        return "0".equals(result.getKey());
    }

}
