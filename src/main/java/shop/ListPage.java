/*
 * Shows a selectable list of results with an optional preselected index and reports the chosen
 * index through isDone; validate clears the status message and always accepts.
 */
package shop;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

public class ListPage extends ResultDialog {
  final TResult results;
  final Integer initialIndex;
  ChoiceList list;

  public ListPage(String message, TResult results) {
    this(message, results, null);
  }

  public ListPage(String message, TResult results, Integer initialIndex) {
    super();
    setDescription(message);
    this.results = results;
    this.initialIndex = initialIndex;
    setWidth(480);
  }

  @Override
  public void populateArea(Composite parent) {
    Composite comp = Layouts.grid(parent, 1);
    this.list = new ChoiceList(comp, results);
    // A null index, as passed by the two-argument constructor, skips preselection.
    if (initialIndex != null) {
      list.select(initialIndex);
    }
  }

  public int isDone() {
    return list.selectedIndex;
  }

  @Override
  protected boolean validate() {
    setStatusMessage("");
    return true;
  }
}
