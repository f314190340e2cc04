/*
 * Declares an empty package-private class with no members.
 */
package com.cytavo.positioninvite.activity;

class EmptyPlaceholder {
}
