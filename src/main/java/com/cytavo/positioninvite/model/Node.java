package com.cytavo.positioninvite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树节点模型
 *
 */
public class Node implements Serializable {

    private String name;
    public long id;
    private List<Node> children = new ArrayList<Node>();
    private long index;
    private boolean checked = false;
    private Node parent;

    public void setIndex(long index) {
        this.index = index;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Also sets the child's parent. Checked children go to the front and unchecked ones to the
     * end. Set checked before adding, because a later change does not reorder the list.
     */
    public void addChild(Node node) {
        node.setParent(this);
        if (node.isChecked()) {
            children.add(0, node);
        } else {
            children.add(node);
        }
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @return the checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * @return the parent
     */
    public Node getParent() {
        return parent;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }

    public long getIndex() {
        return index;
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
    public List<Node> getChildren() {
        return children;
    }

    /**
     * Equality compares names only. A null name, a null argument or a non-Node yields false after
     * the stack trace is printed.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        try {
            Node item = (Node) o;
            isEqual = name.equals(item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEqual;
    }

    @Override
    public String toString() {
        return name;
    }
}
