package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

/**
 * Two tables side by side: the rows that may be chosen (left) and the chosen rows (right),
 * with buttons between them that move the selected row across. The values are read from
 * the first of the given columns.
 */
public class CompareTablesPanel {

	/** Height of a table row in pixels. */
	public static int rowHeight = 20;

	final Composite parent;
	final TResult left, right;
	final String[] columns;
	final String leftTitle, rightTitle, separator;
	private KeyedResultPanel leftPanel, rightPanel;

	public CompareTablesPanel(Composite parent, TResult available, TResult chosen, String[] columns,
			String leftTitle, String rightTitle, String separator) {
		this.parent = parent;
		this.columns = columns;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.separator = separator;
		this.right = chosen.clone();
		// Moves change these clones, not the results that were passed in.
		this.left = available.clone();
		ArrayList<String> chosenValues = right.columnValues(columns[0]);
		// A row already chosen is not offered on the left. Rows are matched by their value in the
		// first column.
		left.removeIf(row -> chosenValues.contains(row.get(columns[0])));
	}

	/**
	 * Must run before any move, because move refreshes both panels and only this method creates
	 * them.
	 */
	public void build() {
		Composite body = new Composite(parent, SWT.NONE);
		// Three columns: left table, buttons, right table. The order in which they are created
		// below sets their places.
		body.setLayout(new GridLayout(3, false));
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		leftPanel = createSide(body, leftTitle, left);

		Composite buttons = new Composite(body, SWT.NONE);
		buttons.setLayout(new GridLayout(1, false));
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText(">");
		add.addListener(SWT.Selection, (Listener & Serializable) e -> move(leftPanel, left, right));
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("<");
		remove.addListener(SWT.Selection, (Listener & Serializable) e -> move(rightPanel, right, left));

		rightPanel = createSide(body, rightTitle, right);
	}

	private KeyedResultPanel createSide(Composite body, String title, TResult rows) {
		Composite side = new Composite(body, SWT.NONE);
		side.setLayout(new GridLayout(1, false));
		side.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Label caption = new Label(side, SWT.NONE);
		caption.setText(title);
		KeyedResultPanel panel = new KeyedResultPanel(this, side, columns,
				EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.T_NOREFRESHICON, HashAlgorithm.NO_DETAILS), rows);
		panel.getTable().setData(RWT.CUSTOM_ITEM_HEIGHT, Integer.valueOf(rowHeight));
		return panel;
	}

	private void move(KeyedResultPanel from, TResult source, TResult target) {
		TObject row = from.getSelectedRow();
		// With nothing selected on that side, nothing moves.
		if (row == null) return;
		source.removeRow(row);
		target.add(row);
		// Both sides are refreshed, because the row has left one and joined the other.
		leftPanel.refresh();
		rightPanel.refresh();
	}

	/** The number of rows a side shows at most: all of them. */
	public int getLimit() {
		// Moves never change this total.
		return left.size() + right.size();
	}

	public ArrayList<String> getLeftValues() {
		return left.columnValues(columns[0]);
	}

	public ArrayList<String> getRightValues() {
		return right.columnValues(columns[0]);
	}

	/** The chosen values joined by the separator. */
	public String getRightText() {
		// For example, values A and B with separator "," give "A,B". With no chosen values the
		// result is "".
		return String.join(separator, getRightValues());
	}
}
