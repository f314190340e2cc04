/*
 * Empty class with no fields or methods.
 */
package com.cytavo.positioninvite.model;

public class Placeholder {
}
