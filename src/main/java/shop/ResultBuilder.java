/*
 * Holds a TResult of items plus display settings (width, height, limit, prefix, suffix, title),
 * changed through chainable setters. Items come from a string list as name-to-name pairs, or from
 * a TResult via setResults. valueColumn followed by textColumn takes the values from one column
 * and the shown text from another.
 */
package shop;

import java.util.ArrayList;

import tobject.TResult;

public class ResultBuilder {

	public String prefix = "", suffix = "";
	public TResult results = new TResult();
	public String title = "";
	public int width = ComboField.defaultWidth, height = 12;
	public boolean compact = false, titled = false;
	public int limit = 20;

	public ResultBuilder(ArrayList<String> names) {
		fillFromList(names);
	}

	public ResultBuilder(TResult rs) {
		setResults(rs);
	}

	public ResultBuilder enableTitle() {
		titled = true;
		return this;
	}

	public ResultBuilder setTitle(String title) {
		this.title = title;
		titled = true;
		return this;
	}

	public ResultBuilder compact() {
		// Sets height to 4 whatever it was before.
		height = 4;
		compact = true;
		return this;
	}

	public ResultBuilder setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public ResultBuilder setSuffix(String suffix) {
		this.suffix = suffix;
		return this;
	}

	public ResultBuilder setWidth(int width) {
		this.width = width;
		return this;
	}

	public ResultBuilder setPrefix(String prefix) {
		this.prefix = prefix;
		return this;
	}

	public ResultBuilder fillFromList(ArrayList<String> names) {
		if (names == null) {
			return this;
		}
		// Existing rows are replaced, not appended to. A null list leaves them untouched.
		results.clearRows();
		names.forEach(name -> {
			results.addPair(name, name);
		});
		return this;
	}

	/** A builder of the distinct values of the column in these results. */
	public ResultBuilder filter(String column) {
		// The new builder starts with default settings; none of this builder's width, limit,
		// prefix or title carries over.
		return new ResultBuilder(results.distinctColumnValues(column));
	}

	private String valueColumn = "";
	private TResult source = new TResult();

	/** The items are the distinct values of the column of these results. */
	public ResultBuilder valueColumn(String column) {
		// source keeps the full rows, so textColumn can still read other columns after results
		// holds only the distinct values.
		source = results.clone();
		valueColumn = column;
		return fillFromList(source.distinctColumnValues(column));
	}

	/** Each item shows the text of the column for its value (see {@link #valueColumn(String)}). */
	public ResultBuilder textColumn(String column) {
		// Must follow valueColumn, which sets both source and the value column this pairs with the
		// text column.
		results = source.projectPairs(column, valueColumn);
		return this;
	}

	public ResultBuilder setResults(TResult rs) {
		// A null argument keeps the current items.
		if (rs == null) {
			return this;
		}
		results = rs.clone();
		return this;
	}

}
