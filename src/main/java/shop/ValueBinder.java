package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * Shows a value of a record.
 */
public class ValueBinder {

    /** Shows the record's value of the key in a message box. */
    public static void bindValue(TObject record, String key) {
        // The message box title is the key's description and the message is its value.
        MessageDialog.openInformation(SwtUtil.shell(), record.getDescription(key), record.get(key));
    }

    /** Shows the value in a read-only field of the pane; the field keeps the context as its data. */
    public static void bindValue(Object context, Composite pane, String value) {
        TextField2 field = new TextField2(pane, value, 4096).setReadOnly();
        // The context is stored on the SWT control, where getData() returns it.
        field.getControl().setData(context);
    }
}
