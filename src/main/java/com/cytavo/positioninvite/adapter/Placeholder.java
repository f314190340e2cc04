/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cytavo.positioninvite.adapter;

class Placeholder {

}
