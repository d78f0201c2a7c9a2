package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * A node of the navigation tree. When it is selected, its builder builds its page in the content area.
 * A node shown as a group (not visible as a page of its own) has its text in bold.
 */
public class TreeNode implements Serializable {

    /** Builds the page of a node in the content area. */
    public interface PageBuilder extends Serializable {
        void build(Composite area);
    }

    protected final TreeSection owner;
    protected final String label;
    protected final String key;
    protected final Image image;
    protected String description = "";
    boolean visible = true;
    TreeNode parent;
    /**
     * Children stay in the order they were added, and the tree shows them in that order.
     */
    final List<TreeNode> children = new ArrayList<>();
    private PageBuilder builder;
    protected TObject object;

    public TreeNode(TreeSection owner, String label, String key) {
        this(owner, label, key, null);
    }

    public TreeNode(TreeSection owner, String label, String key, Image image) {
        this.owner = owner;
        this.label = label;
        this.key = key;
        this.image = image;
    }

    /**
     * Sets the back link that the tree uses as the parent. Adding one node to two parents lists it
     * in both, with the link pointing to the last.
     */
    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    /**
     * Returns the node itself so calls can be chained.
     */
    public TreeNode setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public void setBuilder(PageBuilder builder) {
        this.builder = builder;
    }

    /** The record the node stands for. */
    public void setObject(TObject object) {
        this.object = object;
    }

    public String getLabel() {
        return label;
    }

    public Image getImage() {
        return image;
    }

    /** Builds the node's page; returns false when the node has none. */
    protected boolean build(Composite area) {
        // Without a builder nothing is built, and the tree opens or closes the node instead.
        if (builder == null) return false;
        builder.build(area);
        return true;
    }

    /**
     * Searches depth first, this node before its children, comparing keys without case. The first
     * match wins, so a later node with the same key is never found. A null key never matches.
     */
    TreeNode find(String wanted) {
        if (key != null && key.equalsIgnoreCase(wanted)) return this;
        for (TreeNode child : children) {
            TreeNode found = child.find(wanted);
            if (found != null) return found;
        }
        return null;
    }
}
