/*
 * Collects combo options from either a plain list or a query result, with an optional label and
 * case-insensitive sorting. build then turns them into an Options object.
 */
package shop;

import java.util.ArrayList;
import java.util.Collections;

import tobject.TResult;

/**
 * Builds the options of a {@link ComboField2} from plain values.
 */
public class ComboBuilder {

	private final ArrayList<String> values = new ArrayList<>();
	private final TResult results;
	private boolean sorted = false;
	private String label = "";

	public ComboBuilder(ArrayList<String> values) {
		// The caller's list is copied, so later changes to it do not reach the options.
		this.values.addAll(values);
		this.results = null;
	}

	public ComboBuilder(TResult results) {
		this.results = results;
	}

	public ComboBuilder sorted() {
		sorted = true;
		return this;
	}

	public ComboBuilder label(String label) {
		this.label = label;
		return this;
	}

	public Options build() {
		Options options;
		if (results != null) {
			options = new Options(results);
		} else {
			ArrayList<String> list = new ArrayList<>(values);
			// Sorting applies only to plain values; a result keeps its own order. For example,
			// "b", "A", "c" become "A", "b", "c".
			if (sorted) Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
			options = new Options(list);
		}
		options.setPrefix(label);
		return options;
	}

	/** Options as built, choosing the value selected at start. */
	public static class Options extends ResultBuilder {

		Options(ArrayList<String> values) {
			super(values);
		}

		Options(TResult results) {
			super(results);
		}

		/**
		 * Records which value starts selected by passing it to setSuffix.
		 */
		public ResultBuilder key(String selected) {
			return setSuffix(selected);
		}
	}
}
