/*
 * Serializable tree node with a name, an int id, a child list and a parent link. addChild sets the
 * child's parent to this node before appending it, so parent links stay consistent when a tree is
 * built through it. setParent alone does not touch any child list. equals compares names only.
 */
package com.cytavo.positioninvite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树节点模型
 */
public class Item implements Serializable {

    private String name;
    /**
     * Starts empty, so hasChildren is false until addChild is called. getChildren returns this
     * same list, not a copy.
     */
    private List<Item> children = new ArrayList<Item>();
    private int id;
    private boolean expanded = false;
    private Item parent;

    public void setId(int id) {
        this.id = id;
    }

    public void addChild(Item item) {
        item.setParent(this);
        children.add(item);
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(Item parent) {
        this.parent = parent;
    }

    /**
     * @return the hasChildren
     */
    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the children
     */
    public List<Item> getChildren() {
        return children;
    }

    /**
     * @return the parent
     */
    public Item getParent() {
        return parent;
    }

    /**
     * Returns true only when o is an Item with an equal name. Any exception is caught and yields
     * false. For example, passing a String fails the cast, a null o fails on getName, and a null
     * name on this node fails on equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        try {
            Item item = (Item) o;
            isEqual = name.equals(item.getName());
        } catch (Exception e) {
        }
        return isEqual;
    }

    /**
     * @return the expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String toString() {
        return name;
    }
}
