package unnamed;

import java.io.Serializable;
import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import app.results.AppSession;

/**
 * A closable tab of the main window with a kind and a name.
 */
public class ViewTab extends CustomTabItem {

    /** What builds the body of a tab. */
    public interface Builder extends Consumer<Composite>, Serializable {
    }

    public ViewTab(CTabFolder folder, TabKind kind, String name) {
        super(folder, kind, name);
        // Every tab made here shows a close button.
        setShowClose(true);
    }

    public boolean matches(TabKind kind, String title) {
        // Names match whatever their case, so "Nodes" and "NODES" are one tab; the kind must match
        // as well.
        return isOfKind(kind) && name.equalsIgnoreCase(title);
    }

    /** The open tab of the kind and name in the folder; null when there is none. */
    public static ViewTab find(CTabFolder folder, TabKind kind, String title) {
        // The first match in folder order wins.
        for (CTabItem item : folder.getItems()) {
            if (item instanceof ViewTab tab && tab.matches(kind, title)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Selects the tab of the kind and name in the main window; opens it first, with the body the
     * builder makes, when it is not open yet.
     */
    public static ViewTab show(TabKind kind, String title, Builder builder) {
        CTabFolder folder = AppSession.getInstance().page.tabFolder;
        ViewTab tab = find(folder, kind, title);
        // The body is built only for a new tab; showing an open tab again neither reruns the
        // builder nor rebuilds its body.
        if (tab == null) {
            tab = new ViewTab(folder, kind, title);
            Composite area = new Composite(folder, SWT.NONE);
            area.setLayout(new GridLayout(1, false));
            tab.setControl(area);
            builder.accept(area);
            // Laid out after the builder has added its children, so they get their sizes.
            area.layout(true, true);
        }
        folder.setSelection(tab);
        return tab;
    }

    /** A menu item that shows the tab of the kind and title, with the body the builder makes. */
    public static class MenuItem extends Action {
        private static final long serialVersionUID = 1L;
        private final TabKind kind;
        private final String title;
        private final Builder builder;

        public MenuItem(TabKind kind, String title, Builder builder) {
            super(title);
            this.kind = kind;
            this.title = title;
            this.builder = builder;
        }

        @Override
        public void run() {
            // Nothing is shown when updateActivity refuses.
            if (!AppSession.getInstance().updateActivity()) return;
            show(kind, title, builder);
        }
    }

    /**
     * Left empty so SWT accepts this subclass; SWT's own check throws for widget subclasses
     * outside its packages.
     */
    @Override
    protected void checkSubclass() {
    }
}
