/*
 * Serializable tree node that carries a numeric id, a name and a selected flag, and links to its
 * parent and to a list of children. addChild sets the link in both directions. ID_KEY, NAME_KEY
 * and SUB_KEY expose the strings "id", "name" and "sub" as public static, non-final fields.
 */
package com.cytavo.positioninvite.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeNode implements Serializable {
	public static String ID_KEY = "id";

	public static String NAME_KEY = "name";

	public static String SUB_KEY = "sub";

	/**
	 * Stays -1 until setId is called.
	 */
	private long id = -1;

	private TreeNode parent;

	private long sequence = -1;

	private String name = "";

	private String remark = "";

	private String extra = "";

	private boolean selected = false;

	private ArrayList children = new ArrayList();

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setParent(TreeNode node) {
		this.parent = node;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return this.name;
	}

	public void addChild(TreeNode node) {
		// The node is not removed from an earlier parent's children, so adding it to a second
		// parent leaves it listed under both, while getParent reports only the last.
		node.setParent(this);
		this.children.add(node);
	}

	public TreeNode getParent() {
		return this.parent;
	}

	/**
	 * Returns the live list, so changes made through it alter the tree directly without setting
	 * any parent.
	 */
	public ArrayList getChildren() {
		return this.children;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public boolean hasChildren() {
		return !this.children.isEmpty();
	}

	@Override
	public String toString() {
		// A node prints as its name, which is empty by default.
		return this.name;
	}
}
