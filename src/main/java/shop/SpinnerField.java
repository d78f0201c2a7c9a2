/*
 * Builds a number spinner, optionally with a caption before it and a unit label after it. Every
 * constructor goes through createSpinner, so limits and the clamped start value are set the same
 * way.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * A number input with its caption before it and, if given, its unit after it.
 */
public class SpinnerField {

    Label label;
    final Spinner spinner;

    public SpinnerField(Composite parent, String caption, int value, int min, int max) {
        this(parent, caption, value, min, max, null);
    }

    public SpinnerField(Composite parent, String caption, int value, int min, int max, String unit) {
        label = SwtUtil.createLabel(parent, caption);
        // With a unit, the spinner and the unit share a two-column row without margins, so
        // together they fill one grid cell after the caption; without a unit, the spinner goes
        // straight into the parent's grid.
        Composite row = unit == null ? parent : SwtUtil.createRow(parent, 2);
        spinner = createSpinner(row, value, min, max);
        if (unit != null) SwtUtil.createLabel(row, unit);
    }

    /** A spinner without caption. */
    public SpinnerField(Composite parent, int value, int min, int max) {
        // This form creates no caption, so label stays null and getLabel returns null.
        spinner = createSpinner(parent, value, min, max);
    }

    private static Spinner createSpinner(Composite parent, int value, int min, int max) {
        Spinner spinner = new Spinner(parent, SWT.BORDER);
        spinner.setMaximum(max);
        spinner.setMinimum(min);
        // Clamps the start value into min..max: with limits 0 and 100, the value 150 gives 100 and
        // -5 gives 0.
        spinner.setSelection(Math.max(min, Math.min(max, value)));
        return spinner;
    }

    public Label getLabel() {
        return label;
    }

    public Spinner getControl() {
        return spinner;
    }

    public void setEnabled(boolean enabled) {
        spinner.setEnabled(enabled);
    }

    /** Enables the spinner or disables it. */
    public void setValue(boolean enabled) {
        setEnabled(enabled);
    }

    public int getValue() {
        return spinner.getSelection();
    }
}
