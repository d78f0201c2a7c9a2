package shop;

import java.io.Serializable;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The navigation tree of a session: a tree of {@link TreeNode}s beside a content area. Selecting a node
 * builds its page in the content area; selecting a node without page opens or closes it.
 */
public class TreeSection extends TreeViewer {

    protected final TreeNode root;
    protected final Composite contentArea;

    /**
     * @param parent      holds the tree
     * @param contentArea receives the pages of the nodes
     * @param width       width of the tree's text column
     */
    public TreeSection(Composite parent, Composite contentArea, int width) {
        // SINGLE allows one selected node, so the listener reads only the first element.
        super(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
        this.contentArea = contentArea;
        // The root is not a row of its own, and every find starts from it. Its key is empty, so an
        // empty key finds the root itself.
        this.root = new TreeNode(this, "", "");
        new TreeColumn(getTree(), SWT.LEFT).setWidth(width);
        // The description column is a quarter of the text column. For example, width 400 gives
        // 100.
        new TreeColumn(getTree(), SWT.LEFT).setWidth(width / 4);
        setContentProvider(new NodeContentProvider());
        setLabelProvider(new TreeLabelProvider(this));
        // The intersection cast makes the lambda Serializable, like the nodes and their builders.
        addSelectionChangedListener((ISelectionChangedListener & Serializable) event -> {
            Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
            // An empty selection builds nothing.
            if (selected != null) open((TreeNode) selected);
        });
    }

    /** Text of a node's description column. */
    public static String formatDescription(String description) {
        // Null gives an empty cell.
        return description == null ? "" : description.trim();
    }

    /** Builds the node's page in the content area; a node without page is opened or closed instead. */
    void open(TreeNode node) {
        // The new page is built before the old pages are removed. A node without a page therefore
        // leaves the current page in place.
        Composite page = new Composite(contentArea, SWT.NONE);
        page.setLayout(new FillLayout());
        if (!node.build(page)) {
            // Nothing was built, so the empty page is dropped and the node's expanded state is
            // toggled.
            page.dispose();
            setExpandedState(node, !getExpandedState(node));
            return;
        }
        // Every earlier page is disposed, so only the new one stays in the content area.
        for (Control child : contentArea.getChildren()) {
            if (child != page) child.dispose();
        }
        // Lays out all descendants again so the new page gets its size.
        contentArea.layout(true, true);
    }

    public void refreshTree() {
        refresh();
    }

    public void expandNode(String key) {
        TreeNode node = root.find(key);
        // Unknown keys are ignored.
        if (node != null) setExpandedState(node, true);
    }

    /** Selects the node, which builds its page. */
    public void selectNode(String key) {
        TreeNode node = root.find(key);
        // Reveal scrolls the node into view. The selection listener then builds its page.
        if (node != null) setSelection(new StructuredSelection(node), true);
    }

    /** Opens the node's branch to the given level and selects it. */
    public void revealNode(String key, int level) {
        TreeNode node = root.find(key);
        // Unknown keys are ignored.
        if (node == null) return;
        // Levels count from this node. Level 1 shows its direct children.
        expandToLevel(node, level);
        setSelection(new StructuredSelection(node), true);
    }

    /**
     * Nodes are the viewer's elements, and their child lists and parent links make up the tree.
     */
    static class NodeContentProvider implements ITreeContentProvider {

        @Override
        public void dispose() {
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        @Override
        public Object[] getElements(Object input) {
            // The viewer input is itself a TreeNode, and its children form the top level.
            return getChildren(input);
        }

        @Override
        public Object[] getChildren(Object element) {
            return ((TreeNode) element).children.toArray();
        }

        @Override
        public Object getParent(Object element) {
            // This is the link set by addChild; the viewer uses it to reveal nested nodes.
            return ((TreeNode) element).parent;
        }

        @Override
        public boolean hasChildren(Object element) {
            return !((TreeNode) element).children.isEmpty();
        }
    }
}
