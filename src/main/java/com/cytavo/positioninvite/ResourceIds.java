package com.cytavo.positioninvite;

/**
 * Has no members and no behaviour.
 */
public final class ResourceIds {
}
